package jlyz.gameapi.device;

import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Size;

public final class ScreenSizes {
  public static final Size screenSize;

  public static final Size tileSize;

  static {
    new Size( 176, 208 );
    // With 16x16 tiles this view holds 11x9 whole tiles.
    screenSize = new Size( 176, 144 ); // 176x144
    new Size( 128, 128 );
    tileSize = new Size( 16, 16 );
    new Point( 80, 96 );
    new Point( 80, 64 );
    new Point( 64, 64 );
  }
}
