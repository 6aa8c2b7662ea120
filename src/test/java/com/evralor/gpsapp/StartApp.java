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
        Device.addSensor(Sensor.TYPE_ORIENTATION);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] screens = {R.id.menu_sky_plot, R.id.menu_satellite_list, R.id.menu_digital_speedometer};
        for (int i = 0; i < screens.length; i++) {
            shadowOf(activity).clickMenuItem(screens[i]);
            Device.idle();
            Device.sendSatellites(Device.threeSatellites(), 12000);
            Device.sendLocation(10, 4);
            Device.sendHeading(rotationVector, 90);
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            System.out.println("== " + activity.getString(new int[] {R.string.sky_plot, R.string.satellite_list,
                    R.string.digital_speedometer}[i]));
            print(root, new StringBuilder());
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screen-" + (i + 1) + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void print(View view, StringBuilder row) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            row.append(((TextView) view).getText()).append("  ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            boolean line = group.getChildCount() > 0 && !(group.getChildAt(0) instanceof ViewGroup);
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), line ? row : new StringBuilder());
            }
            if (line || group.getChildCount() == 0) {
                if (row.length() > 0) System.out.println(row.toString().trim());
                row.setLength(0);
            }
        }
    }
}
