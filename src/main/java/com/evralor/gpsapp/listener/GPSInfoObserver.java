/*
 * Declares callbacks that an implementer receives for satellite status events, location fixes,
 * provider enable, disable and status changes, raw NMEA sentences, and sensor readings; nothing
 * here fixes an order.
 */
package com.evralor.gpsapp.listener;

import android.hardware.SensorEvent;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;

public interface GPSInfoObserver {
	
	public void gpsStatusChanged(int event, GpsStatus status);
	public void locationChanged(Location location);
	public void locationProviderDisabled(String provider);
	public void locationProviderEnabled(String provider);
	public void locationStatusChanged(String provider, int status, Bundle extras);
	public void nmeaReceived(long timestamp, String nmea);
	public void onSensorChanged(SensorEvent event);
}
