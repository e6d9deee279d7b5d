package jlyz.gameapi.map;

import javax.microedition.lcdui.Graphics;
import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Size;
import jlyz.gameapi.util.ImageHolder;

/**
 * Descriptions of the images to be drawn.
 * Is the carrier of images.
 */
public final class ImageDes
{
    Point offset;
    Size size;
    ImageHolder image;

    public ImageDes(ImageHolder image, Point offset, Size size)
    {
        this.image =
            image;
        this.offset =
            new Point(offset);
        this.size =
            new Size(size);
    }

    /**
     * Clips to size at screenPos and draws the image shifted by offset, so only a size-wide window
     * of it shows. The clip is left set afterwards.
     */
    public final void draw(Graphics g, Point screenPos)
    {
        // A null image is logged and nothing is drawn.
        if (image.getImage() == null)
        {
            System.out.println("Image is null. -- ImageDes.drawImage");
            return;
        }
        g.setClip(screenPos.getX(), screenPos.getY(), size.getWidth(), size.getHeight());
        g.drawImage(image.getImage(), screenPos.getX() - offset.getX(), screenPos.getY() - offset.getY(), Graphics.TOP | Graphics.LEFT);
    }
}
