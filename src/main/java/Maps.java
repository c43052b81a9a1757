import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

//движок карт: фон и препятствия из тайлов 32x32, карта 50x50 клеток
public class Maps {

    public TiledLayer obstaclesLayer;//препятствия
    public TiledLayer backgroundLayer;//фон

    public Maps(Image tiles) {
        // Both layers share one tile set and grid, so cell (c, r) covers pixels 32c to 32c+31, and
        // 50 cells make 1600 px a side.
        obstaclesLayer = new TiledLayer(50, 50, tiles, 32, 32);
        backgroundLayer = new TiledLayer(50, 50, tiles, 32, 32);
//фон - везде земля (тайл 1)
        backgroundLayer.fillCells(0, 0, 50, 50, 1);
//стена (тайл 2) по краю карты
        obstaclesLayer.fillCells(0, 0, 50, 1, 2);
        obstaclesLayer.fillCells(0, 49, 50, 1, 2);
        obstaclesLayer.fillCells(0, 0, 1, 50, 2);
        obstaclesLayer.fillCells(49, 0, 1, 50, 2);
    }
}
