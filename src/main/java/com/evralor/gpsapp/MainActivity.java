/*
 * Shows one screen fragment at a time in the window's content area and swaps it when a menu item
 * is chosen.
 */
package com.evralor.gpsapp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.evralor.gpsapp.fragment.FragmentCircleDiagram;
import com.evralor.gpsapp.fragment.FragmentDigitalSpeedometer;
import com.evralor.gpsapp.fragment.FragmentSatellitesList;

/** The launcher: opens on the sky plot; the options menu switches between the three screens. */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation; after a restore the fragment manager brings back the last
        // fragment, so the screen shown before is kept and the sky plot does not replace it.
        if (savedInstanceState == null) {
            show(new FragmentCircleDiagram());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_sky_plot) {
            show(new FragmentCircleDiagram());
        } else if (id == R.id.menu_satellite_list) {
            show(new FragmentSatellitesList());
        } else if (id == R.id.menu_digital_speedometer) {
            show(new FragmentDigitalSpeedometer());
        } else {
            // Other items go to the superclass, and its result is returned.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void show(Fragment fragment) {
        // Each choice makes a new fragment, even if that screen is already showing. The
        // transaction is not added to the back stack, so Back leaves the activity and does not
        // return to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
