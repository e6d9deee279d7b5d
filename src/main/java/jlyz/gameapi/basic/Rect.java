/*
 * Rectangle made of its own top-left Point and Size: the constructor and copyFrom copy values into
 * them, but the getters hand out those internal objects, so a caller's changes alter the
 * rectangle.
 */
package jlyz.gameapi.basic;

public final class Rect {

  private Point topLeft;
  private Size size;

  public Rect(){
    topLeft = new Point();
    size = new Size();
  }

  public Rect(Point tl, Size s) {
    topLeft = new Point();
    size = new Size();

    topLeft.copyFrom( tl );
    size.copyFrom( s );
  }

  public final void copyFrom( Rect r ) {
    topLeft.copyFrom( r.topLeft );
    size.copyFrom( r.size );
  }

  public final Point getTopLeft() {
    return topLeft;
  }

  public final Size getSize() {
    return size;
  }

  public final String toString() {
    return new StringBuffer().append( "TL is: " ).append( topLeft ).append( ". Size is: " ).append( size ).append( "." ).toString();
  }
}
