package com.evralor.gpsapp.utils.commands;

import com.evralor.gpsapp.listener.GPSInfoObserver;

public class NotityProviderDisabledCommand implements GPSHandlerCommand {
    String provider;

    public NotityProviderDisabledCommand(String str) {
        provider = str;
    }

    @Override
    public void execute(GPSInfoObserver o) {
        o.locationProviderDisabled(provider);
    }
}
