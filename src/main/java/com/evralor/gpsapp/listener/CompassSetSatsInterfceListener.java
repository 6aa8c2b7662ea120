/*
 * Callback contract that hands a receiver the satellites together with their GPS status snapshot.
 */
package com.evralor.gpsapp.listener;

import android.location.GpsSatellite;
import android.location.GpsStatus;

public interface CompassSetSatsInterfceListener {
	public void setSatellites(Iterable<GpsSatellite> gpsSatellites, GpsStatus gpsStatus);
}
