/*
 * Drives GPSHandler with two recording observers through every kind of event the fake device can
 * raise. It checks that each event reaches both observers once and in order. It then stops the
 * handler and checks that the same events no longer reach anyone.
 */
package com.evralor.gpsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.location.LocationProvider;

import com.evralor.gpsapp.listener.GPSInfoObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GPSHandlerTest {

    /**
     * Every observer call in order, recorded as observer name and method name, plus the first
     * argument when that is a string or a number.
     */
    private final List<String> calls = new ArrayList<>();
    private GpsStatus status;

    /**
     * A dynamic proxy answers any GPSInfoObserver method, so the test relies only on the
     * interface's method names.
     */
    private GPSInfoObserver observer(String name) {
        return (GPSInfoObserver) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {GPSInfoObserver.class},
                (proxy, method, args) -> {
                    // equals, hashCode and toString run on the test instance, so the contains
                    // check in addObserver finds no match and both observers are added.
                    if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                    boolean plain = args[0] instanceof String || args[0] instanceof Number;
                    calls.add(name + " " + method.getName() + (plain ? " " + args[0] : ""));
                    // The GpsStatus handed to gpsStatusChanged is kept so its satellites can be
                    // counted.
                    if (args.length > 1 && args[1] instanceof GpsStatus) status = (GpsStatus) args[1];
                    return null;
                });
    }

    private void sendEverything(GPSHandler gps, Sensor compass) {
        Device.sendLocation(3, 5);
        Device.sendSatellites(Device.threeSatellites(), 0);
        // The sentence arrives with timestamp 42, which the NMEA command passes as its first
        // argument.
        shadowOf(Device.locationManager()).simulateNmeaMessage("$GPGSA,A,3", 42);
        shadowOf(Device.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Device.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Turning the provider off and then on gives one disabled and one enabled call, delivered
        // by this idle.
        Device.idle();
        // This is a TYPE_ORIENTATION reading, the sensor type the handler registers for.
        shadowOf(Device.sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(compass).setValues(new float[] {90, 0, 0}).setTimestamp(1).build());
    }

    @Test
    public void handsEachEventToEveryObserverOnceUntilStopped() {
        Device.reset();
        Device.grantLocation();
        Sensor compass = Device.addSensor(Sensor.TYPE_ORIENTATION);
        GPSHandler gps = GPSHandler.getInstance(RuntimeEnvironment.getApplication());
        gps.addObserver(observer("a"));
        gps.addObserver(observer("b"));
        gps.resumeGPS();
        sendEverything(gps, compass);
        // Called on the handler directly, as a listener method.
        gps.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null);

        List<String> expected = new ArrayList<>();
        // The 4 is the GPS_EVENT_SATELLITE_STATUS code that sendGpsStatus raises, and 42 is the
        // NMEA timestamp. Events that carry objects record the method name only.
        for (String call : Arrays.asList("locationChanged", "gpsStatusChanged 4", "nmeaReceived 42",
                "locationProviderDisabled gps", "locationProviderEnabled gps", "onSensorChanged", "locationStatusChanged gps")) {
            // For each event a comes before b, the order in which they were added.
            for (String name : new String[] {"a ", "b "}) expected.add(name + call);
        }
        assertEquals(expected, calls);
        int satellites = 0;
        for (Object satellite : status.getSatellites()) satellites++;
        // All three satellites from threeSatellites reach the observers in the status.
        assertEquals(3, satellites);

        gps.stopGPS();
        assertFalse(gps.isRunning());
        calls.clear();
        sendEverything(gps, compass);
        // After stopGPS none of the same events reaches an observer, though both are still
        // attached.
        assertTrue(calls.isEmpty());
    }
}
