/*
 * Drives MainActivity under Robolectric to the satellites list and checks what the list shows as
 * GPS data changes. openList starts a fresh activity and picks the list from the menu. rows turns
 * each RecyclerView row into one space-joined string of its TextViews. Satellite data reaches the
 * screen through Device.sendSatellites, so each check follows a send. The fragment's isGPSFixed is
 * read directly. It also shifts after GSA sentences go to the static NMEAHelper.parse, so NMEA
 * input and satellite updates act on the same result.
 */
package com.evralor.gpsapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evralor.gpsapp.Device;
import com.evralor.gpsapp.MainActivity;
import com.evralor.gpsapp.R;
import com.evralor.gpsapp.util.NMEAHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SatellitesListTest {

    private static MainActivity openList() {
        Device.reset();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_satellite_list);
        Device.idle();
        return activity;
    }

    private static List<String> rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.sat_recycler_view);
        // RecyclerView creates row views only during layout, so without this the child count would
        // be zero.
        Device.layOutScreen(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) text.append(((TextView) row.getChildAt(j)).getText()).append(' ');
            // Each TextView adds its text and one space, and trim drops the space after the last
            // one.
            rows.add(text.toString().trim());
        }
        return rows;
    }

    @Test
    public void asksForPermissionThenListsSatellites() {
        MainActivity activity = openList();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(11, request.requestCode);
        // Granting on the device as well keeps later permission checks in step with the granted
        // results passed to the callback.
        Device.grantLocation();
        activity.onRequestPermissionsResult(11, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Device.sendSatellites(Device.threeSatellites(), 0);
        // Each row shows the four numbers given to Device.satellite in the same order, then Used
        // or Not used. In the second status below, 3, 40, 45, 10 and true show as 3 40 45° 10°
        // Used.
        assertEquals(Arrays.asList("7 35 60° 90° Used", "69 20 25° 180° Used", "212 15 10° 270° Not used"), rows(activity));

        GnssStatus.Builder two = new GnssStatus.Builder();
        Device.satellite(two, GnssStatus.CONSTELLATION_GPS, 3, 40, 45, 10, true);
        Device.satellite(two, GnssStatus.CONSTELLATION_GPS, 9, 0, 5, 300, false);
        Device.sendSatellites(two.build(), 0);
        // The second status replaces the three rows rather than adding to them, and a satellite
        // with 0 as its second value still gets a row.
        assertEquals(Arrays.asList("3 40 45° 10° Used", "9 0 5° 300° Not used"), rows(activity));

        shadowOf(Device.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Device.idle();
        assertEquals(0, rows(activity).size());
    }

    @Test
    public void leavesNoGpsStatusListenerBehindWhenPausedOrLeft() {
        Device.reset();
        Device.grantLocation();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.menu_satellite_list);
        Device.idle();
        controller.pause().resume().pause().resume();
        // Reads Robolectric's LocationManager shadow field by name. Two pause and resume rounds
        // that end resumed must leave exactly one listener, not one per resume.
        List<?> listeners = ReflectionHelpers.getField(Shadow.extract(Device.locationManager()), "gpsStatusListeners");
        assertEquals(1, listeners.size());
    }

    /**
     * Four GPS satellites, svid 1 to 4, all with the same numbers; only the first count are marked
     * used.
     */
    private static GnssStatus used(int count) {
        GnssStatus.Builder builder = new GnssStatus.Builder();
        for (int svid = 1; svid <= 4; svid++) Device.satellite(builder, GnssStatus.CONSTELLATION_GPS, svid, 30, 40, 90, svid <= count);
        return builder.build();
    }

    @Test
    public void fixFromGsaModeOrElseFromThreeSatellitesUsed() {
        Device.grantLocation();
        MainActivity activity = openList();
        FragmentSatellitesList list = (FragmentSatellitesList) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Device.sendSatellites(used(2), 0);
        // Before any GSA sentence here, two used satellites give 1 and three give 2.
        assertEquals(1, list.isGPSFixed);
        Device.sendSatellites(used(3), 0);
        assertEquals(2, list.isGPSFixed);
        NMEAHelper.parse("$GPGSA,A,2,01,02,03,,,,,,,,,,2.5,1.3,2.1*39");
        Device.sendSatellites(used(3), 0);
        // A GSA mode of 2 overrides the satellite count, so three used now gives 1.
        assertEquals(1, list.isGPSFixed);
        NMEAHelper.parse("$GPGSA,A,3,01,,,,,,,,,,,,2.5,1.3,2.1*39");
        Device.sendSatellites(used(0), 0);
        // Mode 3 gives 2 even with no satellite marked used.
        assertEquals(2, list.isGPSFixed);
    }
}
