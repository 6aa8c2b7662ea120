/*
 * Holds an NMEA sentence with its timestamp and passes both, timestamp first, to an observer's
 * nmeaReceived on execute.
 */
package com.evralor.gpsapp.utils.commands;

import com.evralor.gpsapp.listener.GPSInfoObserver;

public class NotifyNmeaReceivedCommand implements GPSHandlerCommand {
    long timestamp;
    String nmea;

    public NotifyNmeaReceivedCommand(long ts, String str) {
        timestamp = ts;
        nmea = str;
    }

    @Override
    public void execute(GPSInfoObserver o) {
        o.nmeaReceived(timestamp, nmea);
    }
}
