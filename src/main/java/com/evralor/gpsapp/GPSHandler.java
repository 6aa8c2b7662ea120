/*
 * A single process-wide GPSHandler registers itself with the location and sensor services and
 * turns each callback into a command object. notifyObservers runs that command against every
 * observer in the order they were added. resumeGPS must run before any event arrives, and stopGPS
 * unregisters all four listeners again. Observers stay attached across a stop and resume, so the
 * same list serves every later resume. The running flag is the only record of whether the location
 * side is registered.
 */
package com.evralor.gpsapp;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;

import com.evralor.gpsapp.listener.GPSInfoObserver;
import com.evralor.gpsapp.utils.commands.GPSHandlerCommand;
import com.evralor.gpsapp.utils.commands.NotifyGpsStatusChangedCommand;
import com.evralor.gpsapp.utils.commands.NotifyLocationChangedCommand;
import com.evralor.gpsapp.utils.commands.NotifyNmeaReceivedCommand;
import com.evralor.gpsapp.utils.commands.NotifyProviderDisabledCommand;
import com.evralor.gpsapp.utils.commands.NotifyProviderEnabledCommand;
import com.evralor.gpsapp.utils.commands.NotifySensorChangedCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener for the GPS provider, its status, NMEA and the compass sensor;
 * hands every event to its observers as a command.
 */
public class GPSHandler implements LocationListener, GpsStatus.Listener, OnNmeaMessageListener, SensorEventListener {

    /**
     * Created on the first getInstance call and kept for the life of the process; Device.reset
     * clears it through reflection so each test starts with none.
     */
    private static GPSHandler instance;

    private final LocationManager locationManager;
    private final SensorManager sensorManager;
    /**
     * Kept free of duplicates by addObserver, so an observer added twice still gets each event
     * once.
     */
    private final List<GPSInfoObserver> observers = new ArrayList<>();
    /**
     * True only after all three location registrations in resumeGPS succeed; stopGPS sets it back
     * to false.
     */
    private boolean running = false;

    private GPSHandler(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Synchronized so two first callers cannot build two handlers. Only the application context is
     * kept, so the singleton holds no activity; the context given on later calls is ignored.
     */
    public static synchronized GPSHandler getInstance(Context context) {
        if (instance == null) {
            instance = new GPSHandler(context.getApplicationContext());
        }
        return instance;
    }

    public void addObserver(GPSInfoObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(GPSInfoObserver observer) {
        observers.remove(observer);
    }

    public boolean isRunning() {
        return running;
    }

    public void resumeGPS() {
        try {
            // Zero minimum time and zero minimum distance ask for every GPS fix as it comes.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            locationManager.addGpsStatusListener(this);
            locationManager.addNmeaListener(this);
            running = true;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    public void stopGPS() {
        // Each removal reverses one registration of resumeGPS, so after this call no location,
        // status, NMEA or sensor callback reaches the observers.
        locationManager.removeUpdates(this);
        locationManager.removeGpsStatusListener(this);
        locationManager.removeNmeaListener(this);
        sensorManager.unregisterListener(this);
        running = false;
    }

    /**
     * The command decides which observer method is called, and each observer gets it in the order
     * added: with observers a then b, a location reaches a first, then b.
     */
    private void notifyObservers(GPSHandlerCommand command) {
        for (GPSInfoObserver observer : observers) {
            command.execute(observer);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        notifyObservers(new NotifyLocationChangedCommand(location));
    }

    @Override
    public void onGpsStatusChanged(int event) {
        try {
            // The current GpsStatus is fetched on each status event and handed to observers along
            // with the event code.
            notifyObservers(new NotifyGpsStatusChangedCommand(event, locationManager.getGpsStatus(null)));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNmeaMessage(String message, long timestamp) {
        notifyObservers(new NotifyNmeaReceivedCommand(timestamp, message));
    }

    @Override
    public void onProviderDisabled(String provider) {
        notifyObservers(new NotifyProviderDisabledCommand(provider));
    }

    @Override
    public void onProviderEnabled(String provider) {
        notifyObservers(new NotifyProviderEnabledCommand(provider));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // A lambda serves as the command here, calling locationStatusChanged with the provider,
        // status and extras unchanged.
        notifyObservers(observer -> observer.locationStatusChanged(provider, status, extras));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        notifyObservers(new NotifySensorChangedCommand(event));
    }

    /**
     * Accuracy changes of the sensor are not passed on to observers.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
