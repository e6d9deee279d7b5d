package jlyz.gameapi.map;

import jlyz.gameapi.basic.Point;

public final class MapCell {
  /**
   * Holds the grid byte of the target tile, filled in by GameMap.moveRole.
   */
  private byte value;
  private int level;
  Point point;

  public MapCell( int l ) {
    level = l;
  }

  public final void setValue( byte b ) {
    value = b;
  }

  /**
   * Stores a copy, so stepping the cell's point (as stepPoint does) never moves the actor's own
   * map position.
   */
  public final void setPoint( Point p ) {
    point = new Point( p );
  }

  public final int getLevel() {
    return level;
  }

  public final String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append( "Point: " );
    sb.append( point );
    sb.append( ", Value: " );
    sb.append( value );

    return sb.toString();
  }
}
