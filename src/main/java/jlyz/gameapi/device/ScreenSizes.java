/*
 * Fixed 176x144-pixel screen and 16x16-pixel tiles, giving an 11x9 tile view.
 */
package jlyz.gameapi.device;

import jlyz.gameapi.basic.Size;

public final class ScreenSizes {
  public static final Size screenSize;

  public static final Size tileSize;

  static {
    screenSize = new Size( 176, 144 ); // 176x144
    tileSize = new Size( 16, 16 );
  }
}
