/*
 * Entry point: the constructor stores the instance in a static field and builds each screen once;
 * startApp shows the splash screen, and screens switch by reaching the shared display and one
 * another through that field.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {

    public static Main link;
    public Display display;
    public Zastawka zastawka;//выводит заставку
    public End end;
    public Menu menu;
    public MyGameCanvas myGameCanvas;
    public FightCanvas fightCanvas;

    public Main() {
        link = this;
//переменные, которые нужны, чтоб можно было переключаться
//между экранами
        display = Display.getDisplay(this);
        zastawka = new Zastawka();
        end = new End();
        menu = new Menu();
        myGameCanvas = new MyGameCanvas();
        fightCanvas = new FightCanvas();
    }

//вызывает при старте заставку
    public void startApp() {
        zastawka.play();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // The menu's exit item calls this too, so it ends the MIDlet itself.
        this.notifyDestroyed();
    }
}
