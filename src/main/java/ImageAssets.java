/*
 * Loads every sprite sheet once and keeps each in a shared static ImageHolder that the map and
 * score code read. MapController cuts 16x16 tiles from sceneImage and witnessImage, and
 * ScoreDisplay cuts its digits from numberImage.
 */
import jlyz.gameapi.util.ImageHolder;
import jlyz.gameapi.util.ImageUtil;

public final class ImageAssets {
    /**
     * Static initialisers run together on first use of the class, so touching any one field loads
     * every image listed here.
     */
    static final ImageHolder logoImage = new ImageHolder(ImageUtil.loadImage("/logo.png"));
    static final ImageHolder logo1Image = new ImageHolder(ImageUtil.loadImage("/logo1.png"));

    static final ImageHolder menuImage = new ImageHolder(ImageUtil.loadImage("/menu.png"));
    static final ImageHolder headImage = new ImageHolder(ImageUtil.loadImage("/head.png"));

    static final ImageHolder govImage = new ImageHolder(ImageUtil.loadImage("/gov.png"));
    static final ImageHolder mapImage = new ImageHolder(ImageUtil.loadImage("/map.png"));
    static final ImageHolder dingImage = new ImageHolder(ImageUtil.loadImage("/ding.png"));
    static final ImageHolder witnessImage = new ImageHolder(ImageUtil.loadImage("/witness.png"));

    static final ImageHolder evidenceImage = new ImageHolder(ImageUtil.loadImage("/evidence.png"));

    static final ImageHolder sceneImage = new ImageHolder(ImageUtil.loadImage("/scene.png"));
    static final ImageHolder boardImage = new ImageHolder(ImageUtil.loadImage("/board.png"));
    static final ImageHolder arrowImage = new ImageHolder(ImageUtil.loadImage("/arrow.png"));

    static final ImageHolder statusBarImage = new ImageHolder(ImageUtil.loadImage("/statusBar.png"));
    static final ImageHolder numberImage = new ImageHolder(ImageUtil.loadImage("/number.png"));
}
