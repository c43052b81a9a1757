import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

//класс представляет "спрайт" ГГ
public class GeroiSprite extends Sprite {

    /*описание нужно для того, чтобы анимация спрайта соответствовала
     * смене его положения
     */
//порядок расстановки кадров анимации для определенного направления
    /**
     * Frame indices into the sprite sheet cut into frameWidth by frameHeight frames; the sheet must
     * hold at least 8 frames.
     */
    public int[] sequenceLeft = {6, 7};
    public int[] sequenceRight = {2, 3};
    public int[] sequenceUp = {0, 1};
    public int[] sequenceDown = {4, 5};

//имя текущей последовательности кадров:
//sequenceUp, Right, Down или Left
    public String sequence;

//хар-ки ГГ
    public int live;
    public int strength;
    public int experience;
    public int level;

    //конструктор
    public GeroiSprite(Image img, int frameWidth, int frameHeight) {
        super(img, frameWidth, frameHeight);
//вызывающий конструктор - image frameWidth frameHeight
        setFrameSequence(sequenceUp);
        sequence = "sequenceUp";
//создания первого кадра определенному массиву
        setFrame(0);

        live = 100;
        strength = 5;
        experience = 0;
        level = 0;
    }

    /**
     * Each move steps 3 pixels and animates; on a pixel-level collision with the layer the step is
     * undone, so the hero never ends inside an obstacle.
     */
    public void moveLeft(TiledLayer lay) {
        //проверка исходного положения
        if (!sequence.equals("sequenceLeft")) {
            setFrameSequence(sequenceLeft);
            // Restarts at the first frame of the new direction instead of keeping the old frame
            // index.
            setFrame(0);
            sequence = "sequenceLeft";
        }
//перемещение в выбранном направлении
        move(-3, 0);
        // The frame advances even when the step is undone, so walking into a wall still animates.
        this.nextFrame();
//при столкновении с препятствием - шаг назад

        if (this.collidesWith(lay, true)) {
            move(3, 0);
        }
    }

    public void moveRight(TiledLayer lay) {
        //проверка исходного положения
        if (!sequence.equals("sequenceRight")) {
            setFrameSequence(sequenceRight);
            setFrame(0);
            sequence = "sequenceRight";
        }
//перемещение в выбранном направлении
        move(3, 0);
        this.nextFrame();
//при столкновении с препятствием - шаг назад

        if (this.collidesWith(lay, true)) {
            move(-3, 0);
        }
    }

    public void moveUp(TiledLayer lay) {
        //проверка исходного положения
        if (!sequence.equals("sequenceUp")) {
            setFrameSequence(sequenceUp);
            setFrame(0);
            sequence = "sequenceUp";
        }
//перемещение в выбранном направлении
        move(0, -3);
        this.nextFrame();
//при столкновении с препятствием - шаг назад

        if (this.collidesWith(lay, true)) {
            move(0, 3);
        }
    }

    public void moveDown(TiledLayer lay) {
        //проверка исходного положения
        if (!sequence.equals("sequenceDown")) {
            setFrameSequence(sequenceDown);
            setFrame(0);
            sequence = "sequenceDown";
        }
//перемещение в выбранном направлении
        move(0, 3);
        this.nextFrame();
//при столкновении с препятствием - шаг назад

        if (this.collidesWith(lay, true)) {
            move(0, -3);
        }
    }
}
