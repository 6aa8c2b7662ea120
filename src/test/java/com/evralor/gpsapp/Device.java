/*
 * Test helpers that stand in for the phone's hardware. Each send method pushes a fix, a satellite
 * status or a sensor reading through Robolectric's location and sensor shadows. It then runs the
 * main looper, so listeners have handled the event before the caller asserts. reset clears the
 * static GPSHandler and fix values before a test builds its screens.
 */
package com.evralor.gpsapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.evralor.gpsapp.util.NMEAHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** What the phone's GPS and sensors hand the app, made on Robolectric's shadows. */
public final class Device {

    private Device() {}

    /** The app's singletons outlive a test's application: start each test with none. */
    public static void reset() {
        // The field is private, so reflection is the way to drop it; the next getInstance then
        // builds a handler on this test's application.
        ReflectionHelpers.setStaticField(GPSHandler.class, "instance", null);
        // Zero is the value NMEAHelper holds before any GSA sentence is read.
        NMEAHelper.fix = 0;
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static LocationManager locationManager() {
        return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    }

    public static SensorManager sensorManager() {
        return (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
    }

    public static void grantLocation() {
        // Both fine and coarse are granted, so the app sees the location permissions as held when
        // it registers for updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static Sensor addSensor(int type) {
        // Adding the sensor to the shadow sensor manager is what lets getDefaultSensor return one
        // of this type.
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensorManager()).addSensor(sensor);
        return sensor;
    }

    /** Adds a satellite: SNR (C/N0), elevation and azimuth in degrees, used in the fix or not. */
    public static GnssStatus.Builder satellite(GnssStatus.Builder builder, int constellation, int svid,
                                               float snr, float elevation, float azimuth, boolean used) {
        // Ephemeris and almanac are marked present, while carrier frequency and baseband C/N0 are
        // marked absent with value 0.
        return builder.addSatellite(constellation, svid, snr, elevation, azimuth, true, true, used, false, 0, false, 0);
    }

    /** GPS 7 (used, SNR 35), GLONASS 5 (PRN 69, used, SNR 20), BeiDou 12 (PRN 212, not used, SNR 15). */
    public static GnssStatus threeSatellites() {
        GnssStatus.Builder builder = new GnssStatus.Builder();
        satellite(builder, GnssStatus.CONSTELLATION_GPS, 7, 35, 60, 90, true);
        satellite(builder, GnssStatus.CONSTELLATION_GLONASS, 5, 20, 25, 180, true);
        satellite(builder, GnssStatus.CONSTELLATION_BEIDOU, 12, 15, 10, 270, false);
        return builder.build();
    }

    /**
     * Goes through ShadowGpsLocationManager, which answers getGpsStatus with this status and tells
     * each GpsStatus listener of a satellite-status event.
     */
    public static void sendSatellites(GnssStatus status, int timeToFirstFixMillis) {
        ((ShadowGpsLocationManager) Shadow.extract(locationManager())).sendGpsStatus(status, timeToFirstFixMillis);
        idle();
    }

    /**
     * Fixed coordinates are used. Speed is in metres per second and accuracy in metres, as
     * Location takes them, and the fix is stamped with the current time.
     */
    public static Location location(float speed, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.2);
        location.setLongitude(16.37);
        location.setSpeed(speed);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public static void sendLocation(float speed, float accuracy) {
        shadowOf(locationManager()).simulateLocation(location(speed, accuracy));
        idle();
    }

    /** A rotation-vector reading of a phone lying flat, its top toward the heading (degrees from north). */
    public static void sendHeading(Sensor rotationVector, double heading) {
        // The reading is a unit quaternion for a turn about the z axis by minus the heading,
        // stored as x, y, z, w. For heading 90, half is -45° in radians, so z = sin = -0.707 and w
        // = cos = 0.707.
        double half = Math.toRadians(-heading) / 2;
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(rotationVector).setValues(new float[] {0, 0, (float) Math.sin(half), (float) Math.cos(half)})
                .setTimestamp(System.nanoTime()).build());
        idle();
    }

    public static void idle() {
        // Runs every task queued on the main looper, so callbacks posted by the shadows are
        // delivered before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays the view out on the phone's 480x800 screen. */
    public static void layOutScreen(View view) {
        // EXACTLY pins the view to 480 by 800, whatever its layout params ask.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
