package com.evralor.gpsapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start on Robolectric's phone (README: mvn -B test -Dtest=StartApp): MainActivity with the
 * location permissions, a GPS fix, three satellites and a compass reading; each screen is opened through
 * the menu, its texts are printed and its picture is written to target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.grantLocation();
        Sensor rotationVector = Device.addSensor(Sensor.TYPE_ROTATION_VECTOR);
        // GPSHandler listens to the orientation sensor; the rotation vector carries the heading
        // that Device.sendHeading sends.
        Device.addSensor(Sensor.TYPE_ORIENTATION);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] screens = {R.id.menu_sky_plot, R.id.menu_satellite_list, R.id.menu_digital_speedometer};
        for (int i = 0; i < screens.length; i++) {
            shadowOf(activity).clickMenuItem(screens[i]);
            Device.idle();
            // Sent after each screen opens, so that screen receives them.
            Device.sendSatellites(Device.threeSatellites(), 12000);
            Device.sendLocation(10, 4);
            Device.sendHeading(rotationVector, 90);
            View root = activity.getWindow().getDecorView();
            Device.layOutScreen(root);
            System.out.println("== " + activity.getString(new int[] {R.string.sky_plot, R.string.satellite_list,
                    R.string.digital_speedometer}[i]));
            print(root);
            // The same 480x800 size as layOutScreen.
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // FileOutputStream creates no directories; target/ exists under a Maven build.
            try (OutputStream out = new FileOutputStream("target/screen-" + (i + 1) + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Prints each text on a line of its own; the texts of a group of texts alone (a list row) share one. */
    private static void print(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped, and line breaks become spaces so each text stays on one
            // line.
            if (text.length() > 0) System.out.println(text.toString().replace('\n', ' '));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            StringBuilder row = new StringBuilder();
            // row turns null at the first child that isn't a TextView, which ends the loop; such
            // groups, and groups of one child, are printed child by child.
            for (int i = 0; i < group.getChildCount() && row != null; i++) {
                View child = group.getChildAt(i);
                row = child instanceof TextView ? row.append(((TextView) child).getText()).append("  ") : null;
            }
            if (row != null && group.getChildCount() > 1) {
                System.out.println(row.toString().trim());
            } else {
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
            }
        }
    }
}
