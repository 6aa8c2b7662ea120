/*
 * Runs the sky plot on a fake device. A fix and three satellites fill in the counts, the time to
 * first fix and the diagram's satellite rows. Further fixes set the accuracy in metres or feet,
 * and rotation-vector readings set the azimuth and compass point. Layout checks keep the accuracy
 * line on screen and the diagram square. A second test grants only coarse location and follows the
 * permission request through to satellites being shown.
 */
package com.evralor.gpsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SkyPlotTest {

    @Test
    public void showsSatellitesAccuracyHeadingAndOneInterstitial() {
        Device.grantLocation();
        Sensor rotationVector = Device.addSensor(Sensor.TYPE_ROTATION_VECTOR);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Read through reflection, since the activity keeps the ad in a private field.
        InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
        assertFalse(ad.isLoading());

        Device.sendLocation(0, 4);
        Device.sendSatellites(Device.threeSatellites(), 12000);
        // The first satellite status starts loading the interstitial.
        assertTrue(ad.isLoading());
        InterstitialAd later = new InterstitialAd(activity);
        // Putting a fresh ad in place shows whether a later status loads another; it does not, so
        // there is one load per activity.
        ReflectionHelpers.setField(activity, "mInterstitialAd", later);
        Device.sendSatellites(Device.threeSatellites(), 12000);
        assertFalse(later.isLoading());
        assertEquals("In view: 3", text(activity, R.id.inview_textview));
        // GPS 7 and GLONASS 5 are used in the fix, while BeiDou 12 is not.
        assertEquals("In use: 2", text(activity, R.id.inuse_textview));
        // 12000 ms shows as 12 sec.
        assertEquals("Time to first fix:\n12 sec", text(activity, R.id.fix_textview));
        float[][] satellites = ReflectionHelpers.getField(activity.findViewById(R.id.circle_diagram), "satellites");
        // Each row holds azimuth, elevation, SNR, PRN and a used flag; the first is GPS 7 at
        // azimuth 90, elevation 60, SNR 35, used.
        assertArrayEquals(new float[] {90, 60, 35, 7, 1}, satellites[0], 0);
        assertEquals(3, satellites.length);

        Device.sendLocation(10, 4);
        assertEquals("Accuracy: 4 m", text(activity, R.id.accuracy_textview));
        GpsApplication.prefs.edit().putString("list_unit", "Imperial").apply();
        Device.sendLocation(10, 10);
        // 10 m is 32.8 ft, shown rounded to 33.
        assertEquals("Accuracy: 33 ft", text(activity, R.id.accuracy_textview));

        Device.sendHeading(rotationVector, 0);
        assertEquals("(Azimuth 0°)", text(activity, R.id.azimuth_textview));
        assertEquals("Orientation: N", text(activity, R.id.orientation_textview));
        Device.sendHeading(rotationVector, 90.5);
        // A heading of 90.5 shows as 90, and the diagram stores 90 too, so the azimuth is brought
        // to whole degrees.
        assertEquals("(Azimuth 90°)", text(activity, R.id.azimuth_textview));
        assertEquals("Orientation: E", text(activity, R.id.orientation_textview));
        assertEquals(90f, (float) ReflectionHelpers.getField(activity.findViewById(R.id.circle_diagram), "compassAzimuth"), 0);

        Device.layOutScreen(activity.getWindow().getDecorView());
        View accuracy = activity.findViewById(R.id.accuracy_textview);
        int[] at = new int[2];
        accuracy.getLocationInWindow(at);
        // After layout at 480x800, the accuracy line has a height and ends within the screen.
        assertTrue(accuracy.getHeight() > 0 && at[1] + accuracy.getHeight() <= 800);

        View square = (View) activity.findViewById(R.id.circle_diagram).getParent();
        square.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Given up to 480 in width but exactly 300 in height, the diagram's parent measures 300 by
        // 300, taking the height as its side.
        assertEquals(300, square.getMeasuredWidth());
        assertEquals(300, square.getMeasuredHeight());
    }

    @Test
    public void asksForFineLocationWhenOnlyCoarseIsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With only coarse location granted, the activity asks for fine location on start.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        Device.grantLocation();
        // The request is passed back with code 11 and both results granted; after that, satellites
        // reach the sky plot.
        activity.onRequestPermissionsResult(11, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Device.sendSatellites(Device.threeSatellites(), 12000);
        assertEquals("In view: 3", text(activity, R.id.inview_textview));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
