import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Ending screen: shows one image with MIDI music for nine seconds, then returns to the menu.
 */
public class End extends GameCanvas implements Runnable {

    //пременные для концовки
    public Thread thread;
    public Image image1;
    public Player player;

    //конструктор класса
    public End() {
        super(true);
        try {
            //во весь экран
            this.setFullScreenMode(true);

            image1 = Image.createImage("/end.png");

            // Any resource or player failure here is reported, leaving image1 or player null;
            // run() then fails inside its own try blocks.
            InputStream input = this.getClass().getResourceAsStream("/end.mid");
            player = Manager.createPlayer(input, "audio/midi");
            player.prefetch();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //показ концовки и музыки
    public void play() {
        Main.link.display.setCurrent(this);

        thread = new Thread(this);
        thread.start();
    }

    public void run() {
        try {
            player.start();
        } catch (Exception e) {
        }
        // Drawn in a try of its own, so a player that failed to load does not skip the image.
        try {
            //фоновое отображение на 9 сек
            getGraphics().drawImage(image1, 0, 0, Graphics.LEFT | Graphics.TOP);
            flushGraphics();

            // Blocks the worker thread, not the UI thread, so the canvas stays on screen for the
            // full nine seconds.
            thread.sleep(9 * 1000);
        } catch (Exception e) {
        }
        try {
            // Stopped, not closed, so the next win plays it again; in a separate try so the menu
            // is still shown even if start or drawing threw.
            player.stop();
        } catch (Exception e) {
        }

        Main.link.menu.play();
    }
}
