/*
 * Draws SNRDView's signal bars for three satellites sent through Device and checks their labels,
 * colours and counts on a RecordingCanvas. The satellites are read back from the LocationManager's
 * GpsStatus and handed to the view as an iterator. The accuracy text goes in through setGPSData. A
 * second draw with no new data checks that the view keeps what it was given.
 */
package com.evralor.gpsapp.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.evralor.gpsapp.Device;
import com.evralor.gpsapp.R;
import com.evralor.gpsapp.RecordingCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SNRDViewTest {

    @Test
    public void barsGroupedByProviderAndColouredByUseAndSignal() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout diagram = new LinearLayout(activity);
        diagram.setId(R.id.diagram);
        SNRDView view = new SNRDView(activity);
        diagram.addView(view, new LinearLayout.LayoutParams(480, 400));
        activity.setContentView(diagram);
        // A measure spec of 0 is unspecified, and the layout call then fixes the 480 by 400
        // bounds.
        diagram.measure(0, 0);
        diagram.layout(0, 0, 480, 400);

        Device.sendSatellites(Device.threeSatellites(), 0);
        view.setSatellites(Device.locationManager().getGpsStatus(null).getSatellites().iterator());
        view.setGPSData("4 m");
        RecordingCanvas canvas = new RecordingCanvas(480, 400);
        view.onDraw(canvas);

        assertEquals(Color.rgb(70, 180, 231), (int) canvas.textShadows.get(canvas.texts.indexOf("7")));
        assertEquals(Color.rgb(255, 191, 39), (int) canvas.textShadows.get(canvas.texts.indexOf("69")));
        // In Device.threeSatellites, PRN 7 is used with signal 35 and draws blue, PRN 69 is used
        // with 20 and draws orange, and the unused PRN 212 draws gray.
        assertEquals(Color.rgb(122, 135, 141), (int) canvas.textShadows.get(canvas.texts.indexOf("212")));
        assertTrue(canvas.texts.containsAll(Arrays.asList("GPS", "GLONASS", "BeiDou", "In view: 3", "In use: 2", "Accuracy:", " 4 m")));

        RecordingCanvas redrawn = new RecordingCanvas(480, 400);
        view.onDraw(redrawn);
        assertTrue(redrawn.texts.containsAll(Arrays.asList("7", "69", "212", "In view: 3", "In use: 2")));
    }
}
