package menu;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import jlyz.gameapi.basic.Point;
import jlyz.gameapi.basic.Rect;
import jlyz.gameapi.map.ImageDes;
import jlyz.gameapi.util.ImageHolder;
import jlyz.gameapi.util.WrappedTextBox;

/*
 * Map menu is a text box and a map view. The map view is drawn at a fixed
 * offset from the content box's top-left corner and can not be moved.
 */
public final class MapMenu extends WrappedTextBox{
	ImageDes mapView;
	Point offset;
	
	public MapMenu( ImageHolder image, Point textOffset, Font font, Point imageOffset, 
			Rect contentBox, Point mapViewOffset ){
		super( image, textOffset, font, imageOffset, contentBox );
		this.offset = new Point(mapViewOffset);
	}
	
	public final void setMapView( ImageDes mapView ){
		this.mapView = mapView;
	}
	
	public final void paint( Graphics g ){
		super.paint(g);
		
		// Recomputed each paint, e.g. content box at (10,20) with offset (4,6) draws the map at
		// (14,26).
		Point tempOff = new Point();
		tempOff.setPosition(bounds.getTopLeft().getX()+offset.getX(), bounds.getTopLeft().getY()+offset.getY());
		// setMapView must be called before the first paint.
		mapView.draw(g,tempOff);
	}
}
