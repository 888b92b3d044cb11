/*
 * Plain holder for one bottom bar entry: two icon ints, a display name and an int key.
 */
package nl.elletec.rtlxl.pojo.rtl;

public class BottomBarItem {
	public int bigIcon;
	public int smallIcon;
	public String name;
	public int abstractKey;
	
	/**
	 * The active id is stored as bigIcon and the inactive id as smallIcon, so swapping the first
	 * two arguments swaps the icons.
	 */
	public BottomBarItem(int activeId,int inactiveId, String name, int abstractKey){
		this.bigIcon=activeId;
		this.smallIcon=inactiveId;
		this.name=name;
		this.abstractKey=abstractKey;
	}
}
