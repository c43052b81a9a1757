import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Main game canvas: loads sprites, map layers and music once in the constructor, then runs the
 * game loop on its own thread until the sword copy is picked up or the hero is defeated.
 */
public class MyGameCanvas extends GameCanvas implements Runnable
 {	//главный игровой класс движка
  public GeroiSprite geroi;//спрайт героя
  public Sprite item1, item12, item13, item14, item15, item16, item17, item18;//лечилки
  public Sprite item2, item3, people1;//итемы и жители
  public Sprite monstr, monstr2, monstr3, monstr4, monstr5, monstr6, monstr7, monstr8, monstr9;//мобы
  public Maps maps;//движок карт
  public LayerManager layerManager;//менеджер слоев
  public Thread thread;//поток
  public Graphics g;//объект рисования
  //-----------------------------------
  public Player player;//плеер
  //-----------------------------------
  public MyGameCanvas()
   {super(true);
    // Any failure while loading resources is reported; a missing image or midi leaves fields null
    // and the failure shows up later as an exception in run or startGame.
    try
     {
	  setFullScreenMode(true);//включение режима полноэкранности
      //инициализация ресурсов
      geroi=new GeroiSprite(Image.createImage("/geroi.png"),30,26);//герой. кадр (X:Y): (30:26)
      item1=new Sprite(Image.createImage("/item1.png"));//лечилки (количество-8)
      item12=new Sprite(Image.createImage("/item1.png"));
      item13=new Sprite(Image.createImage("/item1.png"));
      item14=new Sprite(Image.createImage("/item1.png"));
      item15=new Sprite(Image.createImage("/item1.png"));
      item16=new Sprite(Image.createImage("/item1.png"));
      item17=new Sprite(Image.createImage("/item1.png"));
      item18=new Sprite(Image.createImage("/item1.png"));
	  item2=new Sprite(Image.createImage("/item2.png"));//зелье силы (количество-1)
	  item3=new Sprite(Image.createImage("/item3.png"));//копия меча (количество-1)
      people1=new Sprite(Image.createImage("/people2.png"));//житель (количество-1)
      monstr=new Sprite(Image.createImage("/monstr.png"));//монстры (количество-9)
      monstr2=new Sprite(Image.createImage("/monstr.png"));
      monstr3=new Sprite(Image.createImage("/monstr.png"));
      monstr4=new Sprite(Image.createImage("/monstr.png"));
      monstr5=new Sprite(Image.createImage("/monstr.png"));
      monstr6=new Sprite(Image.createImage("/monstr.png"));
      monstr7=new Sprite(Image.createImage("/monstr.png"));
      monstr8=new Sprite(Image.createImage("/monstr.png"));
      monstr9=new Sprite(Image.createImage("/monstr.png"));
      maps=new Maps(Image.createImage("/tiles.png"));//движок карт
  
      //подключение ресурсов к слоям
      layerManager=new LayerManager();
      // LayerManager paints the first appended layer on top, so the hero is drawn above items and
      // monsters, and the map layers appended last sit underneath everything.
      layerManager.append(geroi);
      layerManager.append(item1);
      layerManager.append(item12);
      layerManager.append(item13);
      layerManager.append(item14);
      layerManager.append(item15);
      layerManager.append(item16);
      layerManager.append(item17);
      layerManager.append(item18);
      layerManager.append(item2);
      layerManager.append(item3);
      layerManager.append(people1);
      layerManager.append(monstr);
      layerManager.append(monstr2);
      layerManager.append(monstr3);
      layerManager.append(monstr4);
      layerManager.append(monstr5);
      layerManager.append(monstr6);
      layerManager.append(monstr7);
      layerManager.append(monstr8);
      layerManager.append(monstr9);

      //подключение препятствий
      layerManager.append(maps.obstaclesLayer);
      //фон игры
      layerManager.append(maps.backgroundLayer);
      //------------
      g=getGraphics();//установка GraphicsObject
      //-------------------------------------------------------------------------
      //создание плера
      InputStream mid=getClass().getResourceAsStream("/game.mid");//поток midi-мелодии
      // The midi stream is handed to the player here; prefetch readies it so that start in
      // startGame can begin playback.
      player=Manager.createPlayer(mid,"audio/midi");//создание плера
      player.prefetch();//"подготовка"
     }
    catch(Exception err) {err.printStackTrace();}}
  //старт игры
  public void startGame()
   {
    //-------------------------------------------------------------------------
    try
     {
      //зацикливать проигрывание звука
	  player.setLoopCount(-1);
	  player.start();//старт проигрывания
     }
    // A player that failed to load throws here; the game still starts, without music.
    catch(Exception err) {}
    try
     {
      // The canvas must be made current before the thread starts, so the first draw goes to a
      // visible screen.
      Main.link.display.setCurrent(this);//установка текущим
      thread=new Thread(this);
      thread.start();}//старт потока
    catch(Exception err) {}}
  //метод потока игрового процесса
  public void run()
   {try
     {
	  // Positions and visibility are reset each time the thread starts, so a restarted game gets
	  // every item and monster back in its starting place.
	  geroi.live=100;//полная жизнь в новой игре
	  geroi.setPosition(288,1408);//установка стартовых координат
	  //------------
      item1.setPosition(162,1344);//лечилка
      item12.setPosition(192,1312);//лечилка
      item13.setPosition(288,1056);//лечилка
      item14.setPosition(416,384);//лечилка
      item15.setPosition(800,192);//лечилка
      item16.setPosition(896,192);//лечилка
      item17.setPosition(1184,288);//лечилка
      item18.setPosition(576,416);//лечилка
      item2.setPosition(320,896);//зелье силы
      item3.setPosition(1248,736);//копия меча
      //включение видимости
      item1.setVisible(true);
      item12.setVisible(true);
      item13.setVisible(true);
      item14.setVisible(true);
      item15.setVisible(true);
      item16.setVisible(true);
      item17.setVisible(true);
      item18.setVisible(true);
      item2.setVisible(true);
      item3.setVisible(true);
      people1.setPosition(128,64);//люди
      //расстановка мобов по карте
      monstr.setPosition(224,1536);
      monstr2.setPosition(32,1280);
      monstr3.setPosition(256,1220);
      monstr4.setPosition(35,992);
      monstr5.setPosition(35,1030);
      monstr6.setPosition(1504,160);
      monstr7.setPosition(1408,288);
      monstr8.setPosition(1248,1184);
      monstr9.setPosition(1248,896);
      // The loop ends when item3 is hidden, which happens only when the hero touches it, or when
      // FightCanvas clears thread after the hero's death.
      while(item3.isVisible() && thread!=null)//пока копия меча не найдена и герой жив
	   {
        draw(g);//рисование игрового процесса
     	// The 10 ms pause caps the loop at roughly 100 iterations a second and gives other threads
     	// a chance to run.
     	thread.sleep(10);//"спать" 10 мс
     	//проверка нажатых клавиш
     	checkKeys();
        //столкновение героя с лечилкой
     	if(geroi.collidesWith(item1,true))
     	 {
       	  // The message stays on screen for three seconds, and the game is frozen meanwhile
       	  // because this thread does both drawing and logic.
       	  drawMessage("зелье жизни +20");//сообщение
       	  thread.sleep(3000);//"спать" три секунды
       	  // Hiding the potion is what stops it firing again, because collidesWith ignores sprites
       	  // that are not visible.
       	  item1.setVisible(false);//пропал
       	  geroi.live+=20;
       	  // Health is capped at 100, which is also the full width of the health bar drawn in draw;
       	  // for example, 90 + 20 = 110 is clamped back to 100.
       	  if(geroi.live>100)
       	   {geroi.live=100;}}//макс.жизнь
        if(geroi.collidesWith(item12,true))
         {
          drawMessage("зелье жизни +20");
          thread.sleep(3000);
          item12.setVisible(false);
          geroi.live+=20;
          if(geroi.live>100)
           {geroi.live=100;}}
        if(geroi.collidesWith(item13,true))
         {
          drawMessage("зелье жизни +20");
          thread.sleep(3000);
          item13.setVisible(false);
          geroi.live+=20;
          if(geroi.live>100)
           {geroi.live=100;}}
        if(geroi.collidesWith(item14,true))
         {
          drawMessage("зелье жизни +20");
          thread.sleep(3000);
          item14.setVisible(false);
          geroi.live+=20;
          if(geroi.live>100)
           {geroi.live=100;}}
        if(geroi.collidesWith(item15,true))
         {
          drawMessage("зелье жизни +20");
          thread.sleep(3000);
          item15.setVisible(false);
          geroi.live+=20;
          if(geroi.live>100)
           {geroi.live=100;}}
        if(geroi.collidesWith(item16,true))
         {
          drawMessage("зелье жизни +20");
          thread.sleep(3000);
          item16.setVisible(false);
          geroi.live+=20;
          if(geroi.live>100)
           {geroi.live=100;}}
        if(geroi.collidesWith(item17,true))
         {
          drawMessage("зелье жизни +20");
          thread.sleep(3000);
          item17.setVisible(false);
          geroi.live+=20;
          if(geroi.live>100)
           {geroi.live=100;}}
        if(geroi.collidesWith(item18,true))
         {
          drawMessage("зелье жизни +20");
          thread.sleep(3000);
          item18.setVisible(false);
          geroi.live+=20;
          if(geroi.live>100)
           {geroi.live=100;}}
        //столкновение героя с зельем силы
        if(geroi.collidesWith(item2,true))
         {
          drawMessage("зелье силы +2");
          thread.sleep(3000);
          item2.setVisible(false);
          geroi.strength+=2;//+сила
         }
        //столкновение героя с копией меча
        if(geroi.collidesWith(item3,true))
         {
          drawMessage("найдена копия меча");
          thread.sleep(3000);
          item3.setVisible(false);
         }
        //столкновение героя с людьми
        if(geroi.collidesWith(people1,true))
         {
          drawMessage("На востоке есть пещера льда.");
          thread.sleep(3000);
          // The villager never hides, so the hero is moved to this spot after the message;
          // otherwise the collision would fire again on every pass.
          geroi.setPosition(135,109);
         }
        //столкновение героя с мобами
        if(geroi.collidesWith(monstr,true))
         {Main.link.fightCanvas.play(monstr);
          // If the monster stays visible at the same spot after the fight, the hero collides with
          // it again on the next pass.
          while(Main.link.fightCanvas.isShown())
           {thread.sleep(10);}//ожидание
         }
        if(geroi.collidesWith(monstr2,true))
         {Main.link.fightCanvas.play(monstr2);
          while(Main.link.fightCanvas.isShown())
           {thread.sleep(10);}//ожидание
         }
        if(geroi.collidesWith(monstr3,true))
         {Main.link.fightCanvas.play(monstr3);
          while(Main.link.fightCanvas.isShown())
           {thread.sleep(10);}//ожидание
         }
        if(geroi.collidesWith(monstr4,true))
         {Main.link.fightCanvas.play(monstr4);
          while(Main.link.fightCanvas.isShown())
           {thread.sleep(10);}//ожидание
         }
        if(geroi.collidesWith(monstr5,true))
         {Main.link.fightCanvas.play(monstr5);
          while(Main.link.fightCanvas.isShown())
           {thread.sleep(10);}//ожидание
         }
        if(geroi.collidesWith(monstr6,true))
         {Main.link.fightCanvas.play(monstr6);
          while(Main.link.fightCanvas.isShown())
           {thread.sleep(10);}//ожидание
         }
        if(geroi.collidesWith(monstr7,true))
         {Main.link.fightCanvas.play(monstr7);
          while(Main.link.fightCanvas.isShown())
           {thread.sleep(10);}//ожидание
         }
        if(geroi.collidesWith(monstr8,true))
         {Main.link.fightCanvas.play(monstr8);
          while(Main.link.fightCanvas.isShown())
           {thread.sleep(10);}//ожидание
         }
        if(geroi.collidesWith(monstr9,true))
         {Main.link.fightCanvas.play(monstr9);
          while(Main.link.fightCanvas.isShown())
           {thread.sleep(10);}//ожидание
         }
       }
     //---------------------
    }
   catch(Exception err){}
   //-------------------------
   try
    {player.stop();}//остановка; новая игра стартует мелодию снова
   catch(Exception err) {}
   //---------------------
   if(thread!=null)//финал только при найденной копии меча
    {Main.link.end.play();}//финал
  }
  //рисование игры
  public void draw(Graphics g)
   {g.setColor(0,0,0);
    // The screen is cleared to black so areas outside the map edges do not keep the previous
    // frame.
    g.fillRect(0,0,getWidth(),getHeight());
    //-------------------------------------
    layerManager.setViewWindow
     (
	geroi.getX()-getWidth()/2,//X
	geroi.getY()-getHeight()/2,//Y
    getWidth(),//ширина
    getHeight()//высота
     );
    //-------------------------------------
    layerManager.paint(g,0,0);
    //здоровье героя
    g.setColor(255,255,0);
    // The yellow status panel is 50 px high, and the health, level and experience rows are laid
    // out at y 0, 15 and 30 inside it.
    g.fillRect(0,0,getWidth(),50);
    g.setColor(0,0,0);
    g.drawString("жизнь:",1,0,Graphics.TOP|Graphics.LEFT);
    g.setColor(255,0,0);
    // The bar width equals the health value in pixels, so it fills the 100 px frame drawn below it
    // exactly when health is 100.
    g.fillRect
     (
	 Font.getDefaultFont().stringWidth("жизнь:")+2,
     5,
     geroi.live,
     10
     );
    g.setColor(50,50,50);
    g.drawRect
     (
     Font.getDefaultFont().stringWidth("жизнь:")+2,
     5,
     100,
     10
     );
    //сила героя
    g.setColor(0,0,0);
    // The x position adds the width of this same string plus 104, so the text moves to the right
    // as the strength number grows.
    g.drawString
     (
     "сила:"+Integer.toString(geroi.strength),
      Font.getDefaultFont().stringWidth("сила:"+Integer.toString(geroi.strength))
      +100
      +4,
      0,
      Graphics.TOP|Graphics.LEFT
     );
    //уровень
    g.setColor(0,0,0);
    g.drawString("уровень:"+Integer.toString(geroi.level),1,15,Graphics.TOP|Graphics.LEFT);
    //опыт
    g.setColor(0,0,0);
    g.drawString("опыт:",1,30,Graphics.TOP|Graphics.LEFT);
    g.setColor(255,0,0);
    // The experience bar is also one pixel per point against a 100 px frame; higher values draw
    // past the frame.
    g.fillRect
     (
     Font.getDefaultFont().stringWidth("опыт:")+2,
     36,
     geroi.experience,
     10
     );
    g.setColor(50,50,50);
    g.drawRect
     (
     Font.getDefaultFont().stringWidth("опыт:")+2,
     36,
     100,
     10
     );
    // GameCanvas draws into an off-screen buffer, and nothing appears on screen until
    // flushGraphics is called.
    flushGraphics();}
  //опрос нажатых игровых клавиш и, если надо, изменение координат
  public void checkKeys()
   {int keys=getKeyStates();//опрос один раз: он сбрасывает короткие нажатия
    //влево
    if((keys & GameCanvas.LEFT_PRESSED)!=0)
     {geroi.moveLeft(maps.obstaclesLayer);}//движение
    //вправо
    if((keys & GameCanvas.RIGHT_PRESSED)!=0)
     {geroi.moveRight(maps.obstaclesLayer);}
    //вверх
    if((keys & UP_PRESSED)!=0)
     {geroi.moveUp(maps.obstaclesLayer);}
    //вниз
    if((keys & DOWN_PRESSED)!=0)
     {geroi.moveDown(maps.obstaclesLayer);}
   }
  //метод рисования сообщений
  public void drawMessage(String aStr)
   {
	// The message box is drawn over the current frame with a 20 px margin and is not cleared until
	// the next draw call.
	g.setColor(0,0,0);
	g.fillRect(20,20,getWidth()-40,getHeight()-40);
    g.setColor(255,255,255);
    // Text longer than 20 characters is split into two lines at character 20, with no check for
    // word boundaries; anything past the second line is not wrapped further.
    if(aStr.length()>20)//если слишком длинное
	 {
	  g.drawString(aStr.substring(0,20),21,21,Graphics.TOP|Graphics.LEFT);
	  g.drawString(aStr.substring(20),21,35,Graphics.TOP|Graphics.LEFT);
	 }
    if(aStr.length()<=20)//по ширине подходит
	 {g.drawString(aStr,21,21,Graphics.TOP|Graphics.LEFT);}
    flushGraphics();}}
