/**
 * Singly linked node holding one Discoverable dependency and the next node; Testimony chains these
 * into its dependency list.
 */
final class Link{
	private Discoverable dependency;
	private Link next;
	
	public Link(Discoverable dependency){
		this.dependency = dependency;
		this.next = null;
	}
	
	final Discoverable getDependency(){
		return dependency;
	}
	
	final Link getNext(){
		return next;
	}
	
	final Link setNext(Link next){
		this.next = next;
		return next;
	}
	
}//end of class Link
