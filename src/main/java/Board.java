/**
 * This class holds the clues and suspects that the player has discovered.
 */


public final class Board {


    /**
     * The clues that can be revealed by exploring the scenes.
     */


    Clue[] items;


    /**
     * The suspects that can be revealed by exploring the scenes.
     */


    Suspect[] people;


    Board(int numItems, int numPeople) {


        items = new Clue[numItems];


        people = new Suspect[numPeople];


    }


    /**
     * Marks a clue as discovered and stores it at its index.
     *
     * @param clue The new clue to be added
     */


    final void placeItem(Clue clue) {
        clue.discovered = true;
        // The slot is chosen by the clue's name rather than by order, so placing the same clue
        // twice reuses one slot.
        items[Clue.indexOf(clue.name)] = clue;
    }


    /**
     * Adds a new person to the suspect pool.
     *
     * @param suspect The new suspect to be added
     */


    final void placePerson(Suspect suspect) {
        suspect.revealed = true;
        // The suspect's name must appear in Suspect.suspects. Otherwise indexOfName gives -1 and
        // this assignment throws.
        people[Suspect.indexOfName(suspect.name)] = suspect;
    }


}
