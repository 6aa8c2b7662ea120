/*
 * Callback contract for receiving location fixes, raw NMEA sentences and satellite status
 * iterators from a GPS source.
 */
package com.evralor.gpsapp.listener;

import android.location.GpsSatellite;
import android.location.Location;

import java.util.Iterator;

public interface GPSDataListener {

	public void locationChanged(Location loc);
	public void onNmeaRcvd(String nmea);
	public void onGpsStatusRcvd(Iterator<GpsSatellite> status);
}
