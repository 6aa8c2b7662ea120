/*
 * Callback contract with two click events, each carrying the selected PlaceObject.
 */
package com.evralor.gpsapp.listener;

import com.evralor.gpsapp.object.PlaceObject;

public interface PlaceClickListener {
	
	public void onClick(PlaceObject place);
	public void onPlaceClick(PlaceObject place);
}
