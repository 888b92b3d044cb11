/*
 * Pairs two int values, set once by the constructor, for a bottom bar icon's inactive and active
 * states.
 */
package nl.elletec.rtlxl.pojo.rtl;

public class BottomBarIcon {

	public int inactiveResource;
	public int activeResource;
	
	public BottomBarIcon(int inactiveResource, int activeResource) {
		super();
		this.inactiveResource = inactiveResource;
		this.activeResource = activeResource;
	}
}
