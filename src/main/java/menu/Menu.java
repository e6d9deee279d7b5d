/*
 * Menu keeps a fixed-size array of items and paints a window of at most visibleRows labels over a
 * background image, drawing the selected label in the selected colour. MenuController changes
 * selectedIndex and scrollOffset directly, and paint reads both to choose which items to draw.
 * paint clips drawing to the image's bounds and restores the caller's clip afterwards.
 */
package menu;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import jlyz.gameapi.basic.Point;
import jlyz.gameapi.util.ImageHolder;

/*
 * This menu auto vertically align items.
 */
public final class Menu{
	/**
	 * The items array is allocated with capacity slots, and count is how many of them are filled
	 * from index 0.
	 */
	int capacity;
	int count;
	int visibleRows;
	
	/**
	 * This is the row the selected item takes inside the visible window, so the first item drawn
	 * is selectedIndex minus scrollOffset.
	 */
	int scrollOffset;
	int selectedIndex;
	
	ImageHolder image;
	Point position;
	Point offset;
	MenuItem items[];
	
	int normalRed, normalGreen, normalBlue;
	int selectedRed, selectedGreen, selectedBlue;
	
	Font font;
	
	public Menu( ImageHolder image, int capacity, int visibleRows, Font font ){
		this.image = image;
		this.capacity = capacity;
		items = new MenuItem[capacity];
		
		position = new Point();
		offset = new Point();
		selectedIndex = 0;
		this.visibleRows = visibleRows;
		
		this.font = font;
		
		// By default, unselected labels are black and the selected label is red.
		setColors( 0, 0, 0, 0xff, 0, 0 );
	}
	
	public final void setPosition( Point p ){
		position.copyFrom(p);
	}
	
	public final void setOffset( Point p ){
		offset.copyFrom(p);
	}

	// this function add a menu item, if add success returns true, otherwise returns false.
	public final boolean addItem( MenuItem item ){
		// When the menu is full the item is rejected and the array stays unchanged.
		if( count == capacity )
			return false;
		
		items[count++] = item;
		return true;
	}
	
	/**
	 * If no item was ever added, this returns the empty slot at index 0, which is null.
	 */
	public final MenuItem getSelectedItem(){
		return items[selectedIndex];
	}
	
	public final void setColors( int normRed, int normGreen, int normBlue,
			int selRed, int selGreen, int selBlue ){
		normalRed = normRed;  normalGreen = normGreen;  normalBlue = normBlue;
		selectedRed = selRed;  selectedGreen = selGreen;  selectedBlue = selBlue;
	}
	
	final void paint( Graphics g ){
		
		if( font != null )
			g.setFont(font);
		
		// save old clip area
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipW = g.getClipWidth();
		int oldClipH = g.getClipHeight();
		
		int fontHeight = g.getFont().getHeight();
		
		// Labels that run past the background image are cut off at its edges.
		g.setClip(position.getX(), position.getY(), image.getImage().getWidth(), image.getImage().getHeight() );
		g.drawImage(image.getImage(), position.getX(), position.getY(), Graphics.TOP|Graphics.LEFT);
		
		int rowCount = 0;
		// start drawing from the first visible row
		g.setColor(normalRed, normalGreen, normalBlue);
		// For example, with selectedIndex 5, scrollOffset 2 and visibleRows 3, items 3, 4 and 5
		// are drawn, and item 5 lands on the last row.
		for( int i=selectedIndex-scrollOffset; i<count; ++i ){
			if( i == selectedIndex ){
				g.setColor( selectedRed, selectedGreen, selectedBlue );
				g.drawString(items[i].getLabel(), position.getX()+offset.getX(), position.getY()+offset.getY()+rowCount*fontHeight, Graphics.TOP|Graphics.LEFT);
				g.setColor(normalRed, normalGreen, normalBlue);
			}
			else
				g.drawString(items[i].getLabel(), position.getX()+offset.getX(), position.getY()+offset.getY()+rowCount*fontHeight, Graphics.TOP|Graphics.LEFT);
			++rowCount;
			if( rowCount == visibleRows )
				break;
		}
		
		// Restore the old clip area
		g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
	}
}
