package com.talnolin.odishanews;

/**
 * Lets the host activity react to nav drawer selection, by position or by name.
 */
public interface DrawerCallbacks {
	
	//This interface is used for the parent activity to interact with the nav drawer.
	
	public void onNavigationDrawerItemSelected(int position);
	
	/**
	 * Selection reported by item name instead of by index.
	 */
	public void onNAvigationDrawerItem(String name);
}
