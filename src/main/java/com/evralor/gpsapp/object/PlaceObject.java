/*
 * Plain data holder for one place, with a factory that copies the current row of a database cursor
 * into a new instance; the fields are public and default to empty strings and zeros.
 */
package com.evralor.gpsapp.object;

import android.database.Cursor;

public class PlaceObject {
	
	public String title = "";
	public String description = "";
	public double longitude = 0;
	public double latitude = 0;
	public double altitude = 0;
	public long _id = 0;
	
	/**
	 * Reads only the row the cursor is positioned on, so the caller must move it there first; a
	 * missing column makes getColumnIndexOrThrow throw IllegalArgumentException, and the "desc"
	 * column fills description.
	 */
	public static PlaceObject fromCursor( Cursor coursor ) {
		
		PlaceObject poj = new PlaceObject();
		
		String title = coursor.getString(coursor.getColumnIndexOrThrow("title"));
		String desc = coursor.getString(coursor.getColumnIndexOrThrow("desc"));
		double lng = coursor.getDouble(coursor.getColumnIndexOrThrow("lng"));
		double lat = coursor.getDouble(coursor.getColumnIndexOrThrow("lat"));
		double alt = coursor.getDouble(coursor.getColumnIndexOrThrow("alt"));
		long id = coursor.getLong(coursor.getColumnIndexOrThrow("_id")); 
		
		poj.title = title;
		poj.description = desc;
		poj.longitude = lng;
		poj.latitude = lat;
		poj.altitude = alt;
		poj._id = id;
		
		return poj;
	}
}
