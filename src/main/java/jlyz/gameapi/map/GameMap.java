/*
 * Holds a tile map of several levels drawn as layers, a list of named roles and a scrolling view
 * onto the map. Setup order matters: construct with a level count, call reset to load the screen
 * and tile sizes, fill levels with addLevel and blocking values with setTileData, then addRole and
 * selectRole, which read tileSize and visibleTiles. Each moveRole call is one animation frame:
 * stepPoint finds the neighbouring cell, blocking layers can veto it, and for the selected role
 * the move functions either scroll the map by a pixel offset or slide the role on screen,
 * committing tile position and origin when the step's frames finish. Drawing places every tile
 * from mapOrigin plus that offset, and level 0's rows and cols bound movement and origin clamping.
 */
package jlyz.gameapi.map;

import javax.microedition.lcdui.Graphics;
import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Size;
import jlyz.gameapi.device.ScreenSizes;
import jlyz.gameapi.util.ImageUtil;

/*
功能：负责根据地图数据显示地图，控制人物移动
*/

public final class GameMap {

  /**
   * Indexed by level; addLevel fills levels and tilesets, and slots it never fills stay null.
   */
  private MapData[] levels;
  private ImageMapping[] tilesets;

  private int levelCount;
  /**
   * Grows by doubling; only the first roleCount entries are live.
   */
  private Actor[] roles;
  private byte roleCount;
  /**
   * Null until selectRole succeeds; drawAroundRole and drawCurrentRole need it set.
   */
  private Actor currentRole;

  private Size viewSize;
  private Size tileSize;
  private Size visibleTiles;
  private boolean moving;
  /**
   * mapOrigin is the map tile shown at the view's top-left; offset is the pixel shift added to
   * every drawn tile during a scrolling step.
   */
  private Point mapOrigin, offset;
  /**
   * Tile position of the view centre relative to mapOrigin, e.g. (5,4) for an 11x9 view.
   */
  private Point centerOffset;
  protected int[][] tileLengths;
  /**
   * Per level, a list of byte tile values that block movement; only layer slot 0 exists, and
   * tileLengths holds each list's length.
   */
  protected byte[][][] tileData;
  /**
   * Only mode 0 is handled by centerOnRole.
   */
  private byte mode;

  /**
   * Run by the constructor only for a positive level count.
   */
  private void initFields() { // 初始化成员属性
    roles = new Actor[1]; // 数组初始化,大小为 1，不够时扩容
    mapOrigin = new Point(); // 初始化坐标点
    centerOffset = new Point();
    offset = new Point();
    roleCount = 0;
    moving = false;
  }

  /**
   * Must run before addRole, selectRole or drawing. viewSize refers to the ScreenSizes instance
   * rather than a copy, so setViewSize writes into it.
   */
  public final void reset() { // 复位
    mode = 0;
    // 加载屏幕尺寸
    viewSize = ScreenSizes.screenSize;
    tileSize = ScreenSizes.tileSize; // 加载格子的尺寸
    updateViewSize(); // 更新视图尺寸
  }

  // levelCount 是地图层数
  public GameMap( final int levelCount ) { // 构造函数
    // On a non-positive count only an error is printed, so every array stays null and later calls
    // throw NullPointerException.
    if ( levelCount <= 0 ) { // 层数小于等于零,报错
      System.out.println( ">>>>ERROR--map level count is lower than zero" );
      return;
    }

    this.levelCount = levelCount; // 层数初值
    levels = new MapData[ levelCount ];
    tilesets = new ImageMapping[ levelCount ];
    // The second dimension is 1 because setTileData accepts only layer 0.
    tileData = new byte[ levelCount ][ 1 ][];
    tileLengths = new int[ levelCount ][ 1 ];

    initFields(); // 初始化成员属性
  }

  public final MapData getLevel( int idx ) {
    return levels[ idx ];
  }

  /**
   * Only a negative level is reported and skipped; a level at or above the constructor's count
   * throws ArrayIndexOutOfBoundsException.
   */
  public final void addLevel( int level, ImageMapping tileset, String mapFile, String className, final int fileSize, final boolean log ) {
    // 检查合法性,层号为负报错
    if ( level < 0 ) {
      System.out.println( ">>>>ERROR--map level is negative" );
      return;
    }

    levels[ level ] = new MapData( mapFile, className, fileSize, log );

    tilesets[ level ] = tileset;
  }

  /**
   * idx is a level index; values are copied, so the caller may reuse its array. An idx outside the
   * level count throws ArrayIndexOutOfBoundsException rather than IllegalArgumentException.
   */
  public final void setTileData( int idx, int layer, byte[] values )
  throws IllegalArgumentException {
    if ( layer >= 1 || layer < 0 )
      throw new IllegalArgumentException();
    if ( values == null )
      throw new IllegalArgumentException();

    tileData[ idx ][ layer ] = new byte[ values.length ];
    tileLengths[ idx ][ layer ] = values.length;
    System.arraycopy( values, 0, tileData[ idx ][ layer ], 0, values.length );
  }

  /**
   * Recomputes visibleTiles and centerOffset, but mapOrigin and screen positions keep their old
   * values until selectRole recentres.
   */
  public final void setViewSize( final Size s ) {
    viewSize.copyFrom( s );
    updateViewSize();
  }

  public final Point getMapOrigin() {
    return mapOrigin;
  }

  public final Size getVisibleTiles() {
    return visibleTiles;
  }

  /**
   * Fails with a printed error on any negative blocking layer or an existing name. The actor keeps
   * the caller's array. Its screen position comes from its map position minus mapOrigin, e.g. map
   * (7,3) with origin (2,0) gives pixels (80,48).
   */
  public final boolean addRole( Actor actor, int[] blockingLayers ) {
    // 图层检查
    for ( int i = 0; i < blockingLayers.length; i++ ) {
      if ( blockingLayers[ i ] < 0 ) { // 阻塞图层为负数
        System.out.println( ">>>>ERROR--map level is negative" );
        return false;
      }
    }

    // 人物名称检查
    for ( int i = 0; i < roleCount; i++ ) {
      if ( actor.name.equals( roles[i].name ) ) {
        System.out.println( ">>>>ERROR--character name repetition" );
        return false;
      }
    }

    // 关联人物与阻塞图层定义
    actor.blockingLayers = blockingLayers;

    // roles starts at length 1, so roleCount is at least 1 here and doubling always grows the
    // array.
    if ( roleCount == roles.length ) { // 数组已满
      Actor[] temp = new Actor[ 2 * roleCount ]; // 创建两倍大小的新缓冲区
      System.arraycopy( roles, 0, temp, 0, roleCount ); // 从 0 开始拷贝 roleCount 个到缓冲区
      roles = temp; // 赋值
    }

    roles[ roleCount++ ] = actor;
    // 相对地图原点的格子偏移乘以格子尺寸得到屏幕像素位置
    actor.setScreenPos( new Point( getRoleOffset( actor ).getX() * tileSize.getWidth(), getRoleOffset( actor ).getY() * tileSize.getHeight() ) );
    return true;
  }

  /**
   * Makes the first role with this name current and recentres the view on it; with no match
   * currentRole stays as it was.
   */
  public final boolean selectRole( String name ) {
    for ( int i = 0; i < roleCount; i++ ) {
      if ( name.equals( roles[i].name ) ) {
        currentRole = roles[i];
        
        centerOnRole();

        return true;
      }
    }

    System.out.println( ">>>>ERROR--character not in this map" );
    return false;
  }

  /**
   * Linear search by exact name; returns null when absent.
   */
  public final Actor findRole( String name ) {
    for ( int i = 0; i < roleCount; i++ )
      if ( name.equals( roles[i].name ) )
        return roles[i];

    return null;
  }

  /**
   * For the selected role the result comes from moveInDirection, true only on the frame that
   * finishes a step; every other path, including an unknown name, a map edge, a bad direction or a
   * blocked cell, returns true.
   */
  public final boolean moveRole( String name, byte direction, byte arg, MapCell cell ) { // 移动人物
    Actor actor;
    if ( ( actor = findRole( name ) ) == null ) { // 查找指定名称的人物
      System.out.println( ">>>>ERROR--character not in this map" );
      return true;
    }

    // A reference, not a copy; stepPoint copies it into cell before changing anything.
    Point actorPos = actor.mapPos;

    // Only the selected role's facing is recorded; other roles keep their old moveDir.
    if ( currentRole == actor ) // 当前人物记录朝向
      actor.moveDir = direction;

    if ( !stepPoint( actorPos, cell, direction ) ) { // 这一步拼出下一个要移动的 cell
      return true;
    } else {
      // 取目标格子的值
      cell.setValue( levels[ cell.getLevel() ].grid[ cell.point.getY() ][ cell.point.getX() ] );

      // Each blocking entry is used as a level index; the move stops if that level's grid value at
      // the target appears in its blocking value list.
      for ( int i = 0; i < actor.blockingLayers.length; i++ ) {
        if ( !lacksTileValue( actor.blockingLayers[i], levels[ actor.blockingLayers[i] ].grid[ cell.point.getY() ][ cell.point.getX() ] ) )
          return true;
      }

      if ( currentRole == actor ) // 则使主角移动
        return moveInDirection( actor, direction, arg, cell.point );
      else {
        // Other roles jump to the target tile at once, with no animation and no screen position
        // update.
        actor.setMapPos( cell.point ); // 非当前人物直接放到目标格子
      }
    }

    return true;
  }

  /**
   * Depends on mapOrigin, so it changes as the view scrolls; a role left of or above the view
   * gives negative values.
   */
  public final Point getRoleOffset( Actor actor ) { // 这个会因为屏幕移动而发生变化
    Point result = new Point();
    // 人物地图坐标相对地图原点(左上角)的偏移
    result.setX( actor.mapPos.getX() - mapOrigin.getX() );
    result.setY( actor.mapPos.getY() - mapOrigin.getY() );

    return result;
  }

  /**
   * Walks the visibleTiles grid starting at mapOrigin, skips cells outside this level's cols and
   * rows, and draws each mapped tile at (x*w + offset.x, y*h + offset.y); cells whose tile has no
   * image stay undrawn.
   */
  public final void drawLevel( Graphics g, final int level ) {
    for ( int y = 0; y < getVisibleTiles().getHeight(); y++ ) {
      for ( int x = 0; x < getVisibleTiles().getWidth(); x++ ) {

        if ( x + getMapOrigin().getX() < 0 || x + getMapOrigin().getX() >= levels[level].getCols() ) {
          continue;
        }
        if ( y + getMapOrigin().getY() < 0 || y + getMapOrigin().getY() >= levels[level].getRows() ) {
          continue;
        }

        ImageDes imageDes = tilesets[level].getImage( levels[level].getTile( new Point( x + getMapOrigin().getX(), y + getMapOrigin().getY() ) ) );
        if ( null != imageDes )
          imageDes.draw( g, new Point( x * imageDes.size.getWidth() + getOffset().getX(), y * imageDes.size.getHeight() + getOffset().getY() ) );
      }
    }
  }

  /**
   * Levels draw in index order, so higher indexes paint over lower ones.
   */
  public final void drawAll( Graphics g ) {
    for ( int i = 0; i < levelCount; i++ ) {
      drawLevel( g, i );
    }
  }

  /**
   * Passes the role's screen position and size, with source x = column * width and source y =
   * imageOffsetY, to ImageUtil.drawClipped.
   */
  public final void drawRole( Graphics g, Actor actor ) {
    if ( null == actor.image ) {
      System.out.println( ">>>>ERROR--role image is null(maybe not set)" );
      return;
    }
    // Frames for each direction sit side by side. With 4 frames per direction and moveDir 2, frame
    // 5 uses column 2*4 + 5%4 = 9.
    int firstColumn = actor.getMoveDir() * actor.framesPerDirection;
    int frame = actor.getFrame();
    int column = firstColumn + ( frame % actor.framesPerDirection );
    ImageUtil.drawClipped( g, actor.image.getImage(), actor.screenPos.getX(), actor.screenPos.getY(), actor.size.getWidth(), actor.size.getHeight(),
                column * actor.size.getWidth(), actor.imageOffsetY );
  }

  /**
   * Repaints the tiles around the selected role on each level in index order; currentRole must be
   * set.
   */
  public final void drawAroundRole( Graphics g ) {
    for ( int id = 0; id < levelCount; id++ ) {
      drawAroundRoleOnLevel( g, id );
    }
  }

  /**
   * Covers view cells one either side of the role, e.g. a role at view (5,4) redraws x 4..6 and y
   * 3..5, skipping cells off the map and using drawLevel's pixel formula.
   */
  public final void drawAroundRoleOnLevel( Graphics g, int id ) {
    Point role = getRoleOffset( currentRole );
    for ( int y = role.getY() - 1; y < role.getY() + 2; y++ ) {
      for ( int x = role.getX() - 1; x < role.getX() + 2; x++ ) {

        if ( x + getMapOrigin().getX() < 0 || x + getMapOrigin().getX() >= levels[id].getCols() ) {
          continue;
        }
        if ( y + getMapOrigin().getY() < 0 || y + getMapOrigin().getY() >= levels[id].getRows() ) {
          continue;
        }

        ImageDes imageDes = tilesets[id].getImage( levels[id].getTile( new Point( x + getMapOrigin().getX(), y + getMapOrigin().getY() ) ) );
        if ( null != imageDes )
          imageDes.draw( g, new Point( x * imageDes.size.getWidth() + getOffset().getX(), y * imageDes.size.getHeight() + getOffset().getY() ) );
      }
    }
  }

  public final void drawCurrentRole( Graphics g ) {
    drawRole( g, currentRole );
  }

  /**
   * idx is the level and i the layer slot; a linear scan of the stored list that returns false
   * when nothing was set for that level.
   */
  public final boolean hasTileValue( int idx, int i, byte value ) { /* 检查这一点的数值 */
    if ( tileData[ idx ][ i ] == null )
      return false;

    final int len = tileLengths[idx][i];
    for ( int j = 0; j < len; j++ ) {
      if ( tileData[ idx ][ i ][ j ] == value )
        return true;
    }

    return false;
  }

  // 检查值是否不在该层的数值表中
  public final boolean lacksTileValue( final int layer, final byte value ) {
    // layer is passed as the level index, and slot 0 is always the one checked.
    if ( !hasTileValue( layer, 0, value ) )
      return true;

    return false;
  }

  /**
   * Returns a copy so callers cannot change the live offset.
   */
  private Point getOffset() {
    return new Point( offset );
  }

  /* 根据方向计算下一格,初始化格子对象 */
  private boolean stepPoint( final Point current, MapCell cell, byte direction ) {
    // The cell gets a copy of current, so only the cell's point moves. Codes are 0 up, 1 down, 2
    // left, 3 right; at a map edge the coordinate stays and false is returned, with limits from
    // level 0's rows and cols.
    cell.setPoint( current );

    // 根据方向计算下一格
    switch ( direction ) {
    case 0:
      cell.point.setY( current.getY() > 0 ? current.getY() - 1 : current.getY() );
      return current.getY() != cell.point.getY() ? true : false;
    case 1:
      cell.point.setY( current.getY() < levels[0].rows - 1 ? current.getY() + 1 : current.getY() );
      return current.getY() != cell.point.getY() ? true : false;
    case 2:
      cell.point.setX( current.getX() > 0 ? current.getX() - 1 : current.getX() );
      return current.getX() != cell.point.getX() ? true : false;
    case 3:
      cell.point.setX( current.getX() < levels[0].cols - 1 ? current.getX() + 1 : current.getX() );
      return current.getX() != cell.point.getX() ? true : false;
    // An unknown code leaves the cell at current and returns false.
    default:
      System.out.println( ">>>>ERROR--direction error" );
      break;
    }

    return false;
  }

  /* 移动主角 */
  private boolean moveInDirection( Actor actor, byte direction, byte delta, final Point point ) {
    // Same direction codes as stepPoint; any other code returns false.
    switch ( direction ) {
    case 0:
      return moveUp( actor, point );
    case 1:
      return moveDown( actor, point );
    case 2:
      return moveLeft( actor, point );
    case 3:
      return moveRight( actor, point );
    default:
      System.out.println( ">>>>ERROR--direction error" );
      break;
    }

    return false;
  }

  /**
   * One frame of an upward step. The map scrolls, rather than the role sliding, while the origin
   * is below the top row and the role is at or above the centre row. With step 4 and 16-pixel
   * tiles, frames 1..3 shift by 4, 8 and 12 pixels; once frame reaches speed it resets to 0,
   * committing the map position.
   */
  private boolean moveUp( Actor actor, final Point point ) {
    boolean isStepEnd;

    // 得到角色相对地图原点的偏移
    final Point relativePoint = getRoleOffset( actor );

    // 到达上边缘时返回 false,不进行屏幕上的更新
    if ( mapOrigin.getY() == 0 && relativePoint.getY() == 0 )
      return false;

    // 推进动画帧
    isStepEnd = advanceFrame( actor );
    // 判断是否需要滚动地图
    if ( mapOrigin.getY() != 0 && relativePoint.getY() <= centerOffset.getY() )
      moving = true;
    else
      moving = false;

    // 一步走完时更新逻辑位置
    if ( isStepEnd )
      currentRole.setMapPos( point );

    // When scrolling, the role stays still on screen and the tiles shift down; on the final frame
    // frame is 0, so the offset returns to 0 as the origin moves up one row.
    if ( moving ) {
      if ( isStepEnd )
        // 地图原点上移一行
        mapOrigin.setY( mapOrigin.getY() - 1 );
      // 设置地图的像素偏移
      offset.setPosition( 0, actor.frame * tileSize.getHeight() / actor.step );
    } else {
      // 地图不滚动时移动角色的屏幕坐标
      actor.setScreenPos( new Point( getRoleOffset( actor ).getX() * tileSize.getWidth(), getRoleOffset( actor ).getY() * tileSize.getHeight() - ( actor.frame * tileSize.getHeight() / actor.step ) ) );
    }

    // True only on the frame that finishes the step.
    return isStepEnd;
  }

  /**
   * Mirror of moveUp: scrolls while the origin is short of level 0 rows minus visible rows and the
   * role is at or below the centre row.
   */
  private boolean moveDown( Actor actor, final Point point ) {
    boolean isStepEnd;

    final Point relativePoint = getRoleOffset( actor );

    // 到达下边缘时返回 false
    if ( mapOrigin.getY() == levels[0].rows - visibleTiles.getHeight() && relativePoint.getY() == visibleTiles.getHeight() - 1 )
      return false;


    isStepEnd = advanceFrame( actor );
    if ( mapOrigin.getY() != levels[0].rows - visibleTiles.getHeight() && relativePoint.getY() >= centerOffset.getY() )
      moving = true;
    else
      moving = false;

    if ( isStepEnd )
      currentRole.setMapPos( point );
    if ( moving ) {
      if ( isStepEnd ) {
        mapOrigin.setY( mapOrigin.getY() + 1 );
      }
      // Negative offset shifts tiles up as the view moves down.
      offset.setPosition( 0, -actor.frame * tileSize.getHeight() / actor.step );
    } else {
      // Without scrolling, the role's screen y moves frame*h/step pixels below its tile row.
      actor.setScreenPos( new Point( getRoleOffset( actor ).getX() * tileSize.getWidth(), getRoleOffset( actor ).getY() * tileSize.getHeight() + actor.frame * tileSize.getHeight() / actor.step ) );
    }

    return isStepEnd;
  }

  /**
   * Horizontal form of moveUp using x and centerOffset.x; a positive x offset shifts tiles right.
   */
  private boolean moveLeft( Actor actor, final Point point ) {
    boolean isStepEnd;

    final Point relativePoint = getRoleOffset( actor );

    if ( mapOrigin.getX() == 0 && relativePoint.getX() == 0 )
      return false;


    isStepEnd = advanceFrame( actor );
    if ( mapOrigin.getX() != 0 && relativePoint.getX() <= centerOffset.getX() )
      moving = true;
    else
      moving = false;

    if ( isStepEnd )
      currentRole.setMapPos( point );
    if ( moving ) {
      if ( isStepEnd ) {
        mapOrigin.setX( mapOrigin.getX() - 1 );
      }
      offset.setPosition( actor.frame * tileSize.getWidth() / actor.step, 0 );
    } else {
      actor.setScreenPos( new Point( getRoleOffset( actor ).getX() * tileSize.getWidth() - actor.frame * tileSize.getWidth() / actor.step, getRoleOffset( actor ).getY() * tileSize.getHeight() ) );
    }

    return isStepEnd;
  }

  /**
   * Horizontal form of moveDown; scrolls until the origin reaches level 0 cols minus visible
   * columns.
   */
  private boolean moveRight( Actor actor, final Point point ) {
    boolean isStepEnd;

    final Point relativePoint = getRoleOffset( actor );

    if ( mapOrigin.getX() == levels[0].cols - visibleTiles.getWidth() && relativePoint.getX() == visibleTiles.getWidth() - 1 )
      return false;


    isStepEnd = advanceFrame( actor );
    if ( mapOrigin.getX() != levels[0].cols - visibleTiles.getWidth() && relativePoint.getX() >= centerOffset.getX() ) {
      moving = true;
    } else {
      moving = false;
    }

    if ( isStepEnd ) {
      currentRole.setMapPos( point );
    }
    if ( moving ) {
      if ( isStepEnd ) {
        mapOrigin.setX( mapOrigin.getX() + 1 );
      }
      offset.setPosition( -actor.frame * tileSize.getWidth() / actor.step, 0 );
    } else {
      actor.setScreenPos( new Point( getRoleOffset( actor ).getX() * tileSize.getWidth() + actor.frame * tileSize.getWidth() / actor.step, getRoleOffset( actor ).getY() * tileSize.getHeight() ) );
    }

    return isStepEnd;
  }

  // 推进角色的动画帧,一步走完时归零并返回 true
  private boolean advanceFrame( Actor actor ) {
    actor.frame++;
    // A step lasts speed calls: with speed 4, calls 1 to 3 return false and the fourth resets
    // frame and returns true.
    if ( actor.frame == actor.speed ) {
      actor.frame = 0;
      return true;
    }

    return false;
  }

  /**
   * Counts only whole tiles, and the centre rounds down for even counts: 176x144 over 16x16 gives
   * 11x9 with centre (5,4), while 10 columns give centre 4.
   */
  private void updateViewSize() {
    visibleTiles = Size.divide( viewSize, tileSize );
    centerOffset.setX( ( visibleTiles.getWidth() - 1 ) / 2 );
    centerOffset.setY( ( visibleTiles.getHeight() -1) / 2 );
  }

  // 以当前人物为中心设置地图原点,并设置人物的屏幕坐标
  private void centerOnRole() {
    switch ( mode ) {
    case 0:
      // 图块级的原点偏移
      Point org = new Point();
      // Puts the role on the centre tile, then clamps near edges, e.g. role x 2 with centre 5
      // gives -3, clamped to 0, so the role draws in column 2.
      org.setX( ( currentRole.getMapPos().getX() - centerOffset.getX() ) );
      org.setY( ( currentRole.getMapPos().getY() - centerOffset.getY() ) );

      // 把原点限制在地图范围内
      if ( org.getX() < 0 ) {
        org.setX( 0 );
      } else if ( org.getX() + visibleTiles.getWidth() >= levels[0].cols ) {
        // Clamps so the last visible column is the last map column; 30 cols with 11 visible gives
        // at most 19.
        org.setX( levels[0].cols - visibleTiles.getWidth() );
      }

      if ( org.getY() < 0 ) {
        org.setY( 0 );
      } else if ( org.getY() + visibleTiles.getHeight() >= levels[0].rows ){
        org.setY( levels[0].rows - visibleTiles.getHeight() );
      }

      mapOrigin.copyFrom( org );
      // Sets the role's pixels from its view offset; offset is not reset here.
      currentRole.setScreenPos( new Point( getRoleOffset( currentRole ).getX() * tileSize.getWidth(), getRoleOffset( currentRole ).getY() * tileSize.getHeight() ) );

      break;
    default:
      break;
    }
  }
}
