/*
 * Saves and restores game progress as one 16-byte record in the record store named DetectiveDing2.
 * saveGame packs the board's found clues and suspects, the Testimony key statements and the
 * Dialogue script flags into bit fields, then adds the score, GameCanvas state and player
 * position. loadGame reverses each step and writes the values back into Game, the shared tables
 * and the scene. The static initializer tries to open an existing store, and saveGame reopens or
 * creates it. loadGame reads with whatever store is set and returns false when there is none.
 */
import javax.microedition.rms.RecordStore;
import jlyz.gameapi.basic.Point;

/**
 * This class is responsible for saving and loading game data using <code>RecordStore</code>.
 * It is also responsible for creating a new <code>RecordStore</code> if none is found.
 */


public final class SaveManager {

    /**
     * The storage database that the game uses for saving
     */


    private static RecordStore store;


    /**
     * The ID of the storage database record that the game uses
     */


    private static int recordId = 1;


    static {
        // Opens without creating, so on a first run the exception is dropped and store stays null
        // until a save creates it.
        try {
            store = RecordStore.openRecordStore("DetectiveDing2", false);
        } catch (Exception e) {
        }
    }


    private static void openStore() {
        try {
            store = RecordStore.openRecordStore("DetectiveDing2", false);
        } catch (Exception e) {
            // Falls back to creating the store with a fresh record, which also replaces recordId.
            createStore();
        }
    }


    /**
     * Opens the storage database, creating it if necessary, and adds a new
     * 16-byte record to store the game's progress.
     * Any exception is ignored.
     */


    private static void createStore() {


        // All bytes start at zero, so the placeholder record has a zero marker in byte 0 until the
        // first save overwrites it.
        byte[] data = new byte[16];


        try {
            // Opens the record store, creating it if it doesn't exist

            store = RecordStore.openRecordStore("DetectiveDing2", true);


            //Adds a new record to the store

            recordId = store.addRecord(data, 0, 16);


        } catch (Exception e) {
        }


    }


    public static final boolean saveGame(MapController scene) {
        // One scratch array is reused three times. With the 12-by-12 board that Game builds, slots
        // 0 to 11 first hold clues and slots 12 to 23 hold suspects, then testimony flags, then
        // dialogue flags.
        int[] flags = new int[24];


        byte[] data = new byte[16];


        for (int i = 0; i < Game.board.items.length; i++) {
            if (Game.board.items[i] != null) {


                flags[i] = 1;


            } else {


                flags[i] = 0;


            }


        }


        for (int i = 0; i < Game.board.people.length; i++) {


            if (Game.board.people[i] != null) {


                flags[i + 12] = 1;


            } else {


                flags[i + 12] = 0;


            }


        }


        // Flag n goes to bit n: with only clues 0 and 2 found, data[1] is 1 + 4 = 5. A set bit 7
        // makes the byte negative, which loadGame's shift-and-mask reading still decodes.
        data[1] = (byte) (flags[7] * 128 + flags[6] * 64 + flags[5] * 32 + flags[4] * 16 + flags[3] * 8 + flags[2] * 4 + flags[1] * 2 + flags[0]);


        // Bits 0 to 3 here are clues 8 to 11 and bits 4 to 7 are suspects 0 to 3.
        data[2] = (byte) (flags[15] * 128 + flags[14] * 64 +
                flags[13] * 32 + flags[12] * 16 + flags[11] * 8 + flags[10] *
                4 + flags[9] * 2 + flags[8]);


        data[3] = (byte) (flags[23] * 128 + flags[22] * 64 +
                flags[21] * 32 + flags[20] * 16 + flags[19] * 8 + flags[18] *
                4 + flags[17] * 2 + flags[16]);


        for (int i = 0; i < Testimony.keyStatements.length; i++) {


            flags[i] = Testimony.keyStatements[i].resolved ? 1 : 0;


        }


        // Testimony flags pack six per byte into data[4] to data[6], so at most 18 are kept.
        data[4] = (byte) (flags[5] * 32 + flags[4] * 16 + flags[3] * 8 + flags[2] * 4 + flags[1] * 2 + flags[0]);


        data[5] = (byte) (flags[11] * 32 + flags[10] * 16 + flags[9] * 8 + flags[8] * 4 + flags[7] * 2 + flags[6]);


        data[6] = (byte) (flags[17] * 32 + flags[16] * 16 + flags[15] * 8 + flags[14] * 4 + flags[13] * 2 + flags[12]);

        for (int i = 0; i < Dialogue.scripts.length; i++) {
            flags[i] = Dialogue.scripts[i].finished ? 1 : 0;


        }


        // Dialogue flags pack five per byte into data[7] and data[8], ten in all.
        data[7] = (byte) (flags[4] * 16 + flags[3] * 8 + flags[2] * 4 + flags[1] * 2 + flags[0]);


        data[8] = (byte) (flags[9] * 16 + flags[8] * 8 + flags[7] * 4 + flags[6] * 2 + flags[5]);


        // Score is kept in hundreds: 1250 saves as 12 and reloads as 1200. It round-trips only
        // while score / 100 stays within 0 to 127.
        data[9] = (byte) (Game.progress.score / 100);

        data[10] = GameCanvas.returnState;

        data[11] = (byte) Game.player.getMapPos().getX();

        data[12] = (byte) Game.player.getMapPos().getY();

        data[13] = Game.player.getMoveDir();

        data[14] = GameCanvas.locationIndex;

        data[15] = (byte) GameCanvas.markerIndex;

        // Indicate that the data will not be empty

        data[0] = 1;

        // Store the array

        openStore();


        try {


            // Overwrites the record in place. Any exception here is caught, and saving reports
            // false.
            store.setRecord(recordId, data, 0, 16);


        } catch (Exception e) {


            System.out.println("save game wrong:\t" + e.getMessage());


            return false;


        }

        return true;
    }


    /**
     * Loads the game from the save file.
     *
     * @param scene The current scene.
     * @return True if a previous save is found, false otherwise.
     */
    public static final boolean loadGame(MapController scene) {
        int[] flags = new int[24];


        byte[] data = new byte[16];


        try {


            // A null store or missing record throws here, and the method returns false before
            // changing any game state.
            store.getRecord(recordId, data, 0);


        } catch (Exception e) {


            return false;


        }

        for (int i = 0; i < 8; i++) {


            flags[i] = (data[1] >> i & 1) == 0 ? 0 : 1;


        }


        for (int i = 0; i < 8; i++) {


            flags[i + 8] = (data[2] >> i & 1) == 0 ? 0 : 1;


        }


        for (int i = 0; i < 8; i++) {


            flags[i + 16] = (data[3] >> i & 1) == 0 ? 0 : 1;


        }


        // Clears the flags on the first 12 entries of both tables before the board is rebuilt, so
        // entries absent from the save end up hidden again.
        for (int i = 0; i < Game.board.items.length; i++) {
            Clue.clues[i].discovered = false;
            Suspect.suspects[i].revealed = false;


        }


        for (int i = 0; i < Game.board.items.length; i++) {


            if (flags[i] == 0) {


                Game.board.items[i] = null;


            } else {

                // placeItem sets discovered again and files the clue at Clue.indexOf of its name.
                Game.board.placeItem(Clue.clues[i]);


            }


        }


        for (int i = 0; i < Game.board.people.length; i++) {


            if (flags[i + 12] == 0) {


                Game.board.people[i] = null;


            } else {


                Game.board.placePerson(Suspect.suspects[i]);


            }


        }


        for (int i = 0; i < 6; i++) {


            flags[i] = (data[4] >> i & 1) == 0 ? 0 : 1;


        }


        for (int i = 0; i < 6; i++) {


            flags[i + 6] = (data[5] >> i & 1) == 0 ? 0 : 1;


        }


        for (int i = 0; i < 6; i++) {


            flags[i + 12] = (data[6] >> i & 1) == 0 ? 0 : 1;


        }


        for (int i = 0; i < Testimony.keyStatements.length; i++) {


            Testimony.keyStatements[i].resolved = flags[i] == 0 ? false : true;


        }


        for (int i = 0; i < 5; i++) {


            flags[i] = (data[7] >> i & 1) == 0 ? 0 : 1;


        }


        for (int i = 0; i < 5; i++) {


            flags[i + 5] = (data[8] >> i & 1) == 0 ? 0 : 1;


        }


        for (int i = 0; i < Dialogue.scripts.length; i++) {


            Dialogue.scripts[i].finished = flags[i] == 0 ? false : true;


        }


        Game.progress.score = data[9] * 100;


        GameCanvas.returnState = data[10];


        GameCanvas.markerIndex = data[15];

        // Location and player placement are restored only when the saved returnState is 0.
        // Otherwise only the flags, score and canvas state change.
        if (GameCanvas.returnState == 0) {
            GameCanvas.locationIndex = data[14];


            scene.loadLevel(GameCanvas.locationIndex, (byte) 0);


            scene.player.setMapPos(new Point(data[11], data[12]));


            // Screen position is the tile position times 16 pixels, so tile (3, 5) draws at (48,
            // 80).
            scene.player.setScreenPos(new Point(data[11] * 16, data[12] * 16));


            scene.player.setMoveDir(data[13]);

        }


        return true;


    }
}
