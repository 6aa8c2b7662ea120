/*
 * Holds a GPS status event code and status object, and hands both to an observer's
 * gpsStatusChanged on each execute.
 */
package com.evralor.gpsapp.utils.commands;

import android.location.GpsStatus;

import com.evralor.gpsapp.listener.GPSInfoObserver;

public class NotifyGpsStatusChangedCommand implements GPSHandlerCommand {
    /**
     * The event code is passed on as given; no range is checked here.
     */
    int event;
    GpsStatus gpsStatus;

    public NotifyGpsStatusChangedCommand(int e, GpsStatus status) {
        event = e;
        gpsStatus = status;
    }

    @Override
    public void execute(GPSInfoObserver o) {
        o.gpsStatusChanged(event, gpsStatus);
    }
}
