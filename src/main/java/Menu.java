import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Menu extends Canvas implements CommandListener {

    public Image image;
    public Sprite cursor;
    public Player player;
    public Command backCommand;
    public Form formInfo;
    public Form formCreator;

//конструктор - отображение менюшки при запуске игры

    public Menu() {
        try {
            //указывает что весь экран будет использоваться для отображения фонового изображения
            this.setFullScreenMode(true);
//описание нужно для отображения картинки "исходное положение" и спрайта стрелки
//создание фонового изображения
            image = Image.createImage("/menu.png");
//создание спрайта стрелки и назначение первоначального положения
            cursor = new Sprite(Image.createImage("/cursor.png"));
            // Menu items sit 19 pixels apart at y 33, 52, 71 and 90; keyPressed depends on these
            // exact values.
            cursor.setPosition(25, 33);

//считывание музыки и создание плеера
            InputStream input = this.getClass().getResourceAsStream("/menu.mid");
            // Not prefetched here, so loading happens on the first start() in play().
            player = Manager.createPlayer(input, "audio/midi");

            // One shared Back command for both info forms; commandAction compares by identity.
            backCommand = new Command("Назад", Command.BACK, 0);

//информация об игре
            formInfo = new Form("Об игре");
            formInfo.append("Найди копию мощного меча, которая была украдена монстрами. Копия дает возможность"
                    + " делать по ней такие же мощные мечи.");
            formInfo.addCommand(backCommand);
            formInfo.setCommandListener(this);
//создатель игры
            formCreator = new Form("О создателе");
            // Both forms register this canvas as listener so Back returns to the menu.
            formCreator.append("Сюжет, графика и программирование: Иван Петров(ivpet0000).");
            formCreator.addCommand(backCommand);
            formCreator.setCommandListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//показ меню и запуск музыки
    public void play() {
        try {
            Main.link.display.setCurrent(this);
            // Playback resumes whenever the menu is shown, including returns from the info forms.
            player.start();
        } catch (Exception e) {
        }
    }

    public void paint(Graphics g) {
        g.drawImage(image, 0, 0, Graphics.LEFT | Graphics.TOP);
        cursor.paint(g);

        // Repaints constantly so cursor moves appear without explicit repaint calls in keyPressed.
        this.repaint();
    }

 /*
     * действие на нажатие клавиш
     * указывает направление стрелки
     * в менюшке
     */

    public void keyPressed(int val) {
        // Movement stops at the top (33) and bottom (90) items, giving four positions.
        if (val == Canvas.KEY_NUM2 && cursor.getY() != 33) {
            cursor.move(0, -19);
        }
        if (val == Canvas.KEY_NUM8 && cursor.getY() != 90) {
            cursor.move(0, 19);
        }

        // The cursor's y coordinate selects the action: 33 start, 52 about, 71 creator, 90 exit.
        if (val == Canvas.KEY_NUM5 && cursor.getY() == 33) {
            try {
                // Music is stopped, not closed, before the game starts, so play() starts it again on
                // the return to the menu.
                player.stop();
            } catch (Exception exception) {
            }

            Main.link.myGameCanvas.startGame();
        }
        if (val == Canvas.KEY_NUM5 && cursor.getY() == 52) {
            Main.link.display.setCurrent(formInfo);
        }
        if (val == Canvas.KEY_NUM5 && cursor.getY() == 71) {
            Main.link.display.setCurrent(formCreator);
        }
        if (val == Canvas.KEY_NUM5 && cursor.getY() == 90) {
            Main.link.destroyApp(true);
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            Main.link.display.setCurrent(this);
        }
    }
}
