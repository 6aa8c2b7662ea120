/*
 * Creates the process-wide default SharedPreferences once at startup and keeps it, with a shared
 * location field, in static fields that activities read.
 */
package com.evralor.gpsapp;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

public class GpsApplication extends Application {

    public static SharedPreferences prefs;
    public static Location currentLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }
}
