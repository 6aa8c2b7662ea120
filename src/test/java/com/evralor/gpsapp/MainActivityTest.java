/*
 * Checks that MainActivity opens on the sky plot and that each menu item puts its own fragment in
 * the content area.
 */
package com.evralor.gpsapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.evralor.gpsapp.fragment.FragmentCircleDiagram;
import com.evralor.gpsapp.fragment.FragmentDigitalSpeedometer;
import com.evralor.gpsapp.fragment.FragmentSatellitesList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnSkyPlotAndMenuSwitchesScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(shown(activity) instanceof FragmentCircleDiagram);
        shadowOf(activity).clickMenuItem(R.id.menu_satellite_list);
        assertTrue(shown(activity) instanceof FragmentSatellitesList);
        shadowOf(activity).clickMenuItem(R.id.menu_digital_speedometer);
        assertTrue(shown(activity) instanceof FragmentDigitalSpeedometer);
        shadowOf(activity).clickMenuItem(R.id.menu_sky_plot);
        assertTrue(shown(activity) instanceof FragmentCircleDiagram);
    }

    private static Fragment shown(MainActivity activity) {
        // Fragment transactions are queued to run later, so they are run now, before the lookup.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The screens' fragments sit in android.R.id.content, the activity's root content view.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
