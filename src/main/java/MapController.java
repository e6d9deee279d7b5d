/*
 * Builds and drives a two-level tile map for one actor. The constructor registers the tile images
 * and tile-id lists for both levels. loadLevel then reads a map's level files, places the actor at
 * an entry point, and calls placeItems to put that scene's suspects and furniture on the cells
 * where their marker tile ids appear. Level 0 holds ground tiles, and level 1 holds scenery plus
 * those marker tiles. render and renderOverlay draw the result. loadLevel relies on the layers
 * built during construction, and every call rewrites the placedItems slots.
 */
import javax.microedition.lcdui.Graphics;

import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Size;
import jlyz.gameapi.map.Actor;
import jlyz.gameapi.map.GameMap;
import jlyz.gameapi.map.ImageDes;
import jlyz.gameapi.map.ImageMapping;

public final class MapController {
    /**
     * Every tile image is a 16x16 sheet cell, and each actor screen position below is its map cell
     * times 16.
     */
    final static Size tileSize = new Size(16, 16);

    GameMap mapView;

    Actor player;

    /**
     * Three slots match the most any map places: maps 0, 1, 5 and 6 each place three objects.
     * placedCount is the next free slot.
     */
    Interactable[] placedItems;
    int placedCount;

    /**
     * Image lookups for level 0 and level 1, indexed by level number and filled once by
     * initLayers.
     */
    ImageMapping[] layers;

    boolean roleAdded = false;

    /**
     * Order matters here. The layers must exist before loadLevel passes them to addLevel, and
     * mapView must exist before initPassableTiles writes tile data into it.
     */
    MapController(Actor actor) {
        this.player = actor;
        Game.setScene(this);
        this.mapView = new GameMap(2);
        this.mapView.reset();
        this.layers = new ImageMapping[2];
        // 初始化以构建索引
        this.initLayers();
        this.initPassableTiles();
        this.placedItems = new Interactable[3];
    }

    // 加载本地地图数据
    final void loadLevel(byte mapNumber, byte entry) {
        // 添加下gamemap元素
        this.mapView.addLevel(0, this.layers[0], "/map/map" + mapNumber + "0.mp", "Main", 200, false);
        // 增加底图，根据主线剧情推进做变化
        if ((mapNumber == 6 && Dialogue.scripts[5].getFinished())
                || (mapNumber == 5 && Suspect.suspects[11].isRevealed())) {
            // Level file names join the map number and a suffix. Map 6 reads "/map/map60.mp" for
            // level 0, and for level 1 it reads "/map/map62.mp" once script 5 is finished,
            // otherwise "/map/map61.mp". Map 5 switches to its "2" file once suspect 11 is
            // revealed.
            this.mapView.addLevel(1, this.layers[1], "/map/map" + mapNumber + "2.mp", "Main", 200, false);
        } else {
            this.mapView.addLevel(1, this.layers[1], "/map/map" + mapNumber + "1.mp", "Main", 200, false);
        }

        // 切换场景时确定出生位置以及朝向
        if (entry == 1) {
            // Entry codes 1 to 3 override the map's own start. For example, cell (5, 0) draws at
            // (80, 0), and cell (10, 5) draws at (160, 80).
            this.player.setMapPos(new Point(5, 0));
            this.player.setScreenPos(new Point(80, 0));
            this.player.setMoveDir((byte) 1);
        } else if (entry == 2) {
            this.player.setMapPos(new Point(10, 5));
            this.player.setScreenPos(new Point(160, 80));
            this.player.setMoveDir((byte) 2);
        } else if (entry == 3) {
            this.player.setMapPos(new Point(0, 5));
            this.player.setScreenPos(new Point(0, 80));
            this.player.setMoveDir((byte) 3);
        } else if (mapNumber == 5) {
            // Without an entry code of 1 to 3, maps 5, 7 and 9 use their own starts. Every other
            // map starts at cell (5, 11), screen (80, 176), facing 0.
            this.player.setMapPos(new Point(10, 3));
            this.player.setScreenPos(new Point(160, 48));
            this.player.setMoveDir((byte) 2);
        } else if (mapNumber == 7) {
            this.player.setMapPos(new Point(0, 5));
            this.player.setScreenPos(new Point(0, 80));
            this.player.setMoveDir((byte) 3);
        } else if (mapNumber == 9) {
            this.player.setMapPos(new Point(10, 5));
            this.player.setScreenPos(new Point(160, 80));
            this.player.setMoveDir((byte) 2);
        } else {
            this.player.setMapPos(new Point(5, 11));
            this.player.setScreenPos(new Point(80, 176));
            this.player.setMoveDir((byte) 0);
        }

        // 仅在首次加载时把角色加入地图并设置视图
        if (!this.roleAdded) {
            // The flag roleAdded makes role setup run only on the first loadLevel call of this
            // controller. Later calls only reposition the actor.
            int[] layerIds = new int[] { 0, 1 };
            // The actor joins both levels, 0 and 1.
            this.mapView.addRole(this.player, layerIds);
            // 176x192 pixels is 11 columns by 12 rows of 16-pixel tiles.
            this.mapView.setViewSize(new Size(176, 192));
            // 此处绑定角色渲染
            this.mapView.selectRole("Ding");
            this.roleAdded = true;
        }

        // 放置推理物品
        placeItems(mapNumber);

    }

    /**
     * Maps each tile id to the sheet cell it draws. Level 0 uses ids 1 to 16; level 1 uses 1 to 29
     * and 36 to 55, and ids 30 to 35 get no image. Offsets step by 16, so Point(x, y) is sheet
     * column x/16, row y/16.
     */
    private void initLayers() {
        this.layers[0] = new ImageMapping(16);
        this.layers[0].addImage((byte) 1,
                new ImageDes(ImageAssets.sceneImage, new Point(64, 16), tileSize));
        this.layers[0].addImage((byte) 2,
                new ImageDes(ImageAssets.sceneImage, new Point(48, 16), tileSize));
        this.layers[0].addImage((byte) 3,
                new ImageDes(ImageAssets.sceneImage, new Point(16, 0), tileSize));
        this.layers[0].addImage((byte) 4,
                new ImageDes(ImageAssets.sceneImage, new Point(64, 0), tileSize));
        this.layers[0].addImage((byte) 5,
                new ImageDes(ImageAssets.sceneImage, new Point(32, 16), tileSize));
        this.layers[0].addImage((byte) 6,
                new ImageDes(ImageAssets.sceneImage, new Point(16, 16), tileSize));
        this.layers[0].addImage((byte) 7,
                new ImageDes(ImageAssets.sceneImage, new Point(0, 16), tileSize));
        this.layers[0].addImage((byte) 8,
                new ImageDes(ImageAssets.sceneImage, new Point(80, 0), tileSize));
        this.layers[0].addImage((byte) 9,
                new ImageDes(ImageAssets.sceneImage, new Point(48, 0), tileSize));
        this.layers[0].addImage((byte) 10,
                new ImageDes(ImageAssets.sceneImage, new Point(0, 0), tileSize));
        this.layers[0].addImage((byte) 11,
                new ImageDes(ImageAssets.sceneImage, new Point(32, 0), tileSize));
        this.layers[0].addImage((byte) 12,
                new ImageDes(ImageAssets.sceneImage, new Point(64, 16), tileSize));
        // Ids 13 to 16 all draw the cell at (0, 0), as id 10 does.
        this.layers[0].addImage((byte) 16,
                new ImageDes(ImageAssets.sceneImage, new Point(0, 0), tileSize));
        this.layers[0].addImage((byte) 14,
                new ImageDes(ImageAssets.sceneImage, new Point(0, 0), tileSize));
        this.layers[0].addImage((byte) 13,
                new ImageDes(ImageAssets.sceneImage, new Point(0, 0), tileSize));
        this.layers[0].addImage((byte) 15,
                new ImageDes(ImageAssets.sceneImage, new Point(0, 0), tileSize));

        // Level-1 ids 18 to 29 and 44 to 55 double as the markers that placeItems searches for.
        this.layers[1] = new ImageMapping(50);
        this.layers[1].addImage((byte) 1,
                new ImageDes(ImageAssets.sceneImage, new Point(48, 80), tileSize));
        this.layers[1].addImage((byte) 2,
                new ImageDes(ImageAssets.sceneImage, new Point(64, 80), tileSize));
        this.layers[1].addImage((byte) 3,
                new ImageDes(ImageAssets.sceneImage, new Point(80, 80), tileSize));
        this.layers[1].addImage((byte) 4,
                new ImageDes(ImageAssets.sceneImage, new Point(80, 48), tileSize));
        this.layers[1].addImage((byte) 5,
                new ImageDes(ImageAssets.sceneImage, new Point(64, 48), tileSize));
        this.layers[1].addImage((byte) 6,
                new ImageDes(ImageAssets.sceneImage, new Point(48, 48), tileSize));
        this.layers[1].addImage((byte) 7,
                new ImageDes(ImageAssets.sceneImage, new Point(0, 48), tileSize));
        this.layers[1].addImage((byte) 8,
                new ImageDes(ImageAssets.sceneImage, new Point(0, 64), tileSize));
        this.layers[1].addImage((byte) 9,
                new ImageDes(ImageAssets.sceneImage, new Point(32, 48), tileSize));
        this.layers[1].addImage((byte) 10,
                new ImageDes(ImageAssets.sceneImage, new Point(80, 32), tileSize));
        this.layers[1].addImage((byte) 11,
                new ImageDes(ImageAssets.sceneImage, new Point(64, 32), tileSize));
        this.layers[1].addImage((byte) 12,
                new ImageDes(ImageAssets.sceneImage, new Point(48, 32), tileSize));
        this.layers[1].addImage((byte) 13,
                new ImageDes(ImageAssets.sceneImage, new Point(32, 32), tileSize));
        this.layers[1].addImage((byte) 14,
                new ImageDes(ImageAssets.sceneImage, new Point(32, 80), tileSize));
        this.layers[1].addImage((byte) 15,
                new ImageDes(ImageAssets.sceneImage, new Point(16, 80), tileSize));
        this.layers[1].addImage((byte) 16,
                new ImageDes(ImageAssets.sceneImage, new Point(0, 80), tileSize));
        this.layers[1].addImage((byte) 17,
                new ImageDes(ImageAssets.sceneImage, new Point(48, 64), tileSize));

        // Ids 18 to 29 take consecutive cells along the top row of witnessImage, with id n at x =
        // (n - 18) * 16, so id 29 starts at x 176.
        this.layers[1].addImage((byte) 18,
                new ImageDes(ImageAssets.witnessImage, new Point(0, 0), tileSize));
        this.layers[1].addImage((byte) 19,
                new ImageDes(ImageAssets.witnessImage, new Point(16, 0), tileSize));
        this.layers[1].addImage((byte) 20,
                new ImageDes(ImageAssets.witnessImage, new Point(32, 0), tileSize));
        this.layers[1].addImage((byte) 21,
                new ImageDes(ImageAssets.witnessImage, new Point(48, 0), tileSize));
        this.layers[1].addImage((byte) 22,
                new ImageDes(ImageAssets.witnessImage, new Point(64, 0), tileSize));
        this.layers[1].addImage((byte) 23,
                new ImageDes(ImageAssets.witnessImage, new Point(80, 0), tileSize));
        this.layers[1].addImage((byte) 24,
                new ImageDes(ImageAssets.witnessImage, new Point(96, 0), tileSize));
        this.layers[1].addImage((byte) 25,
                new ImageDes(ImageAssets.witnessImage, new Point(112, 0), tileSize));
        this.layers[1].addImage((byte) 26,
                new ImageDes(ImageAssets.witnessImage, new Point(128, 0), tileSize));
        this.layers[1].addImage((byte) 27,
                new ImageDes(ImageAssets.witnessImage, new Point(144, 0), tileSize));
        this.layers[1].addImage((byte) 28,
                new ImageDes(ImageAssets.witnessImage, new Point(160, 0), tileSize));
        this.layers[1].addImage((byte) 29,
                new ImageDes(ImageAssets.witnessImage, new Point(176, 0), tileSize));

        this.layers[1].addImage((byte) 36,
                new ImageDes(ImageAssets.sceneImage, new Point(80, 16), tileSize));

        this.layers[1].addImage((byte) 37,
                new ImageDes(ImageAssets.sceneImage, new Point(16, 32), tileSize));
        this.layers[1].addImage((byte) 38,
                new ImageDes(ImageAssets.sceneImage, new Point(16, 48), tileSize));
        this.layers[1].addImage((byte) 39,
                new ImageDes(ImageAssets.sceneImage, new Point(0, 32), tileSize));
        this.layers[1].addImage((byte) 40,
                new ImageDes(ImageAssets.sceneImage, new Point(16, 64), tileSize));
        this.layers[1].addImage((byte) 41,
                new ImageDes(ImageAssets.sceneImage, new Point(80, 64), tileSize));
        this.layers[1].addImage((byte) 42,
                new ImageDes(ImageAssets.sceneImage, new Point(64, 64), tileSize));
        this.layers[1].addImage((byte) 43,
                new ImageDes(ImageAssets.sceneImage, new Point(32, 64), tileSize));
        // Ids 44 and 45 draw the same cell, as do 37 and 46. The art looks identical, but separate
        // furniture still gets separate marker positions.
        this.layers[1].addImage((byte) 44,
                new ImageDes(ImageAssets.sceneImage, new Point(16, 64), tileSize));
        this.layers[1].addImage((byte) 45,
                new ImageDes(ImageAssets.sceneImage, new Point(16, 64), tileSize));
        this.layers[1].addImage((byte) 46,
                new ImageDes(ImageAssets.sceneImage, new Point(16, 32), tileSize));

        this.layers[1].addImage((byte) 47,
                new ImageDes(ImageAssets.sceneImage, new Point(0, 80), tileSize));

        this.layers[1].addImage((byte) 48,
                new ImageDes(ImageAssets.sceneImage, new Point(0, 32), tileSize));

        this.layers[1].addImage((byte) 49,
                new ImageDes(ImageAssets.sceneImage, new Point(48, 64), tileSize));

        this.layers[1].addImage((byte) 50,
                new ImageDes(ImageAssets.sceneImage, new Point(0, 32), tileSize));

        this.layers[1].addImage((byte) 51,
                new ImageDes(ImageAssets.sceneImage, new Point(32, 64), tileSize));

        this.layers[1].addImage((byte) 52,
                new ImageDes(ImageAssets.sceneImage, new Point(32, 80), tileSize));

        this.layers[1].addImage((byte) 53,
                new ImageDes(ImageAssets.sceneImage, new Point(48, 32), tileSize));

        this.layers[1].addImage((byte) 54,
                new ImageDes(ImageAssets.sceneImage, new Point(64, 48), tileSize));

        this.layers[1].addImage((byte) 55,
                new ImageDes(ImageAssets.sceneImage, new Point(0, 48), tileSize));
    }

    /**
     * The map is drawn before the selected role, so the role is painted over the tiles.
     */
    final void render(Graphics g) {
        this.mapView.drawAll(g);
        this.mapView.drawCurrentRole(g);
    }

    /**
     * The current role is drawn again afterwards, so it stays on top of what drawAroundRole
     * painted.
     */
    final void renderOverlay(Graphics g) {// （其它角色）绘制该图层深度之上的内容
        this.mapView.drawAroundRole(g);
        this.mapView.drawCurrentRole(g);
    }

    // 为两个图层分别设置图块编号列表
    private void initPassableTiles() {
        // Level 0 lists only four of its sixteen ids, while level 1 lists exactly the ids
        // initLayers registers for it: 1 to 29 and 36 to 55.
        byte[] groundTiles = new byte[] { 2, 4, 5, 11 };

        this.mapView.setTileData(0, 0, groundTiles);

        byte[] objectTiles = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
                17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 36,
                37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52,
                53, 54, 55 };

        this.mapView.setTileData(1, 0, objectTiles);
    }

    // 放置推理物品，在地图信息基础上，通过选点位置进行模拟真实点
    final void placeItems(int mapNumber) {
        // 清除之前放置的物品
        this.clearItems();
        // mapNumber为地图场景编号
        if (mapNumber == 0) {
            // Markers follow a fixed scheme: suspect k sits on tile 18 + k and furniture k on tile
            // 44 + k. For example, suspect 3 is on 21 and furniture 3 on 47. Furniture 12 is the
            // exception and uses tile 29.
            placeObject(Suspect.suspects[3], (byte) 21);
            placeObject(Suspect.suspects[4], (byte) 22);
            placeObject(Furniture.furniture[3], (byte) 47);
        } else if (mapNumber == 1) {
            placeObject(Suspect.suspects[9], (byte) 27);
            placeObject(Furniture.furniture[7], (byte) 51);
            placeObject(Furniture.furniture[8], (byte) 52);
        } else if (mapNumber == 2) {
            placeObject(Suspect.suspects[7], (byte) 25);
            placeObject(Furniture.furniture[5], (byte) 49);
        } else if (mapNumber == 3) {
            placeObject(Suspect.suspects[8], (byte) 26);
            placeObject(Furniture.furniture[6], (byte) 50);
        } else if (mapNumber == 4) {
            placeObject(Suspect.suspects[10], (byte) 28);
            placeObject(Furniture.furniture[9], (byte) 53);
        } else if (mapNumber == 5) {
            placeObject(Furniture.furniture[12], (byte) 29);
            placeObject(Furniture.furniture[10], (byte) 54);
            placeObject(Furniture.furniture[11], (byte) 55);
        } else if (mapNumber == 6) {
            placeObject(Suspect.suspects[5], (byte) 23);
            placeObject(Suspect.suspects[6], (byte) 24);
            placeObject(Furniture.furniture[4], (byte) 48);
        } else if (mapNumber == 7) {
            placeObject(Suspect.suspects[2], (byte) 20);
            placeObject(Furniture.furniture[2], (byte) 46);
        } else if (mapNumber == 8) {
            placeObject(Suspect.suspects[0], (byte) 18);
            placeObject(Furniture.furniture[0], (byte) 44);
        } else {
            // Any map number not matched above, 9 included, places suspect 1 and furniture 1.
            placeObject(Suspect.suspects[1], (byte) 19);
            placeObject(Furniture.furniture[1], (byte) 45);
        }
    }

    // 在第1层中查找该图块编号，把其坐标设为物品位置并记录该物品
    private void placeObject(Interactable obj, byte tileId) {
        // Reads level 1, so this works only after loadLevel has added that level. Rows are scanned
        // before columns, so the first match in row-major order wins. The point stores the column
        // as x: a marker at row 3, column 7 gives Point(7, 3).
        byte[][] grid = mapView.getLevel(1).getGrid();

        for (int i = 0; i < mapView.getLevel(1).getRows(); ++i) {
            for (int j = 0; j < mapView.getLevel(1).getCols(); ++j) {
                if (grid[i][j] == tileId) {
                    obj.setPosition(new Point(j, i));
                    // Only a found tile records the object. When the id is absent, the object
                    // keeps its old position and placedCount does not change.
                    this.placedItems[placedCount++] = obj;
                    // Returning on the first hit records each object once, even if its id appears
                    // more than once.
                    return;
                }
            }
        }
    }

    // 清空已放置的物品
    private void clearItems() {
        // Emptying every slot and resetting placedCount lets repeated loadLevel calls reuse the
        // three slots rather than running past them.
        for (int i = 0; i < this.placedItems.length; ++i) {
            this.placedItems[i] = null;
        }

        this.placedCount = 0;
    }
}
