/*
 * Static helpers for drawing part of an image inside a window and for loading images, printing a
 * message instead of throwing on load failure.
 */
package jlyz.gameapi.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil
{
    // draws a clipped image
    public static final void drawClipped(Graphics g, Image image,
        int screenPosX, int screenPosY,
        int width, int height,
        int offsetX, int offsetY)
    {
        // The caller's clip is saved so it can be restored after drawing.
        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipW = g.getClipWidth();
        int oldClipH = g.getClipHeight();

        g.setClip(screenPosX, screenPosY, width, height);
        // The offset picks the part of the image shown in the window: with offsetX 32 and width
        // 16, image columns 32 to 47 appear starting at screenPosX.
        g.drawImage(image, screenPosX - offsetX, screenPosY - offsetY, Graphics.TOP | Graphics.LEFT);
        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
    }

    public static final Image loadImage(String filename)
    {
        Image image = null;
        try
        {
            // Any exception ends in a printed message and a null result.
            image =
                Image.createImage(filename);
        } catch (Exception e)
        {
            System.out.println("Image load error");
        }
        return image;
    }
}
