/*
 * Mutable integer pair used for both tile coordinates and pixel positions; holders copy values in
 * through the copy constructor or copyFrom rather than sharing instances.
 */
package jlyz.gameapi.basic;

public final class Point {
  private int xPos, yPos;

  public Point() {
    xPos = yPos = 0;
  }

  public Point( final int xPos, final int yPos ) {
    this.xPos = xPos;
    this.yPos = yPos;
  }

  /**
   * Copies both coordinates, so later edits to p leave this point alone.
   */
  public Point( final Point p ) {
    this.xPos = p.xPos;
    this.yPos = p.yPos;
  }

  public final void setX( int xPos ) {
    this.xPos = xPos;
  }

  public final void setY( int yPos ) {
    this.yPos = yPos;
  }

  public final void copyFrom( Point p ) {
    setPosition( p.getX(), p.getY() );
  }

  public final void setPosition( final int xPos, final int yPos ) {
    this.xPos = xPos;
    this.yPos = yPos;
  }

  public final int getX() {
    return xPos;
  }

  public final int getY() {
    return yPos;
  }

  /**
   * Compares coordinates only; equals is not overridden, so equals still compares identity.
   */
  public final boolean isSameAs( Point p ) {
    if ( this.xPos == p.xPos && this.yPos == p.yPos )
      return true;
    else
      return false;
  }

  /**
   * Renders as (x,y), e.g. (16,0).
   */
  public final String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append( "(" );
    sb.append( getX() );
    sb.append( "," );
    sb.append( getY() );
    sb.append( ")" );

    return sb.toString();
  }
}
