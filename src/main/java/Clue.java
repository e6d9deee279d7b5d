/*
 * Builds a fixed table of twelve map clues, each with a name, a description and a 16x16 image cell
 * taken from the shared evidence image, and looks clues up by name. initClues must run before
 * indexOf or any read of clues, since the array is null until then. A clue's discovered flag is
 * package-visible, and isDiscovered and isResolved both report it.
 */
import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Size;
import jlyz.gameapi.map.ImageDes;

public final class Clue extends MapEntity implements Discoverable {

  /**
   * Each clue image is one 16x16 cell; clue i sits at x = 16*i, y = 0, so index 4 starts at
   * (64,0).
   */
  public static final Size cellSize = new Size( 16, 16 );
  /**
   * Null until initClues runs; each call builds a new array, so earlier discovered flags are lost.
   */
  public static Clue[] clues;

  boolean discovered = false;

  Clue( String name, String description, ImageDes image ) {
    super( name, description, image );
  }

  public final boolean isDiscovered() {
    return discovered;
  }

  public final boolean isResolved() {
    return discovered;
  }

  /**
   * Exact string match where the first hit wins; returns -1 when nothing matches.
   */
  static final int indexOf( String n ) {
    for ( int i = 0; i < clues.length; i++ ) {
      if ( n.compareTo( clues[i].name ) == 0 )
        return i;
    }
    return -1;
  }

  static final void initClues() {
    clues = new Clue[12];
    clues[0] = new Clue( "佛像", "佛像：佛像前还有未燃尽的香烛和祭品，发现自林鹏举房间。", new ImageDes( ImageAssets.evidenceImage, new Point( 0, 0 ), cellSize ) );
    clues[1] = new Clue( "人参", "人参：品相很好，看起来相当名贵，发现自包氏房间。", new ImageDes( ImageAssets.evidenceImage, new Point( 16, 0 ), cellSize ) );
    clues[2] = new Clue( "画像", "画像：画像上是一个年轻貌美的女子，发现自林之平房间。", new ImageDes( ImageAssets.evidenceImage, new Point( 32, 0 ), cellSize ) );
    clues[3] = new Clue( "打猎工具", "打猎工具：装备齐全，很专业，发现自林氏厢房。", new ImageDes( ImageAssets.evidenceImage, new Point( 48, 0 ), cellSize ) );
    clues[4] = new Clue( "草药", "草药：标签写着“葛老爷”，发现自葛展飞房间。", new ImageDes( ImageAssets.evidenceImage, new Point( 64, 0 ), cellSize ) );
    clues[5] = new Clue( "玉雕", "玉雕：晶莹剔透，乃世间珍品，发现自葛氏厢房。", new ImageDes( ImageAssets.evidenceImage, new Point( 80, 0 ), cellSize ) );
    clues[6] = new Clue( "银两", "银两：几百两银子，发现自王小顺房间。", new ImageDes( ImageAssets.evidenceImage, new Point( 96, 0 ), cellSize ) );
    clues[7] = new Clue( "病人记录", "病人记录：上面可以查到葛老爷的病情记录，发现自郭千房间。", new ImageDes( ImageAssets.evidenceImage, new Point( 112, 0 ), cellSize ) );
    clues[8] = new Clue( "胭脂", "胭脂：只剩了一半左右，发现自郭千房间。", new ImageDes( ImageAssets.evidenceImage, new Point( 128, 0 ), cellSize ) );
    clues[9] = new Clue( "帐簿", "帐簿：记录着盐商每次进货的情况，发现自孙友财房间。", new ImageDes( ImageAssets.evidenceImage, new Point( 144, 0 ), cellSize ) );
    clues[10] = new Clue( "木棒", "木棒：上面留有血迹，经检验是林鹏举的，发现自案发现场。", new ImageDes( ImageAssets.evidenceImage, new Point( 160, 0 ), cellSize ) );
    clues[11] = new Clue( "细绳", "细绳：一根很长的细绳，发现自案发现场。", new ImageDes( ImageAssets.evidenceImage, new Point( 176, 0 ), cellSize ) );
  }

}
