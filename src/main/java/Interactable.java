import jlyz.gameapi.basic.Point;
import jlyz.gameapi.map.ImageDes;

/**
 * This class represents objects that can be interacted with in the game map.
 * It is a subclass of {@link MapEntity MapEntity} and adds a position on the map.
 */


public class Interactable extends MapEntity {


    Point position = new Point();


    Interactable(String name, String description, ImageDes image) {


        super(name, description, image);


    }


    /**
     * Sets the position of the object on the game map.
     *
     * @param position The desired position of the object.
     */


    final void setPosition(Point position) {


        // Keeps a Point of its own built from the argument rather than holding the caller's
        // instance.
        this.position = new Point(position);


    }


    /**
     * Returns the object that is contained within the current map object.
     *
     * @return The occupant of the object.
     */


    MapEntity getOccupant() {


        // Plain interactables hold nothing. A null here makes Game.interactFacing report an
        // interaction with nothing to reveal.
        return null;


    }


}
