import jlyz.gameapi.map.ImageDes;

/**
 * This class represents furniture that can be interacted with in the game map.
 */

public final class Furniture extends Interactable {


    public static Furniture[] furniture;


    /**
     * This is the clue or suspect held here. Game.interactFacing reveals it when the player faces
     * this furniture.
     */
    MapEntity target;


    Furniture(String name, String description, ImageDes image, MapEntity target) {


        super(name, description, image);


        this.target = target;


    }


    /**
     * Returns the object that is contained within the current map object.
     *
     * @return The occupant of the object.
     */


    final MapEntity getOccupant() {


        if (target != null) {


            return target;


        }


        return null;


    }

    /**
     * Sets the name, description, image, and occupant of the game furniture to display.
     */


    static final void initFurniture() {

        // Clue.clues and Suspect.suspects must be initialized first, since the entries read them.
        // A null entry gives furniture with no occupant.
        furniture = new Furniture[13];

        // Entries 0-11 hold the clue with the same index, and entry 12 holds a suspect.
        furniture[0] = new Furniture("桌子", null, null, Clue.clues[0]);


        furniture[1] = new Furniture("桌子", null, null, Clue.clues[1]);


        furniture[2] = new Furniture("画像", null, null, Clue.clues[2]);


        furniture[3] = new Furniture("柜子", null, null, Clue.clues[3]);


        furniture[4] = new Furniture("箱子", null, null, Clue.clues[4]);


        furniture[5] = new Furniture("梳妆台", null, null, Clue.clues[5]);


        furniture[6] = new Furniture("箱子", null, null, Clue.clues[6]);


        furniture[7] = new Furniture("桌子", null, null, Clue.clues[7]);


        furniture[8] = new Furniture("床头柜", null, null, Clue.clues[8]);


        furniture[9] = new Furniture("床头", null, null, Clue.clues[9]);


        furniture[10] = new Furniture("花丛", null, null, Clue.clues[10]);


        furniture[11] = new Furniture("树桩", null, null, Clue.clues[11]);

        // Furniture that contains a person


        furniture[12] = new Furniture("河边", null, null, Suspect.suspects[11]);


    }


}
