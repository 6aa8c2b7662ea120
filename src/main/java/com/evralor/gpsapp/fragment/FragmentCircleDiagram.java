package com.evralor.gpsapp.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evralor.gpsapp.BaseActivity;
import com.evralor.gpsapp.R;
import com.evralor.gpsapp.glview.CircleDiagramView;

import java.text.NumberFormat;
import java.util.Iterator;

/**
 * Shows a sky plot of satellites plus in-view and in-use counts, fix accuracy, time to first fix,
 * and a compass heading from the rotation vector sensor.
 */
public class FragmentCircleDiagram extends Fragment
        implements LocationListener , SensorEventListener {


    private TextView inviewTxt;
    private TextView inuseTxt;
    private TextView orientationTxt;
    private TextView fixTxt;

    private TextView accuracyTxt; private TextView azimuthTxt;

    private int inView = 0;
    private int inUse  = 0;

    public static final int SENSOR_UNAVAILABLE = -1;

    int satNumber = 0;
    int usedInFix = 0;
    int almanac   = 0;
    int ephemeris = 0;

    private SensorManager sensorManager;


    CircleDiagramView circleDiagramView;
    LocationManager lm;

    private boolean adLocationRequested = false;
    private GpsStatus.Listener gpsStatusListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_circle_diagram, container , false);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("CircleDiagramActivity",new Bundle());

        circleDiagramView =   rootView.findViewById(R.id.circle_diagram);


        inviewTxt = rootView.findViewById(R.id.inview_textview);
        inuseTxt  = rootView.findViewById(R.id.inuse_textview);

        azimuthTxt = rootView.findViewById(R.id.azimuth_textview);
        orientationTxt =   rootView.findViewById(R.id.orientation_textview);

        fixTxt = rootView.findViewById(R.id.fix_textview);
        accuracyTxt = rootView.findViewById(R.id.accuracy_textview);


        //get the sensorManager
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        // These orientation fields are reset on every view creation.
        m_sm = sensorManager; m_parent = null;
        //initialize values
        m_NormMagFieldValues = null; m_NormGravityVector   = null;
        m_NormEastVector  = new float[3]; m_NormNorthVector = new float[3];
        m_OrientationOK   = false;


        //initialize the locationManager to get a fix
        enableLocationManager();


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            // Stops fix updates and the satellite status listener. Any exception is printed and
            // swallowed so teardown continues.
            lm.removeUpdates(this);
            lm.removeGpsStatusListener(gpsStatusListener);
            lm = null;
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // The rotation vector listener is registered on every resume and removed in onPause, so
        // the compass only runs while the fragment is visible.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_GAME);
    }


    @Override
    public void onPause() {
        super.onPause();
        try{

            sensorManager.unregisterListener(this);
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    //This is GPS information

    /**
     * Called when the location has changed.
     * <p/>
     * <p>There are no restrictions on the use of the supplied Location object.
     *
     * @param location The new location, as a Location object.
     */
    @Override
    public void onLocationChanged(Location location) {
        if(location!=null && getView() != null) {

            final NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(0);

            double accuracy = location.getAccuracy();

            if(!BaseActivity.isMetricUnit()) {
                // show measurements in feet
                accuracy = accuracy * 3.2808398950131235d;
            }

            // accuracy string
            String outString = nf.format(accuracy);
            if (BaseActivity.isMetricUnit()) {
                outString = getString(R.string.snrdiagramaccuracy) + " " + outString + " " + getString(R.string.shortmeters);
            } else {
                outString = getString(R.string.snrdiagramaccuracy) + " " + outString + " " + getString(R.string.shortfeet);
            }

            accuracyTxt.setText(outString);
        }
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
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Called when the provider is enabled by the user.
     *
     * @param provider the name of the location provider associated with this
     *                 update.
     */
    @Override
    public void onProviderEnabled(String provider) {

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
    public void onProviderDisabled(String provider) {

    }

    /**
     * Enable location manager
     *
     */
    private void enableLocationManager() {
        try{
            lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

            // If either permission is missing, both are requested and setup is deferred.
            // onRequestPermissionsResult starts the updates once access is granted.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        11);
                return;
            }

            setupLocationManager();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    private void setupLocationManager() {
        try{
            // A minimum time and distance of 0 deliver every GPS fix. Only SecurityException is
            // caught here.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            lm.addGpsStatusListener(gpsStatusListener = new GpsStatus.Listener() {
                @Override

                public void onGpsStatusChanged(int event) {

                    if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {

                        // lm is nulled in onDestroy. This check drops status events that arrive
                        // after the fragment has torn down the location manager.
                        if (lm != null) {
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                // The interstitial is requested only once per fragment instance,
                                // on the first satellite status event. The flag is set even if the
                                // request threw, so it is never retried.
                                if(!adLocationRequested)
                                {
                                    try{
                                        Location loc = null;
                                        // Prefer the last GPS location and fall back to the
                                        // network provider. loc stays null when both providers are
                                        // disabled or have no last fix.
                                        if (lm.isProviderEnabled( LocationManager.GPS_PROVIDER)) {
                                            loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                        } else if (lm.isProviderEnabled( LocationManager.NETWORK_PROVIDER)) {
                                            loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                        }

                                        if(getActivity() !=null){
                                            ((BaseActivity) getActivity()).requestNewInterstitial(loc);
                                        }

                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    adLocationRequested = true;

                                }


                                GpsStatus status = lm.getGpsStatus(null);

                                Iterable<GpsSatellite> sats = status.getSatellites();
                                Iterator<GpsSatellite> satI = sats.iterator();

                                // One row per satellite, holding azimuth, elevation, SNR, PRN and
                                // a used-in-fix flag (1 or 0). Rows past the last reported
                                // satellite stay all zero.
                                float[][] data = new float[status.getMaxSatellites()][5];
                                inUse = inView = 0;

                                for (int i = 0; satI.hasNext(); i++) {

                                    GpsSatellite satellite = satI.next();
                                    data[i][0] = satellite.getAzimuth();
                                    data[i][1] = satellite.getElevation();
                                    data[i][2] = satellite.getSnr();
                                    data[i][3] = satellite.getPrn();
                                    data[i][4] = satellite.usedInFix() ? 1:0;
                                    // A satellite counts as in view only with a nonzero SNR.
                                    // Listed satellites with no signal are drawn but not counted.
                                    if (satellite.getSnr() != 0)
                                        inView++;
                                    if (data[i][4] == 1)
                                        inUse++;

                                }

                                circleDiagramView.setSatellites(data);
                                inviewTxt.setText(getString(R.string.inview, Integer.toString(inView)));
                                inuseTxt.setText(getString(R.string.inuse, Integer.toString(inUse)));

                                // The time to first fix is in milliseconds and integer division
                                // truncates it. For example, 4500 ms shows as 4 sec.
                                int time_first_fix = status.getTimeToFirstFix() / 1000;
                                String fixTxtData;
                                fixTxtData = getResources().getString(R.string.time_needed_for_first_fix) + "\n" + Integer.toString(time_first_fix) + " sec";

                                fixTxt.setText(fixTxtData);


                            }
                            else{
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                        11);
                            }





                        }
                    }
                }
            });
        }catch(SecurityException e){
            e.printStackTrace();
        }
    }

    //This is Compass sensor Information


    @Override
    public void onSensorChanged(SensorEvent event) {
        // getString and getResources need an attached activity. Sensor events arriving after
        // detach are dropped.
        if ( getActivity() == null )
        {
            return;
        }

        float[] rotationMatrix = new float[9];
        float orientationAngles[] = new float[3];  // Orientation angles from rotation matrix.

        if( event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR){
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            // Orientation yaw is in radians, -pi..pi. Adding 360 before the modulo keeps the
            // result in 0..359. For example, -90° becomes 270, and 45.7° truncates to 45.
            int azimuth = (int) (Math.toDegrees(orientationAngles[0]) + 360) % 360;

            azimuthTxt.setText(getString(R.string.azimuth)+" "+Integer.toString(azimuth)+getString(R.string.degree)+")");

            // Each of the eight compass points covers a 45° sector centred on it: 0–22 is north,
            // 23–67 northeast, and so on. 338 and above wraps back to north.
            if(azimuth>=0 && azimuth<23){
                orientationTxt.setText(getResources().getString(R.string.orientation) + getResources().getString(R.string.north));
            } else if(azimuth>22 && azimuth<68){
                orientationTxt.setText(getResources().getString(R.string.orientation) + getResources().getString(R.string.northeast));
            }else if(azimuth>67 && azimuth<113){
                orientationTxt.setText(getResources().getString(R.string.orientation) + getResources().getString(R.string.east));
            }else if(azimuth>112 && azimuth<158){
                orientationTxt.setText(getResources().getString(R.string.orientation) + getResources().getString(R.string.southeast));
            }else if(azimuth>157 && azimuth<203){
                orientationTxt.setText(getResources().getString(R.string.orientation) + getResources().getString(R.string.south));
            }else if(azimuth>202 && azimuth<248){
                orientationTxt.setText(getResources().getString(R.string.orientation) + getResources().getString(R.string.southwest));
            }else if(azimuth>247 && azimuth<293){
                orientationTxt.setText(getResources().getString(R.string.orientation) + getResources().getString(R.string.west));
            }else if(azimuth>292 && azimuth<338){
                orientationTxt.setText(getResources().getString(R.string.orientation) + getResources().getString(R.string.northwest));
            }else if(azimuth>337 && azimuth<=360){
                orientationTxt.setText(getResources().getString(R.string.orientation) + getResources().getString(R.string.north));
            }
            circleDiagramView.setCompassData(azimuth);

        }
    }

    /**
     * Called when the accuracy of a sensor has changed.
     *
     * @param sensor
     * @param accuracy The new accuracy of this sensor, one of
     *                 {@code SensorManager.SENSOR_STATUS_*}
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 11 is shared by enableLocationManager and the satellite status
            // listener. Only the first entry, coarse location, is checked before starting updates.
            case 11: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupLocationManager();
                }
                return;
            }
        }
    }


    int m_GravityAccuracy;          // Gravity Accuracy (SENSOR_UNAVAILABLE etc)
    int m_MagneticFieldAccuracy;    // Magnetic field accuracy (SENSOR_UNAVAILABLE etc)
    SensorManager m_sm;           // Sensor manager
    SensorEventListener m_parent;

    float[]m_NormEastVector;      // Normalised X axis 90 degrees of gravity
    float[] m_NormNorthVector;     // Normalised Y axis 90 degrees of east
    float[] m_NormGravityVector;   // Normalised Gravity
    float[] m_NormMagFieldValues;  // Normalised values of magnetic fieldBuffer

    float m_Norm_Gravity; // Precalculated norms of arrays (for performance)
    float m_Norm_MagField;

    Display getOrient;


    float m_pitch_axis_radians;
    float m_azimuth_radians;      // primary angle, the angle from the 'north' vector
    float m_pitch_radians;        // 3rd angle, the pitch above horizontal plane


    boolean    m_OrientationOK;          // Is the sensor data valid?

}
