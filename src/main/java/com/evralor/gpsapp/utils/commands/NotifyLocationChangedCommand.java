/*
 * Holds one Location and passes that same reference to an observer's locationChanged on each
 * execute.
 */
package com.evralor.gpsapp.utils.commands;

import android.location.Location;

import com.evralor.gpsapp.listener.GPSInfoObserver;

public class NotifyLocationChangedCommand implements GPSHandlerCommand {
    /**
     * Stored by reference only, so a Location changed elsewhere is seen by observers.
     */
    Location location;

    public NotifyLocationChangedCommand(Location l) {
        location = l;
    }

    @Override
    public void execute(GPSInfoObserver o) {
        o.locationChanged(location);
    }
}
