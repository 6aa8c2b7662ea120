/*
 * Mutable pair of a title and an icon resource id for a drawer entry.
 */
package com.evralor.gpsapp.util;

public class DrawerItem {

	public String title;
	public int iconRes;

	public DrawerItem( String title, int iconRes ) {
		
		this.title = title;
		this.iconRes = iconRes;
	}
}
