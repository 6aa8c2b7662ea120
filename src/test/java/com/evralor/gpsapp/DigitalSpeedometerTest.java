/*
 * Opens the digital speedometer with stored colour and font settings and checks the speed text
 * before and after fixes, along with the colours and typeface. It then switches to the sky plot
 * and back to check that the shared GPSHandler stops and resumes with a single observer.
 */
package com.evralor.gpsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DigitalSpeedometerTest {

    @Test
    public void showsSpeedWithSettingsAndStopsGpsWhenLeft() {
        Device.reset();
        Device.grantLocation();
        GpsApplication.prefs.edit().putInt("bg_color", Color.BLUE).putInt("text_color", Color.YELLOW)
                .putString("preference_font_face", "fonts/dotmatrx.ttf").apply();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_digital_speedometer);
        Device.idle();
        TextView speed = activity.findViewById(R.id.textview_digital_speed);
        // Before any fix the speed reads N/A.
        assertEquals("N/A", speed.getText().toString());

        Device.sendLocation(10, 4);
        // 10 m/s times 3.6 gives 36 km/h, shown without decimals; likewise 25 m/s gives 90.
        assertEquals("36", speed.getText().toString());
        Device.sendLocation(25, 4);
        assertEquals("90", speed.getText().toString());

        assertEquals(Color.BLUE, ((ColorDrawable) activity.findViewById(R.id.rlayout_root).getBackground()).getColor());
        assertEquals(Color.YELLOW, speed.getCurrentTextColor());
        assertEquals(Color.YELLOW, ((TextView) activity.findViewById(R.id.textview_speed_measure)).getCurrentTextColor());
        // Robolectric's typeface shadow records the asset path the typeface was made from as its
        // family name.
        assertEquals("fonts/dotmatrx.ttf", shadowOf(speed.getTypeface()).getFontDescription().getFamilyName());

        GPSHandler gps = GPSHandler.getInstance(activity);
        assertTrue(gps.isRunning());
        shadowOf(activity).clickMenuItem(R.id.menu_sky_plot);
        Device.idle();
        // Leaving the speedometer for the sky plot stops the handler.
        assertFalse(gps.isRunning());
        shadowOf(activity).clickMenuItem(R.id.menu_digital_speedometer);
        Device.idle();
        assertTrue(gps.isRunning());
        List<?> observers = ReflectionHelpers.getField(gps, "observers");
        // Coming back does not register a second observer; the handler still holds exactly one.
        assertEquals(1, observers.size());
    }
}
