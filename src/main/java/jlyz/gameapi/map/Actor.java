/*
 * Keeps the state of one moving figure on a tile map: its tile coordinate, its pixel position on
 * screen, its move direction, animation frame, speed and step, and, through bind, its image,
 * vertical image offset, size and frames per direction. The two positions live in Point objects
 * made in the constructor. The setters write into them through copyFrom, and getMapPos hands out a
 * new Point, so no caller gets hold of either position field. toString renders this state for
 * logging.
 */
package jlyz.gameapi.map;

import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Size;
import jlyz.gameapi.util.ImageHolder;

public final class Actor
{
    protected int[] blockingLayers;
    protected Point mapPos;
    protected Point screenPos;
    protected String name;
    protected byte step;
    protected byte speed;
    protected byte frame;
    protected byte moveDir;
    protected ImageHolder image;
    protected int imageOffsetY;
    protected Size size;
    protected byte framesPerDirection;

    public Actor(String name)
    {
        this.name =
            name;
        // Both Points are created here because setMapPos and setScreenPos write into them rather
        // than replacing them.
        mapPos =
            new Point(0, 0);
        screenPos =
            new Point();
        speed =
            1;
        step =
            1;
    }

    /**
     * Stores the given image holder and size references as they are; it does not copy them.
     */
    public final void bind(ImageHolder image,int imageOffsetY,Size size,byte framesPerDirection)
    {
        this.image = image;
        this.imageOffsetY = imageOffsetY;
        this.size = size;
        this.framesPerDirection = framesPerDirection;
    }
    
    public final void setMoveDir(byte dir)
    {
        moveDir =
            dir;
    }

    public final byte getMoveDir()
    {
        return moveDir;
    }

    public final byte getFrame()
    {
        return frame;
    }

    /**
     * Builds a new Point from mapPos instead of returning the field.
     */
    public final Point getMapPos()
    {
        return new Point(mapPos);
    }
    
    public final void setScreenPos(Point screenPos)
    {
        this.screenPos.copyFrom(screenPos);
    }
    
    public final void setMapPos(Point mapPos)
    {
        this.mapPos.copyFrom(mapPos);
    }

    public final void setSpeed(byte speed)
    {
        this.speed =
            speed;
    }

    public final void setStep(byte step)
    {
        this.step =
            step;
    }

    public final String toString()
    {
        String d = null;
        // Only the values -1 to 3 have labels; any other moveDir leaves d null, which prints as
        // "null".
        switch (moveDir)
        {
            case -1:
                d = "UNMOVED";
                break;
            case 0:
                d = "UP";
                break;
            case 1:
                d = "DOWN";
                break;
            case 2:
                d = "LEFT";
                break;
            case 3:
                d = "RIGHT";
                break;
        }
        return
            "Name: " + name + ",\n" +
            "Move Dir: " + d + ",\n" +
            "Cur Frame: " + frame + ",\n" +
            "Coord In Map:" + mapPos + ",\n" +
            "Pixel On Screen: " + screenPos + "\n";

    }
}
