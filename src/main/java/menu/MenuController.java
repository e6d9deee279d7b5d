/*
 * MenuController keeps a stack of menus, and the menu on top receives navigation and selection.
 * push clears the stack, so the pushed menu becomes the only one. openSubmenu stacks the selected
 * item's submenu, and goBack pops it again and resets its selection. paint draws every menu on the
 * stack, so parent menus are still painted along with the open submenu.
 */
package menu;

import javax.microedition.lcdui.Graphics;

import jlyz.gameapi.util.ObjectStack;

public final class MenuController{
	ObjectStack stack;
	
	public MenuController(){
		stack = new ObjectStack();
	}

	public final void push( Menu menu ){
		// Every menu already on the stack is reset and removed, so the new menu becomes the root.
		resetAll();
		stack.push(menu);
		menu.selectedIndex = 0;
		menu.scrollOffset = 0;
	}
	
	public final boolean openSubmenu(){
		Menu currentMenu = current();
		// This slot is null when the menu has no items.
		if( currentMenu.items[currentMenu.selectedIndex] != null ){
			if( currentMenu.items[currentMenu.selectedIndex].hasSubmenu() ){
				stack.push(currentMenu.items[currentMenu.selectedIndex].getSubmenu());
				return true;
			}
			else
				return false;
		}
		else
			return false;
	}
	
	public final boolean goBack(){
		// The root menu is never popped.
		if( stack.size() == 1 )
			return false;
		Menu menu = current();
		menu.selectedIndex = 0;
		menu.scrollOffset = 0;
		if( stack.pop() != null )
			return true;
		else
			return false;
	}
	
	public final void resetAll(){
		Object[] menus = stack.toArray();
		if( menus == null )
			return;
		for( int i=0; i<menus.length; ++i ){
			((Menu)menus[i]).selectedIndex = 0;
			((Menu)menus[i]).scrollOffset = 0;
		}
		stack.clear();
	}
	
	public final Menu current(){
		return (Menu)stack.peek();
	}
	
	public final void selectNext(){
		Menu menu = current();
		if( menu.selectedIndex < menu.count-1 ){
			menu.selectedIndex++;
			// For example, with visibleRows 3, moving from item 2 to item 3 keeps scrollOffset at
			// 2, so the window scrolls and shows items 1 to 3.
			if(menu.scrollOffset < menu.visibleRows-1 )// keep scrollOffset within the visible rows
				menu.scrollOffset++;
		}
		else if( menu.selectedIndex == menu.count-1 ){
			// Moving past the last item wraps back to the top.
			menu.selectedIndex = 0;
			menu.scrollOffset = 0;
		}
	}
	
	public final void selectPrevious(){
		Menu menu = current();
		if( 0 == menu.selectedIndex ){
			// The selection wraps to the last item. With count 7 and visibleRows 3, scrollOffset
			// becomes 2, so items 4 to 6 are shown.
			menu.selectedIndex = menu.count-1;
			if( menu.count < menu.visibleRows )// fewer items than visible rows
				menu.scrollOffset = menu.count-1;
			else
				menu.scrollOffset = menu.visibleRows-1;
		}
		else if( menu.selectedIndex>0 ){
			menu.selectedIndex--;
			if( menu.scrollOffset > 0 )
				menu.scrollOffset--;
		}
	}
	
	public final void paint( Graphics g ){
		Object[] menus = stack.toArray();
		for( int i=0; i<menus.length; ++i )
			((Menu)menus[i]).paint(g);
	}
}
