import javax.microedition.lcdui.Graphics;

/**
 * This class keeps a cyclic selection among four entries and draws
 * the background together with a marker at the selected entry.
 */


public final class Compass {


    static final int[] directions = {
            0, 1, 2, 3
    };


    static int facing = 0;


    static final void previousFacing() {


        // Adding the length before the modulo keeps the result non-negative, so from 0 it wraps to
        // 3 instead of -1.
        facing = (facing - 1 + directions.length) % directions.length;


    }


    static final void nextFacing() {


        facing = (facing + 1) % directions.length;


    }


    static final void paint(Graphics graphics) {


        graphics.drawImage(ImageAssets.menuImage.getImage(), 0, 0, Graphics.TOP | Graphics.LEFT);


        // The marker moves 22 pixels per entry, so facing 2 draws at x = 89 + 44 = 133.
        graphics.drawImage(ImageAssets.headImage.getImage(), 89 + 22 * facing, 122, Graphics.TOP | Graphics.LEFT);


    }


}
