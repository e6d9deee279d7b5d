/*
 * Keeps a running score and draws it into the 16-pixel strip under the map view. Callers change
 * score only through the fixed add and deduct methods. drawScore paints the status bar and then
 * the digits, cut from numberImage by a static table shared by every instance.
 */
import javax.microedition.lcdui.Graphics;

import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Size;
import jlyz.gameapi.map.ImageDes;
import jlyz.gameapi.util.ImageHolder;

/**
 * The score starts at 1000 and every change below is a multiple of 100, so its ones digit stays 0.
 */
public final class ScoreDisplay {
    int score = 1000;

    ImageHolder statusBarSprite = ImageAssets.statusBarImage;

    /**
     * Digit n is the 11x12 cell at x = 11 * n of numberImage, so 7 starts at x 77.
     */
    static ImageDes[] digitSprites = new ImageDes[10];

    static {
        digitSprites[0] = new ImageDes(ImageAssets.numberImage, new Point(0, 0), new Size(11, 12));
        digitSprites[1] = new ImageDes(ImageAssets.numberImage, new Point(11, 0), new Size(11, 12));
        digitSprites[2] = new ImageDes(ImageAssets.numberImage, new Point(22, 0), new Size(11, 12));
        digitSprites[3] = new ImageDes(ImageAssets.numberImage, new Point(33, 0), new Size(11, 12));
        digitSprites[4] = new ImageDes(ImageAssets.numberImage, new Point(44, 0), new Size(11, 12));
        digitSprites[5] = new ImageDes(ImageAssets.numberImage, new Point(55, 0), new Size(11, 12));
        digitSprites[6] = new ImageDes(ImageAssets.numberImage, new Point(66, 0), new Size(11, 12));
        digitSprites[7] = new ImageDes(ImageAssets.numberImage, new Point(77, 0), new Size(11, 12));
        digitSprites[8] = new ImageDes(ImageAssets.numberImage, new Point(88, 0), new Size(11, 12));
        digitSprites[9] = new ImageDes(ImageAssets.numberImage, new Point(99, 0), new Size(11, 12));
    }

    /**
     * Each digit indexes digitSprites, so score must stay between 0 and 99999. For example, 1300
     * gives digits 0, 1, 3, 0. The leading 0 is skipped, and 1, 3 and 0 land at x 126, 137 and
     * 148, followed by the fixed 0 at 159, reading 1300.
     */
    final void drawScore(Graphics g) {
        // 取出万、千、百、十位数字，个位固定绘制为 0
        int[] digits;
        digits = new int[4];
        digits[0] = this.score / 10000;
        digits[1] = this.score % 10000 / 1000;
        digits[2] = this.score % 1000 / 100;
        digits[3] = this.score % 100 / 10;

        // The clip limits drawing to the 176x16 strip below the 176x192 map view.
        g.setClip(0, 192, 176, 16);
        g.drawImage(this.statusBarSprite.getImage(), 0, 192, Graphics.TOP | Graphics.LEFT);
        // 跳过开头的 0
        boolean started = false;

        for (int i = 0; i < 4; ++i) {
            if (started || digits[i] > 0) {
                started = true;
                digitSprites[digits[i]].draw(g, new Point(115 + i * 11, 194));
            }
        }

        // This 0 is drawn even when no digit above was, so a score under 10 shows a single 0.
        digitSprites[0].draw(g, new Point(115 + 4 * 11, 194));
    }

    final void addPoints300() {
        this.score += 300;
    }

    final void addPoints1000() {
        this.score += 1000;
    }

    final void addPoints3000() {
        this.score += 3000;
    }

    final void addPoints2000() {
        this.score += 2000;
    }

    final void deductPoints1000() {
        this.score -= 1000;
    }

    final void deductPoints500() {
        this.score -= 500;
    }

    final void deductPoints100() {
        this.score -= 100;
    }
}
