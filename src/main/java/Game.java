import javax.microedition.lcdui.Font;
import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Size;
import jlyz.gameapi.map.Actor;
import menu.Menu;
import menu.MenuItem;

/**
 * This static class holds the shared game state and initializes the player, the board and the menus.
 */

public final class Game {


    /**
     * This is the anchor for every menu except choiceMenu, which sits lower, at the 47-pixel value
     * below.
     */
    static final Point menuPosition = new Point(26, 31);


    static final Point choiceMenuPosition = new Point(26, 47);


    static final Point menuTextOffset = new Point(20, 15);


    /**
     * The player controlled by the user
     */


    static Actor player = new Actor("Ding");


    /**
     * The object the player is currently facing
     */


    static Interactable currentObject;


    /**
     * The current scene
     */


    static MapController scene;


    static Menu askMenu;


    static Menu followUpMenu;


    static Menu searchMenu;


    static Menu listenMenu;


    static Menu systemMenu;


    static Menu choiceMenu;


    static Menu mainMenu;


    /**
     * The board that the player manages
     */


    static Board board;


    static ScoreDisplay progress;


    static {
        //Sets up the player
        player.bind(ImageAssets.dingImage, 0,
                new Size(16, 16), (byte) 2);
        player.setSpeed((byte) 4);
        player.setStep((byte) 4);

        //Sets up the score display
        progress = new ScoreDisplay();

        //Sets up the board
        board = new Board(12, 12);

        //Initializes the menus
        initMenus();
    }


    /**
     * Initializes the necessary menus that require a tag image.
     */

    static final void initMenus() {
        //Sets up the font
        Font font = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_PLAIN, Font.SIZE_SMALL);

        //Initializes the menu objects

        askMenu = new Menu(ImageAssets.boardImage, 3, 4, font);

        // The second argument matches the number of items added below: 2 here, 3 for ask and
        // system, 5 for main. Search and listen get 12 but no items in this method.
        followUpMenu = new Menu(ImageAssets.boardImage, 2, 4, font);

        searchMenu = new Menu(ImageAssets.boardImage, 12, 4, font);

        listenMenu = new Menu(ImageAssets.boardImage, 12, 4, font);

        mainMenu = new Menu(ImageAssets.boardImage, 5, 5, font);

        systemMenu = new Menu(ImageAssets.boardImage, 3, 4, font);

        choiceMenu = new Menu(ImageAssets.boardImage, 2, 4, font);

        //Ask menu items


        askMenu.addItem(new MenuItem("询问", null));

        askMenu.addItem(new MenuItem("威吓", null));

        // All menus are constructed before any item is added, so the submenu reference passed here
        // is never null.
        askMenu.addItem(new MenuItem("追问 >", followUpMenu));

        //Follow up menu items

        followUpMenu.addItem(new MenuItem("证人 >", null));

        followUpMenu.addItem(new MenuItem("证物 >", null));

        // 主菜单

        mainMenu.addItem(new MenuItem("查看 >", followUpMenu));

        // This is the same followUpMenu instance as the ask menu's third item, so both entries
        // open one shared menu object.
        mainMenu.addItem(new MenuItem("系统 >", systemMenu));

        mainMenu.addItem(new MenuItem("日志", null));

        mainMenu.addItem(new MenuItem("上传积分", null));

        mainMenu.addItem(new MenuItem("回主菜单", null));

        // System menu

        systemMenu.addItem(new MenuItem("存储进度", null));

        systemMenu.addItem(new MenuItem("读取进度", null));

        systemMenu.addItem(new MenuItem("帮助", null));

        //Choice menu item


        choiceMenu.addItem(new MenuItem("需要", null));

        choiceMenu.addItem(new MenuItem("不需要", null));

        askMenu.setPosition(menuPosition);

        askMenu.setOffset(menuTextOffset);

        followUpMenu.setPosition(menuPosition);

        followUpMenu.setOffset(menuTextOffset);

        searchMenu.setPosition(menuPosition);

        searchMenu.setOffset(menuTextOffset);

        listenMenu.setPosition(menuPosition);

        listenMenu.setOffset(menuTextOffset);

        mainMenu.setPosition(menuPosition);

        mainMenu.setOffset(menuTextOffset);

        systemMenu.setPosition(menuPosition);

        systemMenu.setOffset(menuTextOffset);

        choiceMenu.setPosition(choiceMenuPosition);

        choiceMenu.setOffset(menuTextOffset);


    }

    /**
     * Sets the current scene
     *
     * @param scene The scene to set
     */

    public static final void setScene(MapController scene) {


        // interactFacing reads scene.placedItems, so a scene must be set before it is called.
        Game.scene = scene;


    }


    /**
     * Check whether the player is interacting with an object or NPC.
     *
     * @return True if the player is interacting with an object or NPC, otherwise false.
     */


    public static final boolean interactFacing() {
        // Cleared first so that a miss leaves no object from an earlier call.
        currentObject = null;
        Point target = player.getMapPos();
        // Find the tile that the player is facing
        byte direction;
        // 0 decrements y, 1 increments y, 2 decrements x and 3 increments x. Any other value only
        // logs, and the player's own tile is searched.
        if ((direction = player.getMoveDir()) == 0) {
            target.setY(target.getY() - 1);

        } else if (direction == 1) {
            target.setY(target.getY() + 1);

        } else if (direction == 2) {

            target.setX(target.getX() - 1);
        } else if (direction == 3) {
            target.setX(target.getX() + 1);
        } else {
            System.out.println("error in findFacingObject()");
        }
        // Only the first sprite on the target tile counts, because the method returns on it
        // whatever the outcome.
        for (int i = 0; i < scene.placedCount; i++) {


            if (scene.placedItems[i].position.isSameAs(target)) {


                currentObject = scene.placedItems[i];
                // A suspect on the map always counts as an interaction and never scores here.
                if (currentObject instanceof Suspect) {
                    return true;

                } else if (currentObject.getOccupant() == null) {
                    return true;

                } else if (currentObject.getOccupant() instanceof Clue && !((Clue) currentObject.getOccupant()).discovered) {
                    // A clue scores 300 only once. placeItem sets discovered, so a later visit
                    // skips this branch and returns false.
                    progress.addPoints300();
                    board.placeItem((Clue) scene.placedItems[i].getOccupant());
                    return true;

                } else if (currentObject.getOccupant() instanceof Suspect) {
                    // Unlike a clue, an already revealed suspect occupant still returns true, just
                    // without points.
                    if (!((Suspect) currentObject.getOccupant()).revealed) {
                        progress.addPoints300();
                        board.placePerson((Suspect) currentObject.getOccupant());
                    }
                    return true;
                }


                // Reached for a discovered clue, or for an occupant that is neither a Clue nor a
                // Suspect.
                return false;
            }
        }
        return false;


    }


}
