package com.evralor.gpsapp;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's GpsStatus side, which Robolectric refuses at SDK 35 but a phone grants this
 * targetSdk-30 app: keeps the GpsStatus listeners and answers getGpsStatus with the last status sent.
 */
@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {

    private final List<GpsStatus.Listener> gpsStatusListeners = new ArrayList<>();
    private GpsStatus gpsStatus;

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        // A listener added twice is kept twice and hears each status twice; remove drops one
        // entry.
        gpsStatusListeners.add(listener);
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        gpsStatusListeners.remove(listener);
    }

    /**
     * The argument is ignored; the result is null until the first sendGpsStatus.
     */
    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        return gpsStatus;
    }

    /** The satellites and time to first fix (ms) that every GpsStatus listener is told of. */
    public void sendGpsStatus(GnssStatus status, int timeToFirstFix) {
        // GpsStatus is built through its non-public static create(GnssStatus, int) by reflection,
        // so the name and parameter types must match the platform class.
        gpsStatus = ReflectionHelpers.callStaticMethod(GpsStatus.class, "create",
                ClassParameter.from(GnssStatus.class, status), ClassParameter.from(int.class, timeToFirstFix));
        // Iterates a copy, so a listener may remove itself during the callback.
        for (GpsStatus.Listener listener : new ArrayList<>(gpsStatusListeners)) {
            listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
    }
}
