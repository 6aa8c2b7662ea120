package com.evralor.gpsapp.fragment;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.SensorEvent;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evralor.gpsapp.BaseActivity;
import com.evralor.gpsapp.GPSHandler;
import com.evralor.gpsapp.GpsApplication;
import com.evralor.gpsapp.R;
import com.evralor.gpsapp.listener.GPSInfoObserver;
import com.evralor.gpsapp.util.GDConstants;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Big digital speed readout. It observes the shared GPSHandler from view creation until onDestroy.
 * GPS is stopped in onStop and restarted in onResume if it is not running.
 */
public class FragmentDigitalSpeedometer extends Fragment implements GPSInfoObserver {
    public boolean Initialized = false;
    RelativeLayout bgLayout;
    TextView textViewCurrentSpeed;
    TextView textViewSpeedMeasure;

    float currentSpeed;
    ScrollView mainScrollView;
    //================== for gps module==================================
    private GPSHandler gpsHandler;
    public static Boolean STAND_ALONE = false;



    /**
     * Called when there is a new location available.
     *
     * @param location the location that has changed.
     */
    @Override
    public void locationChanged(Location location) {
        if(getActivity() != null){
            // The stored language, defaulting to the device locale's language, picks the number
            // format locale used for the speed digits.
            final String localLanguage = GpsApplication.prefs.getString(GDConstants.LIST_LANGUAGE, getResources().getConfiguration().locale.getLanguage());

            // Publishes the latest fix to the shared application field so other screens can read
            // it.
            GpsApplication.currentLocation= location;

            final NumberFormat nf = NumberFormat.getInstance(new Locale(localLanguage));
            nf.setMaximumFractionDigits(0);


            currentSpeed = location.getSpeed();

            // Always shown in km/h, regardless of the unit setting. The factor is 3.6, so 10 m/s
            // shows as 36.
            float displayCurrentSpeed = (currentSpeed*60*60)/1000; // m/s to Km/h
            textViewCurrentSpeed.setText(nf.format(displayCurrentSpeed));



        }
    }
    /**
     * Called when the GPS provider has changed
     *
     * @param event {@link GpsStatus#GPS_EVENT_FIRST_FIX}
     *              {@link GpsStatus#GPS_EVENT_SATELLITE_STATUS}
     *              {@link GpsStatus#GPS_EVENT_STARTED}
     *              {@link GpsStatus#GPS_EVENT_STOPPED}
     * @param status The new GPS status information
     */
    @Override
    public void gpsStatusChanged(int event, GpsStatus status) {
    }


    /**
     * Called when the provider status changes. This method is called when
     * a provider is unable to fetch a location or if the provider has recently
     * become available after a period of unavailability.
     *
     * @param provider the name of the location provider associated with this
     *                 update.
     * @param status   {@link LocationProvider#OUT_OF_SERVICE} if the
     *                 provider is out of service, and this is not expected to change in the
     *                 near future; {@link LocationProvider#TEMPORARILY_UNAVAILABLE} if
     *                 the provider is temporarily unavailable but is expected to be available
     *                 shortly; and {@link LocationProvider#AVAILABLE} if the
     *                 provider is currently available.
     * @param extras   an optional Bundle which will contain provider specific
     *                 status variables.
     */
    @Override
    public void locationStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Raw NMEA data from the GPS provider
     *
     * @param timestamp the timestamp of the NMEA data
     * @param nmea      the NMEA string
     */
    @Override
    public void nmeaReceived(long timestamp, String nmea) {

    }

    /**
     * Called when the provider is disabled by the user. If requestLocationUpdates
     * is called on an already disabled provider, this method is called
     * immediately.
     *
     * @param provider the name of the location provider associated with this
     *                 update.
     */
    @Override
    public void locationProviderDisabled(String provider) {

    }
    /**
     * Called when the provider is enabled by the user.
     *
     * @param provider the name of the location provider associated with this
     *                 update.
     */
    @Override
    public void locationProviderEnabled(String provider) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }
    //====================================================



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.digital, container , false);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("FragmentDigitalSpeedometer",bundle);

        bgLayout = rootView.findViewById(R.id.rlayout_root);
        textViewCurrentSpeed = rootView.findViewById(R.id.textview_digital_speed);

        textViewCurrentSpeed.setText(getString(R.string.not_available));
        textViewSpeedMeasure = rootView.findViewById(R.id.textview_speed_measure);

        mainScrollView = rootView.findViewById(R.id.scrollview_digital_screen);

        gpsHandler = GPSHandler.getInstance(getActivity());
        gpsHandler.addObserver(this);

        return rootView;


    }



    @Override
    public void onResume() {
        super.onResume();

        // Set on the first resume and never cleared here.
        Initialized = true;

        // Re-registers the observer if the handler reference was lost. In the normal flow it was
        // already set and added in onCreateView.
        if(gpsHandler == null){
            gpsHandler = GPSHandler.getInstance(getActivity());
            gpsHandler.addObserver(this);
        }

        if (!gpsHandler.isRunning()) {
            gpsHandler.resumeGPS();
        }

        SharedPreferences prefs = ((BaseActivity)getActivity()).prefs;

        // Background Color
        int bgcolor = prefs.getInt("bg_color", 0);
        Log.d("color bg=", "="+bgcolor);
        // A stored value of 0 means no colour was chosen, so the layout's colour is kept. A colour
        // whose int value is exactly 0 cannot be selected this way.
        if (bgcolor != 0) {
            bgLayout.setBackgroundColor(bgcolor);

        }

        // Text Color
        int textcolor = prefs.getInt("text_color", 0);
        Log.d("textColor =", "="+textcolor);
        if (textcolor != 0) {
            textViewCurrentSpeed.setTextColor(textcolor);
            textViewSpeedMeasure.setTextColor(textcolor);
        }


        // Font Face
        String fontFace = prefs.getString("preference_font_face", GDConstants.LETSGODIGITAL_FONT);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), fontFace);
        textViewCurrentSpeed.setTypeface(font);

    }

    @Override
    public void onStop() {
        // Stops GPS whenever the fragment leaves the screen. The observer stays registered until
        // onDestroy.
        gpsHandler.stopGPS();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        gpsHandler.removeObserver(this);
        super.onDestroy();
    }

}
