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
     * @param i The new clue to be added
     */


    final void placeItem(Clue i) {
        i.discovered = true;
        // The slot is chosen by the clue's name rather than by order, so placing the same clue
        // twice reuses one slot.
        items[Clue.indexOf(i.name)] = i;
    }


    /**
     * Adds a new person to the suspect pool.
     *
     * @param p The new suspect to be added
     */


    final void placePerson(Suspect p) {
        p.revealed = true;
        // p's name must appear in Suspect.suspects. Otherwise indexOfName gives -1 and this
        // assignment throws.
        people[Suspect.indexOfName(p.name)] = p;
    }


}
