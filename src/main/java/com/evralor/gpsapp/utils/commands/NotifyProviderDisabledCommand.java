/*
 * Holds a provider name and reports it to an observer's locationProviderDisabled on each execute.
 */
package com.evralor.gpsapp.utils.commands;

import com.evralor.gpsapp.listener.GPSInfoObserver;

public class NotifyProviderDisabledCommand implements GPSHandlerCommand {
    String provider;

    public NotifyProviderDisabledCommand(String str) {
        // The name is stored as given, without a null or empty check.
        provider = str;
    }

    @Override
    public void execute(GPSInfoObserver o) {
        o.locationProviderDisabled(provider);
    }
}
