/*
 * Wraps an Image reference that can be swapped with setImage, so every holder of the same
 * ImageHolder sees the new image.
 */
package jlyz.gameapi.util;

import javax.microedition.lcdui.Image;

public final class ImageHolder
{
    private Image image;

    public ImageHolder()
    {
        image =
            null;
    }

    public ImageHolder(Image image)
    {
        setImage(image);
    }

    public final Image getImage()
    {
        return image;
    }

    public final void setImage(Image image)
    {
        this.image =
            image;
    }
}
