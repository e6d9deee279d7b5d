import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Rect;
import jlyz.gameapi.util.ImageHolder;
import jlyz.gameapi.util.WrappedTextBox;

/**
 * This class contains <code>MapEntity</code> objects that are unlocked once they are available.
 * It displays those objects as a grid as well as the object's description.
 */


public final class ItemPanel extends WrappedTextBox {


    /**
     * The index of the entity that is currently being highlighted.
     */


    int selectedIndex;


    /**
     * The index of the entity that is currently being excluded from display.
     */


    int excludedIndex;


    MapEntity[] items;


    /**
     * The offset of the title label.
     */


    Point titleOffset;


    /**
     * The offset of the item icons.
     */


    Point itemOffset;


    ItemPanel(ImageHolder image, Point pos, Font font, Point offset, Rect bounds, Point titleOffset, Point itemOffset) {
        super(image, pos, font, offset, bounds);


        this.titleOffset = new Point(titleOffset);


        this.itemOffset = new Point(itemOffset);


        // -1 means nothing is selected. getSelected then returns null and paint skips the title
        // and highlight.
        selectedIndex = -1;


    }


    /**
     * Sets up the panel to display a new set of objects.
     * It automatically selects the first available object for viewing.
     */

    final void setItems(MapEntity[] items, int excludedIndex) {
        // The array is kept by reference, so later changes to it show on the next paint.
        this.items = items;


        this.excludedIndex = excludedIndex;


        selectedIndex = -1;


        // Picks the lowest non-null index that is not excluded. The selection stays -1 if there is
        // none.
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && i != excludedIndex) {


                selectedIndex = i;


                break;


            }


        }


        if (selectedIndex != -1) {
            // The description always follows the selection, and the empty string clears it when
            // nothing is available.
            setText(items[selectedIndex].description, 7);

        } else {
            setText("", 7);

        }


    }


    /**
     * Selects an item on the left side of the current item.
     */

    final void selectPrevious() {
        // With no selection there is nothing to move from. This also keeps an empty array out of
        // the modulo below.
        if (selectedIndex == -1) {


            return;


        }


        // Walks left with wraparound and stops once back at the current index, so the selection
        // stays put if no other entry qualifies. From index 0 of 12 it tries 11 first.
        for (int i = (selectedIndex - 1 + items.length) % items.length;


             i != selectedIndex; i = (i - 1 + items.length) % items.length) {


            if (items[i] != null && i != excludedIndex) {


                selectedIndex = i;


                setText(items[i].description, 7);


                return;


            }


        }


    }


    /**
     * Selects an item to the right of the current item.
     */

    final void selectNext() {
        if (selectedIndex == -1) {


            return;


        }


        // The same walk to the right, so from index 11 of 12 it tries 0 next.
        for (int i = (selectedIndex + 1) % items.length;


             i != selectedIndex; i = (i + 1) % items.length) {


            if (items[i] != null && i != excludedIndex) {


                selectedIndex = i;


                setText(items[i].description, 7);


                return;


            }


        }


    }


    final MapEntity getSelected() {
        if (selectedIndex == -1) {
            return null;


        }


        return items[selectedIndex];


    }


    /**
     * Draws the backdrop, the title, and the items.
     *
     * @param g The graphics object
     */


    public final void paint(Graphics g) {
        // Drawn first so that the icons, outlines and title below paint over it.
        super.paint(g);


        // Draws the items

        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && i != excludedIndex) {
                // The grid has six columns of 16-pixel cells, so index 7 draws at offset (16, 16).
                items[i].image.draw(g, new Point(bounds.getTopLeft().getX() + itemOffset.getX() + i % 6 * 16, bounds.getTopLeft().getY() + itemOffset.getY() + (i / 6) * 16));

            }


        }


        // Set the clipping area to the size of the image

        g.setClip(bounds.getTopLeft().getX(),


                bounds.getTopLeft().getY(),


                image.getImage().getWidth(),


                image.getImage().getHeight());


        // Draws the outlines of the event items boxes

        g.setColor(0x000000);


        // Outlines are drawn for every slot, including empty and excluded ones.
        for (int i = 0; i < items.length; i++) {


            // Draws rectangles of 16 by 16 above the items

            g.drawRect(bounds.getTopLeft().getX() + itemOffset.getX() + i % 6 * 16,
                    bounds.getTopLeft().getY() + itemOffset.getY() + (i / 6) * 16, 16, 16);


        }


        // The name is shifted left by 6 pixels per character, so a three-character name starts 18
        // pixels left of titleOffset.
        if (selectedIndex != -1) {
            // Draws the selected item's name, shifted left by its length

            g.drawString(items[selectedIndex].name,
                    bounds.getTopLeft().getX() + titleOffset.getX() - items[selectedIndex].name.length() * 6,
                    bounds.getTopLeft().getY() + titleOffset.getY(),
                    Graphics.TOP | Graphics.LEFT);


            // Highlights the selected item

            g.setColor(0xff0000);


            // The red outline is drawn after the black ones so that it covers the selected cell's
            // border.
            g.drawRect(bounds.getTopLeft().getX() + itemOffset.getX() + selectedIndex % 6 * 16,
                    bounds.getTopLeft().getY() + itemOffset.getY() + (selectedIndex / 6) * 16, 16, 16);


        }


    }


}
