/*
 * Loads a tile grid from a text resource and answers tile lookups on it. loadMap reads the whole
 * resource, skips comments, parses a size header and then turns one character per tile into a byte
 * value, filling rows top to bottom. It also sets rows and cols on this object. The loading
 * constructor calls loadMap and then takes the dimensions from the grid it returns.
 */
package jlyz.gameapi.map;

import java.io.IOException;
import java.io.InputStream;
import jlyz.gameapi.basic.Point;

public final class MapData
{
    protected byte[][] grid;
    protected int rows;
    protected int cols;

    /**
     * An empty map: grid stays null and both dimensions are zero.
     */
    public MapData()
    {
        rows = 0;
        cols = 0;
    }

    public MapData(String filename, String classname, int filesize, boolean log)
    {
        grid =
            loadMap(filename, classname, filesize, log);
        // Reads grid[0], so the loaded map must have at least one row.
        cols =
            grid[0].length;
        rows =
            grid.length;
    }

    public final byte[][] getGrid()
    {
        return grid;
    }

    public final int getRows()
    {
        return rows;
    }

    public final int getCols()
    {
        return cols;
    }

    /**
     * The grid is indexed by row first, so the Y coordinate selects the row and X the column.
     */
    public final byte getTile(Point coord)
    {
        return grid[coord.getY()][coord.getX()];
    }

    public final byte[][] loadMap(String filename, String classname, int filesize, boolean log)
    {
        // Only names ending in ".mp" are parsed; any other name gets null.
        if (!filename.endsWith(".mp"))
        {
            System.out.println(">>>>ERROR--file extension name not supported");
            return null;
        }
        InputStream fin = null;
        try
        {
            // The resource is looked up relative to the class named by classname.
            fin = Class.forName(classname).getResourceAsStream(filename);
        } catch (ClassNotFoundException ce)
        {
            System.out.println("class not found.");
        }

        int col = 0;
        int row = 0;
        int state = 0;
        // The buffer is exactly filesize bytes, so the caller must pass the resource length; if
        // the stream ends early, the rest stays zero bytes.
        byte buf[] = new byte[filesize];
        byte mapBuf[][] = null;
        byte length = 0;
        byte height = 0;
        byte tempNumber = 0;

        try
        {
            // read may return fewer bytes than asked, so it runs until the buffer is full or the
            // stream ends.
            for (int n = 0, got = 0; got >= 0 && n < filesize; n += got)
            {
                got = fin.read(buf, n, filesize - n);
            }
            fin.close();
        } catch(IOException ie)
        {
            System.out.println("read error");
        }//try
        
        String str = new String(buf);

        // The state variable drives the parse: 0 reads tiles, 1 is inside a comment, 2 reads the
        // width and 4 reads the height.
        for (int i = 0; i < filesize; i++)
        {
            // A '#' switches to comment state from any state, and everything up to the next CRLF
            // is ignored.
            if ("#" .equals(str.substring(i, i + "#".length())))
            {
                state = 1;
                i = i + "#".length() - 1;
                continue;
            }

            // i is moved onto the '\n'. Only a comment is ended here; in other states the loop
            // goes on with the '\n', which tile reading skips.
            if (str.startsWith("\r\n", i))
            {
                i = i + "\r\n".length() - 1;
                if (1 == state)
                {
                    state = 0;
                    continue;
                }//if
            }//if

            if (state != 1)
            {
                // The header looks like "@size:12-8", which gives length 12 and height 8.
                if (str.startsWith("@size:", i))
                {
                    state = 2;
                    i = i + "@size:".length() - 1;
                }
                else if (2 == state)
                {
                    if ((str.charAt(i) >= '0' && str.charAt(i) <= '9'))
                    {
                        // Builds the number one digit at a time: "12" gives 1, then 1*10+2 = 12.
                        // The byte cast keeps the value within -128 to 127.
                        tempNumber =
                            (byte) (tempNumber * 10 + (str.charAt(i) - '0'));
                    }
                    else if (str.charAt(i) == '-')
                    {
                        // The '-' ends the width and starts the height.
                        state = 4;
                        length = tempNumber;
                        if (log)
                        {
                            System.out.println("length is: " + length);
                        }
                        tempNumber = 0;
                    }
                    else
                    {
                        System.out.println(">>>>ERROR--parse .mp file error");
                        return null;
                    }//else
                }
                else if (4 == state)
                {
                    if ((str.charAt(i) >= '0' && str.charAt(i) <= '9'))
                    {
                        tempNumber =
                            (byte) (tempNumber * 10 + (str.charAt(i) - '0'));
                    }
                    else
                    {
                        // The first non-digit ends the height, and the grid is allocated height
                        // rows by length columns before tile reading begins.
                        state = 0;
                        height = tempNumber;
                        tempNumber = 0;
                        if (log)
                        {
                            System.out.println("height is: " + height);
                        }
                        mapBuf = new byte[height][length];
                    }
                }
                else if (0 == state)
                {
                    // Each tile is one character: '7' gives 7, 'c' gives 12 (2+10) and 'C' gives
                    // 38 (2+10+26).
                    if (str.charAt(i) >= '0' && str.charAt(i) <= '9')
                    {
                        tempNumber = (byte) (str.charAt(i) - '0');
                    }
                    else if (str.charAt(i) >= 'a' && str.charAt(i) <= 'z')
                    {
                        tempNumber = (byte) (str.charAt(i) - 'a' + 10);
                    }
                    else if (str.charAt(i) >= 'A' && str.charAt(i) <= 'Z')
                    {
                        tempNumber = (byte) (str.charAt(i) - 'A' + 10 + 26);
                    }
                    else
                    {
                        // Spaces, tabs and other separators are skipped without using up a tile.
                        continue;
                    }//else

                    // mapBuf exists only after the size header, so tiles must come after it.
                    mapBuf[row][col++] = tempNumber;

                    // After length tiles the next row starts; for width 12, the 13th tile goes to
                    // row 1, column 0.
                    if (col == length)
                    {
                        col = 0;
                        row++;
                    }
                    // Parsing stops once height full rows are read; any text after them is
                    // ignored.
                    if (row == height)
                    {
                        break;
                    }
                }//else
            }
        }//for

        if (log)
        {
            System.out.println();
            System.out.println("**************************************");
            for (int ii = 0; ii < height; ii++)
            {
                for (int j = 0; j < length; j++)
                {
                    System.out.print(mapBuf[ii][j] + "\t");
                }//for
                System.out.println();
            }//for
            System.out.println("**************************************");
            System.out.println();
        }

        // Sets this object's dimensions as well, so a direct call to loadMap keeps rows and cols
        // in step with the returned grid.
        rows =
            height;
        cols =
            length;
        return mapBuf;
    }
}
