/*
 * Mutable width and height pair used for screen, tile and image sizes.
 */
package jlyz.gameapi.basic;

public final class Size {
  private int width, height;

  public Size() {
    width = height = 0;
  }

  public Size( final int width, final int height ) {
    this.width = width;
    this.height = height;
  }

  public Size( final Size size ) {
    this.width = size.width;
    this.height = size.height;
  }

  public final int getWidth() {
    return width;
  }

  public final int getHeight() {
    return height;
  }

  public final void copyFrom( Size s ) {
    this.width = s.width;
    this.height = s.height;
  }

  /**
   * Per-axis integer division that drops remainders: 176x144 over 16x16 gives 11x9; a zero width
   * or height in r throws ArithmeticException.
   */
  public final static Size divide( Size l, Size r ) {
    Size s = new Size();
    s.width = l.width / r.width;
    s.height = l.height / r.height;

    return s;
  }

  /**
   * Prints as L:width,H:height, e.g. L:16,H:16.
   */
  public final String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append( "L:" );
    sb.append( getWidth() );
    sb.append( ",H:" );
    sb.append( getHeight() );

    return sb.toString();
  }
}
