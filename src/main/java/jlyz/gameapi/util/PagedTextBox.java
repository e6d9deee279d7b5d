package jlyz.gameapi.util;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Rect;

/**
 * Add paging support to {@link TextBox}
 */
public class PagedTextBox extends TextBox
{
    /**
     * pageIndex is zero-based.
     */
    protected int pageIndex;
    protected int pageCount;
    protected ImageHolder cursorImage;
    protected Point cursorOffset;
    protected int linesPerPage =
        1;
    protected int lineStep =
        1;

    public PagedTextBox(ImageHolder image, Point textOffset, Font font, Point imageOffset, Rect bounds)
    {
        super(image, textOffset, font, imageOffset, bounds);
        cursorImage =
            null;
        cursorOffset =
            new Point();
    }

    /**
     * Return true if arrived at the final page;
     Namely,the pageIndex is equal to pageCount - 1;
     */
    public final boolean isLastPage()
    {
        if (pageIndex == pageCount - 1)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final void setCursor(ImageHolder image, Point offset)
    {
        cursorImage =
            image;
        cursorOffset.copyFrom(offset);
    }

    /**
     * Set paging configuration
     *
     * @param linesPerPage Lines display per page
     * @param lineStep Lines between two adjacent pages,
     *                 i.e. lineStep==linesPerPage -- no overlaps
     *                 lineStep< linesPerPage -- overlaps exist
     *                 lineStep> linesPerPage -- with blanks between
     */
    public final void setPaging(int linesPerPage, int lineStep)
    {
        this.linesPerPage =
            linesPerPage;
        this.lineStep =
            lineStep;
        updatePageCount();
    }

    /**
     * Pages start every lineStep lines. For example, 10 lines shown 3 per page with step 2 gives
     * (10-1-1)/2+1 = 5 pages. lineStep must be at least 1.
     */
    protected final void updatePageCount()
    {
        pageCount =
            Math.max(1, (lineCount - 1 - Math.max(linesPerPage - lineStep, 0)) / lineStep + 1);
    }

    public void setText(String text, int lineWidth)
    {
        // Reset before the text changes, so new text always opens on the first page.
        pageIndex =
            0;
        super.setText(text, lineWidth);
        updatePageCount();
    }

    /**
     * Go to the assigned page
     * @param index
     */
    public final void setPage(int index)
    {
        // The index is not checked against pageCount.
        pageIndex =
            index;
    }

    /**
     * Go to the next page
     * @return True if succeeded; False other wise.
     */
    public final boolean nextPage()
    {
        if (pageIndex < pageCount - 1)
        {
            pageIndex++;
            return true;
        } else
        {
            return false;
        }
    }

    public final boolean prevPage()
    {
        if (pageIndex > 0)
        {
            pageIndex--;
            return true;
        } else
        {
            return false;
        }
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

        // Character offset of the page's first line, since TextBox splits text into chunks of
        // charsPerLine. For example, page 2 with step 3 and 10 chars per line gives 60.
        int offset = pageIndex * lineStep * charsPerLine;

        try
        {
            // A chunk running past the end of the text throws. The catch then draws the remainder
            // on that line, and the page ends there.
            for (line = 0; line < linesPerPage; line++)
            {
                g.drawString(
                    text.substring(line * charsPerLine + offset, (line + 1) * charsPerLine + offset),
                    bounds.getTopLeft().getX() + textOffset.getX(),
                    bounds.getTopLeft().getY() + textOffset.getY() + line * lineHeight,
                    Graphics.TOP | Graphics.LEFT);
            }
        } catch (StringIndexOutOfBoundsException e)
        {
            // the last line is shorter than a full line
            g.drawString(
                text.substring(line * charsPerLine + offset),
                        bounds.getTopLeft().getX() + textOffset.getX(),
                        bounds.getTopLeft().getY() + textOffset.getY() + line * lineHeight,
                        Graphics.TOP | Graphics.LEFT);

        }

        //draw cursor if exists
        drawCursor(g);
    }

    /**
     * The cursor shows only while more pages follow.
     */
    protected final void drawCursor(Graphics g)
    {
        //draw cursor if exists
        if (isLastPage() != true && cursorImage != null)
        {
            g.drawImage(
                cursorImage.getImage(),
                bounds.getTopLeft().getX() + cursorOffset.getX(),
                bounds.getTopLeft().getY() + cursorOffset.getY(),
                Graphics.TOP | Graphics.LEFT);
        }
    }
}
