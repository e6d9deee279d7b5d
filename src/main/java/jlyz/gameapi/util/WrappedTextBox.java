/*
 * Replaces the fixed-width slicing of its parent with word wrap. setText splits the text at '\n'
 * and at a width limit into the lines array: characters up to 127 count one unit and higher ones
 * two. A character that overflows the line either stays on it when it is a break character or
 * starts the next line. drawText shows linesPerPage entries starting at pageIndex*lineStep, using
 * the paging fields and cursor drawing it inherits.
 */
package jlyz.gameapi.util;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Rect;

/**
 * Add a wordwrap algorithm to {@link PagedTextBox}
 */
public class WrappedTextBox extends PagedTextBox
{
    /**
     * Default break characters, used only while customBreakChars is null.
     */
    private static final char[] breakChars =
    {
        ',', '.', '!', '?', ':', '@', '，', '。', '！', '？', '：', '；', '…', '、','～'
    };
    /**
     * Starts with 20 slots and is grown by addLine.
     */
    private String[] lines =
        new String[20];
    private char[] customBreakChars = null;

    public WrappedTextBox(ImageHolder image, Point textOffset, Font textFont, Point imgOffset, Rect bounds)
    {
        super(image, textOffset, textFont, imgOffset, bounds);
        linesPerPage =
            1;
        lineStep =
            1;
        cursorImage =
            null;
        cursorOffset =
            new Point();
    }

    public final void setText(String text, int lineWidth)
    {
        // The parent setText stores text and textLength and resets pageIndex to 0; its fixed-slice
        // lineCount is thrown away on the next step.
        super.setText(text, lineWidth);

        char[] textChars = this.text.toCharArray();
        // Resetting lineCount makes addLine refill lines from index 0. Older entries past the new
        // count are never read, because drawing stops at lineCount.
        lineCount =
            0;
        int lineStart = 0;
        // wordCount counts the characters of the current line and byteCount its width in units.
        int wordCount = 0;
        int byteCount = 0;

        for (int i = 0; i < textLength; i++)
        {
            if (textChars[i] == '\n')//wrap line encountering
            {
                // Consecutive newlines add no entry, because an empty line has wordCount 0.
                if (wordCount != 0)
                {
                    addLine(textChars, lineStart, wordCount);
                    wordCount =
                        0;
                    byteCount =
                        0;
                }//if
                lineStart =
                    i + 1;
            } else
            {
                wordCount++;

                if (textChars[i] <= Byte.MAX_VALUE)
                {
                    byteCount += 1;
                }
                if (textChars[i] > Byte.MAX_VALUE)//chinese word or symbol
                {
                    byteCount += 2;
                }//if

                // A line overflows at lineWidth+1 wide characters. For example, lineWidth 10
                // triggers on the 11th wide character or the 22nd narrow one, or on a wide one
                // that passes that width.
                if (byteCount >= (lineWidth + 1) * 2)
                {
                    if (!isBreakChar(textChars[i]))
                    {
                        // move the current character to the next line
                        addLine(textChars, lineStart, wordCount - 1);
                        // The line is cut before the current character, which opens the next line
                        // with a width of 2 units.
                        lineStart =
                            i;
                        wordCount =
                            1;
                        byteCount =
                            2;
                    } else
                    {
                        // A break character stays at the end of the line it overflows, and the
                        // next line starts after it.
                        addLine(textChars, lineStart, wordCount);
                        lineStart =
                            i + 1;
                        wordCount =
                            0;
                        byteCount =
                            0;
                    }//else
                }//if
            }//else
        }//for

        // Adds the last stretch of text that no newline ended.
        if (wordCount != 0)
        {
            addLine(textChars, lineStart, wordCount);
        }
        // Recomputes pageCount from the new lineCount.
        updatePageCount();
    }

    protected final void drawText(Graphics g)
    {
        if (font != null)
        {
            g.setFont(font);
        }

        Font f = g.getFont();
        int lineHeight = f.getHeight();

        try
        {
            for (int line = 0; line < linesPerPage; line++)
            {
                // Stops drawing when the page runs past the last line.
                if (pageIndex * lineStep + line >= lineCount)
                {
                    break;
                }
                g.drawString(lines[pageIndex * lineStep + line],
                    bounds.getTopLeft().getX() + textOffset.getX(),
                    bounds.getTopLeft().getY() + textOffset.getY() + line * lineHeight,
                    Graphics.TOP | Graphics.LEFT);
            }
        } catch (NullPointerException e)
        {
        }

        //draw cursor if exists
        drawCursor(g);
    }

    private boolean isBreakChar(char ch)
    {
        //custom delimiters
        if (customBreakChars != null)
        {
            // A non-null custom list replaces the defaults entirely.
            for (int i = 0; i < customBreakChars.length; i++)
            {
                if (ch == customBreakChars[i])
                {
                    return true;
                }//if
            }//for
            return false;
        }//if
        //default delimiters
        for (int i = 0; i < breakChars.length; i++)
        {
            if (ch == breakChars[i])
            {
                return true;
            }//if
        }//for
        return false;
    }

    /**
     * Appends a line, expanding the lines container if necessary.
     */
    private void addLine(char[] src, int offset, int length)
    {
        // When full, the array grows by 20 and keeps its lines: the 21st line turns 20 slots into
        // 40.
        if (lineCount == lines.length)
        {
            String[] temp =
                new String[lineCount + 20];
            System.arraycopy(lines, 0, temp, 0, lineCount);
            lines =
                temp;
        }//if
        lines[lineCount++] =
            new String(src, offset, length);
    }
}
