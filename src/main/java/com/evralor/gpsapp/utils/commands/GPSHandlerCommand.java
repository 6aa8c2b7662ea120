/*
 * A stored notification, delivered later to the observer passed to execute.
 */
package com.evralor.gpsapp.utils.commands;

import com.evralor.gpsapp.listener.GPSInfoObserver;

public interface GPSHandlerCommand {
    void execute(GPSInfoObserver observer);
}
