import jlyz.gameapi.map.ImageDes;

/**
 * This class represents any entity that can be displayed on the game map, such as people, objects, furniture, etc.
 * It has name, image and description attributes.
 */


public class MapEntity {

    /**
     * The name of the map entity
     */


    String name;

    /**
     * The image used to draw the map entity
     */


    ImageDes image;


    /**
     * The description of the map entity
     */


    String description;


    /**
     * Fields are stored as given. Description and image may be null, as every Furniture entry
     * passes null for both.
     */
    MapEntity(String name, String description, ImageDes image) {


        this.name = name;

        this.description = description;

        this.image = image;


    }


}
