/*
 * Runs the real game headlessly under MicroEmulator and checks it as a player would meet it.
 * startMidlet launches the MIDlet once, and each test reaches the game's objects through the
 * static Main.link. The tests run in name order, and each one relies on the screen, hero position,
 * health and strength that the previous test left behind. The helpers poll with until rather than
 * sleeping for fixed times, because the game's own threads change screens and sprites. shows reads
 * the canvas's offscreen buffer to check the colours that were drawn.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Plays the real MIDlet in MicroEmulator's headless mode, job by job, in the order a player
 * meets them: one MIDlet per JVM, so the methods run in name order and each goes on from the last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    /**
     * The splash timings are measured from this moment, so they include the MIDlet's startup and
     * not just the time the first test has run.
     */
    static long started;

    @BeforeClass
    public static void startMidlet() {
        started = System.currentTimeMillis();
        // Asks MicroEmulator to run the class Main with the system class loader; the tests then
        // read its fields directly through Main.link and compare screens by identity.
        Headless.main(new String[]{"--usesystemclassloader", "Main"});
    }

    static Displayable current() {
        return Main.link.display.getCurrent();
    }

    /**
     * Checks the condition every 10 ms until it holds or ms have passed, then checks once more, so
     * a condition that turns true right at the deadline still counts. On timeout it returns false
     * instead of failing, and the caller decides what to assert.
     */
    static boolean until(BooleanSupplier condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /**
     * The result of until is ignored here; assertSame then reports which screen was current when
     * the wait ran out.
     */
    static void waitFor(Displayable d, long ms) throws Exception {
        until(() -> current() == d, ms);
        assertSame(d, current());
    }

    //канвас рисует этот цвет в точке (x,y) в течение секунды; его поток может быть посреди кадра
    static boolean shows(GameCanvas canvas, int x, int y, int rgb) throws Exception {
        // Reads GameCanvas's private offscreenBuffer field by reflection. The Image reference is
        // fetched once and its pixel is read again on every poll.
        Field f = GameCanvas.class.getDeclaredField("offscreenBuffer");
        f.setAccessible(true);
        Image buffer = (Image) f.get(canvas);
        return until(() -> pixel(buffer, x, y) == rgb, 1000);
    }

    //черное окно сообщения поверх карты
    static boolean showsMessage() throws Exception {
        // Point (25,100) lies inside the black message box; 0xff is the opaque alpha that getRGB
        // returns.
        return shows(Main.link.myGameCanvas, 25, 100, 0xff000000);
    }

    /**
     * getRGB copies one pixel as ARGB into a one-element array, which is why every expected colour
     * carries the ff alpha byte.
     */
    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    static void press(Menu menu, int key, int times) {
        for (int i = 0; i < times; i++) {
            menu.keyPressed(key);
        }
    }

    //удары 5 на экране боя
    static void strike(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            // The short pause between strikes gives the fight screen time to handle each key.
            Main.link.fightCanvas.keyPressed(Canvas.KEY_NUM5);
            Thread.sleep(20);
        }
    }

    //герой встает на место спрайта; игровой цикл заметит столкновение
    static void stepOn(Sprite sprite) {
        // Only the position changes here. Callers then poll, because the effect appears only after
        // the game loop's next collision check.
        Main.link.myGameCanvas.geroi.setPosition(sprite.getX(), sprite.getY());
    }

    @Test
    public void a_splashShowsTwoImagesWithMusicThenMenu() throws Exception {
        Zastawka z = Main.link.zastawka;
        // The checkpoints are measured from started: the first image at 2 s, the second at 11 s,
        // the menu by 21 s, and the whole splash must take more than 17 s.
        Thread.sleep(Math.max(0, started + 2000 - System.currentTimeMillis()));
        assertSame(z, current());
        assertEquals(Player.STARTED, z.player.getState());
        assertTrue(shows(z, 10, 10, pixel(z.image1, 0, 0)));
        Thread.sleep(Math.max(0, started + 11000 - System.currentTimeMillis()));
        assertSame(z, current());
        assertTrue(shows(z, 10, 10, pixel(z.image2, 0, 0)));
        waitFor(Main.link.menu, started + 21000 - System.currentTimeMillis());
        assertTrue(System.currentTimeMillis() - started > 17000);
        assertEquals(Player.CLOSED, z.player.getState());
        //мелодия не загрузилась: заставка все равно показывается и уходит в меню
        z.player = null;
        // Calls play directly to run the splash again, this time with no player.
        z.play();
        waitFor(z, 2000);
        assertTrue(shows(z, 10, 10, pixel(z.image1, 0, 0)));
        waitFor(Main.link.menu, 20000);
    }

    @Test
    public void b_menuCursorAndInfoForms() throws Exception {
        Menu m = Main.link.menu;
        // KEY_NUM2 on the top row leaves the cursor at 33. Five KEY_NUM8 presses stop it at 90, so
        // the menu has four rows, and 90 is three steps below 33.
        press(m, Canvas.KEY_NUM2, 1);
        assertEquals(33, m.cursor.getY());
        press(m, Canvas.KEY_NUM8, 5);
        assertEquals(90, m.cursor.getY());
        // Two rows up from the bottom is the info item. The row below it is the creator form, and
        // two rows up from there returns to the top at 33.
        press(m, Canvas.KEY_NUM2, 2);
        press(m, Canvas.KEY_NUM5, 1);
        waitFor(m.formInfo, 2000);
        m.commandAction(m.backCommand, m.formInfo);
        waitFor(m, 2000);
        press(m, Canvas.KEY_NUM8, 1);
        press(m, Canvas.KEY_NUM5, 1);
        waitFor(m.formCreator, 2000);
        m.commandAction(m.backCommand, m.formCreator);
        waitFor(m, 2000);
        press(m, Canvas.KEY_NUM2, 2);
        assertEquals(33, m.cursor.getY());
    }

    //пункт "старт" меню: герой на старте с полной жизнью, предметы на местах
    static void start() throws Exception {
        MyGameCanvas game = Main.link.myGameCanvas;
        press(Main.link.menu, Canvas.KEY_NUM5, 1);
        waitFor(game, 2000);
        // Polled because the game thread places the hero at (288,1408) only after the screen
        // switches.
        assertTrue(until(() -> game.geroi.getX() == 288 && game.geroi.getY() == 1408, 1000));
        assertEquals(100, game.geroi.live);
        assertTrue(game.item1.isVisible());
        assertTrue(game.thread.isAlive());
    }

    @Test
    public void c_startShowsMapPanelAndMusic() throws Exception {
        MyGameCanvas game = Main.link.myGameCanvas;
        start();
        assertEquals(Player.STARTED, game.player.getState());
        assertTrue(shows(game, game.getWidth() - 1, 48, 0xffffff00));//желтая панель
        assertTrue(shows(game, 5, 150, pixel(Image.createImage("/tiles.png"), 0, 0)));//земля
    }

    @Test
    public void d_arrowsWalkThreePixelsAnimatingUntilTheWall() throws Exception {
        GeroiSprite geroi = Main.link.myGameCanvas.geroi;
        TiledLayer walls = Main.link.myGameCanvas.maps.obstaclesLayer;
        // (300,700) is well away from the border walls. Each move is 3 pixels, so two moves right
        // give 306 and change the animation frame. At x 33 the hero touches wall column 0, which
        // covers x 0 to 31, so moveLeft leaves it in place.
        geroi.setPosition(300, 700);
        geroi.moveRight(walls);
        int frame = geroi.getFrame();
        geroi.moveRight(walls);
        assertEquals(306, geroi.getX());
        assertNotEquals(frame, geroi.getFrame());
        geroi.moveUp(walls);
        assertEquals(697, geroi.getY());
        geroi.setPosition(33, 700);
        geroi.moveLeft(walls);
        assertEquals(33, geroi.getX());
    }

    @Test
    public void e_potionsAddHealthUpToHundredAndStrength() throws Exception {
        MyGameCanvas game = Main.link.myGameCanvas;
        // Health of 50 plus 20 from item1 gives 70. From 90, item12 would reach 110 but is capped
        // at 100. item2 adds 2 strength. The message must stay up for over 2 s before the item
        // vanishes.
        game.geroi.live = 50;
        stepOn(game.item1);
        assertTrue(showsMessage());
        long shown = System.currentTimeMillis();
        assertTrue(until(() -> !game.item1.isVisible(), 4000));
        assertTrue(System.currentTimeMillis() - shown > 2000);
        assertEquals(70, game.geroi.live);
        game.geroi.live = 90;
        stepOn(game.item12);
        assertTrue(until(() -> !game.item12.isVisible(), 4000));
        assertEquals(100, game.geroi.live);
        int strength = game.geroi.strength;
        stepOn(game.item2);
        assertTrue(until(() -> !game.item2.isVisible(), 4000));
        assertEquals(strength + 2, game.geroi.strength);
    }

    @Test
    public void f_villagerSpeaksAndSendsTheHeroOn() throws Exception {
        GeroiSprite geroi = Main.link.myGameCanvas.geroi;
        stepOn(Main.link.myGameCanvas.people1);
        assertTrue(showsMessage());
        // After the villager's message, the hero is expected to be moved to (135,109).
        assertTrue(until(() -> geroi.getX() == 135 && geroi.getY() == 109, 4000));
    }

    //бой до смерти монстра
    static void fight(Sprite monstr) throws Exception {
        FightCanvas fight = Main.link.fightCanvas;
        stepOn(monstr);
        waitFor(fight, 2000);
        Thread.sleep(100);
        int strength = Main.link.myGameCanvas.geroi.strength;
        int live = Main.link.myGameCanvas.geroi.live;
        strike(1);
        // The monster starts at 100 health and loses strength per strike, while the hero loses 2
        // per strike. The total strikes needed is ceil(100/strength), written as
        // (100+strength-1)/strength, minus the one already made. For example, with strength 12:
        // 111/12 is 9 strikes in all, so 8 more, and 9×12 = 108 ≥ 100.
        assertEquals(100 - strength, fight.liveMonstr);
        assertEquals(live - 2, Main.link.myGameCanvas.geroi.live);
        strike((100 + strength - 1) / strength - 1);
        waitFor(Main.link.myGameCanvas, 2000);
        assertFalse(monstr.isVisible());
    }

    @Test
    public void g_fightsGiveExperienceThenALevel() throws Exception {
        GeroiSprite geroi = Main.link.myGameCanvas.geroi;
        geroi.live = 100;
        fight(Main.link.myGameCanvas.monstr);
        assertEquals(30, geroi.experience);
        int strength = geroi.strength;
        // Experience of 90 plus the 30 from a kill gives 120. The asserts then expect level 1,
        // strength up by 2 and experience reset to 0, not 20.
        geroi.experience = 90;
        fight(Main.link.myGameCanvas.monstr2);
        assertEquals(1, geroi.level);
        assertEquals(strength + 2, geroi.strength);
        assertEquals(0, geroi.experience);
    }

    @Test
    public void h_defeatShowsTheLossThenEndsTheRunAtTheMenu() throws Exception {
        MyGameCanvas game = Main.link.myGameCanvas;
        Thread run = game.thread;
        // At 2 health lost per strike, three strikes leave 0 while the fight screen still shows.
        // The fourth strike ends the run at the menu, stops the game thread and leaves the music
        // PREFETCHED.
        game.geroi.live = 6;
        stepOn(game.monstr3);
        waitFor(Main.link.fightCanvas, 2000);
        Thread.sleep(100);
        strike(3);
        Thread.sleep(500);
        assertSame(Main.link.fightCanvas, current());
        strike(1);
        waitFor(Main.link.menu, 2000);
        run.join(2000);
        assertFalse(run.isAlive());
        assertEquals(Player.PREFETCHED, game.player.getState());
        Thread.sleep(500);
        assertSame(Main.link.menu, current());
    }

    @Test
    public void i_startAgainAfterDefeat() throws Exception {
        //и без мелодии, если ее плеер не загрузился
        Player music = Main.link.myGameCanvas.player;
        Main.link.myGameCanvas.player = null;
        start();
        // Restoring the player lets the later runs start with music again.
        Main.link.myGameCanvas.player = music;
    }

    //копия меча: сообщение, концовка 9 с, меню
    static void win() throws Exception {
        End end = Main.link.end;
        // Picking up item3 wins the game. The end screen then shows image1 for more than 8 s
        // before the menu returns.
        stepOn(Main.link.myGameCanvas.item3);
        assertTrue(showsMessage());
        waitFor(end, 5000);
        long shown = System.currentTimeMillis();
        assertTrue(shows(end, 10, 10, pixel(end.image1, 0, 0)));
        waitFor(Main.link.menu, 11000);
        assertTrue(System.currentTimeMillis() - shown > 8000);
    }

    @Test
    public void j_swordCopyShowsTheEndingThenTheMenu() throws Exception {
        win();
    }

    @Test
    public void k_startAgainAfterWinAndWinAgain() throws Exception {
        // Checks that a new start resets the hero and the items after a win, so item3 can be won
        // again.
        start();
        win();
    }

    @Test
    public void z_exitEndsTheMidlet() throws Exception {
        assertSame(Main.link, MIDletBridge.getCurrentMIDlet());
        // From the top row, three KEY_NUM8 presses reach the exit row at 90.
        press(Main.link.menu, Canvas.KEY_NUM8, 3);
        press(Main.link.menu, Canvas.KEY_NUM5, 1);
        // Exiting ends the MIDlet, so this test has to stay last in name order.
        assertTrue(until(() -> MIDletBridge.getCurrentMIDlet() != Main.link, 2000));
    }
}
