import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Fight screen between the hero and one monster; each press of 5 is one exchange of blows.
 */
public class FightCanvas extends Canvas {

    //создание фона для параметров
    public Image background;
    public Image geroi;
    public Image monstr;

    public int liveMonstr;//хар-ки монстра
    public Sprite monstrSprite;

//конструктор - параметры фона
    public FightCanvas() {
        try {
//создание битового изоборажения
            background = Image.createImage("/background-war.png");
            geroi = Image.createImage("/geroi-war.png");
            monstr = Image.createImage("/monstr-war.png");
            liveMonstr = 100;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Monster health resets to 100 on every fight, while the hero's health carries over between
     * fights.
     */
    public void play(Sprite monstrSprite) {
        this.monstrSprite = monstrSprite;
        liveMonstr = 100;

        Main.link.display.setCurrent(this);
    }

    /*
     * чтобы нарисовать что-нибудь на экране
     * нужно использовать класс Graphics
     * предоставив доступ к графическим методам
     */
    public void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());

        g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(geroi, 0, 50, Graphics.LEFT | Graphics.TOP);
        g.drawImage(monstr, 70, 50, Graphics.LEFT | Graphics.TOP);

//создание полоски "жизни"
        g.setColor(0xff0000);
        // Bar width is half the health value, so 100 health draws a 50-pixel bar; negative health
        // gives a negative width.
        g.fillRect(0, 10, Main.link.myGameCanvas.geroi.live / 2, 10);
        g.fillRect(70, 10, liveMonstr / 2, 10);

//если ГГ умер
        if (Main.link.myGameCanvas.geroi.live <= 0) {
            g.setColor(0x000000);
            g.fillRect(5, 5, this.getWidth() - 10, this.getHeight() - 10);

            g.setColor(0xffffff);
            g.drawString("Вы проиграли.", 30, 50, Graphics.LEFT | Graphics.TOP);
            g.drawString("Нажмите 5.", 30, 70, Graphics.LEFT | Graphics.TOP);
        }

        // Asking for a repaint from inside paint keeps the canvas redrawing continuously.
        this.repaint();
    }

    //обработка нажатий клавиш
    public void keyPressed(int val) {
        // After death the screen shows the loss; the next press clears the game thread reference,
        // which ends the game loop, and then leaves for the menu.
        if (val == Canvas.KEY_NUM5 && Main.link.myGameCanvas.geroi.live <= 0) {
            Main.link.myGameCanvas.thread = null;
            Main.link.menu.play();
        } else if (val == Canvas.KEY_NUM5) {
            nextAtack();
        }

        this.repaint();
    }

    private void nextAtack() {
        // Each exchange costs the hero a fixed 2 health; at strength 5 a monster dies in 20
        // presses, costing the hero 40.
        liveMonstr -= Main.link.myGameCanvas.geroi.strength;
        Main.link.myGameCanvas.geroi.live -= 2;

        if (liveMonstr <= 0) {
            Main.link.myGameCanvas.geroi.experience += 30;
            // 30 experience per kill means a level-up on the fourth kill (120 reaches 100); the
            // surplus is discarded by resetting to 0.
            if (Main.link.myGameCanvas.geroi.experience >= 100) {
                Main.link.myGameCanvas.geroi.level++;
                Main.link.myGameCanvas.geroi.strength += 2;
                Main.link.myGameCanvas.geroi.experience = 0;
            }

            Main.link.display.setCurrent(Main.link.myGameCanvas);
            // Hiding the map sprite marks this monster as defeated once control returns to the
            // game canvas.
            monstrSprite.setVisible(false);
        }
    }
}
