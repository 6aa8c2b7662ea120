/*
 * Holds one SensorEvent and hands it to an observer's onSensorChanged on execute; the event is
 * kept by reference.
 */
package com.evralor.gpsapp.utils.commands;

import android.hardware.SensorEvent;

import com.evralor.gpsapp.listener.GPSInfoObserver;

public class NotifySensorChangedCommand  implements GPSHandlerCommand{
    SensorEvent sensorEvent;

    public NotifySensorChangedCommand(SensorEvent e) {
        sensorEvent = e;
    }

    @Override
    public void execute(GPSInfoObserver o) {
        o.onSensorChanged(sensorEvent);
    }
}
