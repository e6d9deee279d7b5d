/*
 * Pairs one-byte tile keys with image descriptions in two parallel arrays, filled in the order
 * addImage is called. getImage scans them from the start, so with a duplicate key the first pair
 * added wins and later ones are never returned.
 */
package jlyz.gameapi.map;

/**
 * Maps tile keys to image descriptions.
 */
public final class ImageMapping
{
    protected byte[] keys;
    protected ImageDes[] images;
    protected int count =
        0;

    public ImageMapping(int capacity)
    {
        keys =
            new byte[capacity];
        images =
            new ImageDes[capacity];
    }
    
    public final void addImage(byte key, ImageDes image)
    {
        if (count >= keys.length)
        {
            System.out.println(">>>>ERROR--need more space when creating ImageMapping");
        }
        keys[count] =
            key;
        images[count++] =
            image;
    }

    public final ImageDes getImage(byte key)
    {
        ImageDes image = null;
        // Linear scan over the filled slots only; returns null when no key matches.
        for (int i = 0; i < count; i++)
        {
            if (keys[i] == key)
            {
                image =
                    images[i];
                break;
            }
        }
        return image;
    }
}
