/*
 * A MenuItem pairs a display label with an optional submenu, which MenuController opens when that
 * item is selected.
 */
package menu;

public final class MenuItem{
	private String label;
	private Menu submenu;
	
	public MenuItem( String label, Menu submenu ){
		this.label = label;
		this.submenu = submenu;
	}
	
	public final String getLabel(){
		return this.label;
	}
	
	final Menu getSubmenu(){
		return this.submenu;
	}
	
	public final boolean hasSubmenu(){
		if( this.submenu == null )
			return false;
		else
			return true;
	}
}
