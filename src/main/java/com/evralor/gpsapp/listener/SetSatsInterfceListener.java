/*
 * Receiver contract: accept a satellite iterator or a data string, clear the graph, and re-check
 * the measurement unit.
 */
package com.evralor.gpsapp.listener;

import android.location.GpsSatellite;

import java.util.Iterator;

public interface SetSatsInterfceListener {
	public void setSatellites(Iterator<GpsSatellite> satellites);
	public void clearGraph();
	public void setGPSData(String data);
	public void checkMeasurementUnit();
}
