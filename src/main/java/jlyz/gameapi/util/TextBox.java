/*
 * Draws a text box. The background image is clipped to bounds, and the text is cut into fixed
 * lines of charsPerLine characters, spaced by the font height. setText must run before paint,
 * because drawing uses text, charsPerLine and lineCount. paint restores the caller's clip
 * afterwards. setText and drawText are overridable so subclasses can change how lines are counted
 * and drawn.
 */
package jlyz.gameapi.util;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Rect;

public class TextBox
{
    protected ImageHolder image;
    protected Point imageOffset;
    protected Point textOffset;
    protected String text;
    protected Font font;
    protected int charsPerLine;
    protected int textLength;
    protected int lineCount;
    protected Rect bounds;

    /**
     * The offsets and bounds are written into new objects through copyFrom. A null font leaves
     * font null, and drawing then uses whatever font the Graphics already has.
     */
    public TextBox(ImageHolder image, Point textOffset, Font textFont, Point imgOffset, Rect bounds)
    {
        this.image =
            image;
        imageOffset =
            new Point();
        this.bounds =
            new Rect();
        this.textOffset =
            new Point();
        imageOffset.copyFrom(imgOffset);
        this.bounds.copyFrom(bounds);
        this.textOffset.copyFrom(textOffset);
        if (null != textFont)
        {
            font =
                textFont;
        }
    }

    public final void setBounds(Rect bounds)
    {
        this.bounds.copyFrom(bounds);
    }

    public void setText(String text, int lineWidth)
    {
        this.text =
            text;
        textLength =
            text.length();
        charsPerLine =
            lineWidth;
        // Rounds up: 25 characters at width 10 give 24/10+1 = 3 lines. Empty text gives -1/10+1 =
        // 1, and a lineWidth of zero throws ArithmeticException.
        lineCount =
            ((textLength - 1) / charsPerLine) + 1;
    }

    private void drawBackground(Graphics g)
    {
        // The clip set here stays in force for drawText as well; paint restores the caller's clip
        // only after both have run.
        g.setClip(bounds.getTopLeft().getX(), bounds.getTopLeft().getY(), bounds.getSize().getWidth(), bounds.getSize().getHeight());
        // imageOffset shifts the image up and left, so its point at imageOffset lands on the box's
        // top-left corner.
        g.drawImage(image.getImage(),
            bounds.getTopLeft().getX() - imageOffset.getX(),
            bounds.getTopLeft().getY() - imageOffset.getY(),
            Graphics.TOP | Graphics.LEFT);
    }

    public void paint(Graphics g)
    {
        // The caller's clip is saved because drawBackground changes it.
        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipW = g.getClipWidth();
        int oldClipH = g.getClipHeight();

        drawBackground(g);
        drawText(g);

        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
    }

    protected void drawText(Graphics g)
    {
        if (font != null)
        {
            g.setFont(font);
        }

        Font f = g.getFont();
        int lineHeight = f.getHeight();
        int line = 0;

        // Every line except the last is a full slice; with 25 characters at width 10 this draws
        // characters 0-9 and 10-19.
        for (line = 0; line < lineCount - 1; line++)
        {
            g.drawString(text.substring(line * charsPerLine, (line + 1) * charsPerLine),
                bounds.getTopLeft().getX() + textOffset.getX(),
                bounds.getTopLeft().getY() + textOffset.getY() + line * lineHeight,
                Graphics.TOP | Graphics.LEFT);
        }
        // The last line takes the rest of the text, since it may be shorter, here characters
        // 20-24.
        g.drawString(text.substring(line * charsPerLine),
            bounds.getTopLeft().getX() + textOffset.getX(),
            bounds.getTopLeft().getY() + textOffset.getY() + line * lineHeight,
            Graphics.TOP | Graphics.LEFT);
    }
}
