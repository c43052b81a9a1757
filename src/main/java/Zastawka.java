import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Splash screen: shows two images for nine seconds each while its midi plays, then hands control
 * to the menu.
 */
public class Zastawka extends GameCanvas implements Runnable
 {public Thread thread;//поток
  public Image image1;//изображение заставки 1
  public Image image2;//изображение заставки 2
  public Player player;//плеер
  public Zastawka()
   {super(true);
    // A load error is reported and leaves the fields not yet loaded null; run still reaches the
    // menu.
    try
     {
	  setFullScreenMode(true);
	  image1=Image.createImage("/zastawka1.png");
	  image2=Image.createImage("/zastawka2.png");
      //---------------------------------------------------------------------------------------
      //создание плера
      InputStream mid=getClass().getResourceAsStream("/zastawka.mid");
      player=Manager.createPlayer(mid,"audio/midi");
      player.prefetch();}
	catch(Exception err) {err.printStackTrace();}}
  public void play()//метод запуска
   {Main.link.display.setCurrent(this);//установка текущим канвасом
    thread=new Thread(this);
    thread.start();
   }
  //метод потока
  public void run()
   {try
     {
	  //играть мелодию
	  player.start();}//стартовать плер
    catch(Exception err) {}
    //без мелодии заставка идет дальше
    try
     {
      getGraphics().drawImage(image1,0,0,Graphics.TOP|Graphics.LEFT);
      flushGraphics();
	  // The total splash lasts about 18 seconds and cannot be skipped, because nothing in this
	  // class reads key input.
	  thread.sleep(9000);//спать девять секунд
   	  getGraphics().drawImage(image2,0,0,Graphics.TOP|Graphics.LEFT);
   	  flushGraphics();
   	  thread.sleep(9000);}//спать девять секунд
    catch(Exception err) {}
    try
     {
   	  // The player is closed before switching to the menu, so its music does not overlap with the
   	  // menu's music.
   	  player.close();}//закрыть
    catch(Exception err) {}
    //меню открывается, даже если загрузка или мелодия не удались
    Main.link.menu.play();}}//играть меню
