/*
 * Drives GPDView's 2D sky plot by hand and checks what it draws and how its compass turns. frame
 * runs one compass animation step and both drawing methods on a RecordingCanvas. compass sets the
 * screen orientation and sends an orientation-sensor event whose first value is the azimuth. The
 * compass target is read from compassAzimuth, and the animated angle from the static
 * animatedCompasAzimuth.
 */
package com.evralor.gpsapp.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.hardware.Sensor;
import android.view.View;

import com.evralor.gpsapp.Device;
import com.evralor.gpsapp.RecordingCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GPDViewTest {

    /** One pass of GPDView.run(): Robolectric's SurfaceHolder hands out no canvas, so its drawing runs on a bitmap. */
    private static RecordingCanvas frame(GPDView view) {
        RecordingCanvas canvas = new RecordingCanvas(400, 400);
        // The compass steps before drawing, so each frame call moves the animated angle exactly
        // once.
        ReflectionHelpers.callInstanceMethod(view, "animateCompasValue");
        view.viewSizeY = 400 - GPDView.gap;
        ReflectionHelpers.callInstanceMethod(view, "drawSatellites", ClassParameter.from(Canvas.class, canvas));
        ReflectionHelpers.callInstanceMethod(view, "drawSatellitesStatus", ClassParameter.from(Canvas.class, canvas));
        return canvas;
    }

    private static void compass(GPDView view, int orientation, float azimuth) {
        view.setOrientation(orientation);
        view.setCompassData(SensorEventBuilder.newBuilder().setSensor(Device.addSensor(Sensor.TYPE_ORIENTATION))
                .setValues(new float[] {azimuth, 0, 0}).setTimestamp(1).build());
    }

    private static float animated() {
        return ReflectionHelpers.getStaticField(GPDView.class, "animatedCompasAzimuth");
    }

    @Test
    public void drawsSatellitesCountsAndTurnsCompassTheShortWay() {
        GPDView view = new GPDView(RuntimeEnvironment.getApplication());
        view.onWindowVisibilityChanged(View.GONE);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.setLanguageValues();
        // The animated angle is static and outlives any view, so it starts from 0 here.
        ReflectionHelpers.setStaticField(GPDView.class, "animatedCompasAzimuth", 0f);
        // azimuth, elevation, SNR, PRN, used: high and used, not in view, low and used, unused
        view.setSatellites(new float[][] {{90, 60, 20, 7, 1}, {180, 20, 0, 30, 0}, {200, 20, 40, 69, 1}, {270, 45, 15, 212, 0}});
        compass(view, 0, 300);
        // An azimuth of 300 at orientation 0 becomes 60. Orientations 1 and 3 below turn the same
        // 300 into 330 and 150.
        assertEquals(60, view.compassAzimuth, 0);

        RecordingCanvas canvas = frame(view);
        assertEquals(Arrays.asList(
                ReflectionHelpers.getStaticField(GPDView.class, "compasMarkerBlue"),
                ReflectionHelpers.getStaticField(GPDView.class, "compasMarkerOrange"),
                ReflectionHelpers.getStaticField(GPDView.class, "compasMarkerGray")),
                canvas.bitmaps.subList(canvas.bitmaps.size() - 3, canvas.bitmaps.size()));
        assertTrue(canvas.texts.containsAll(Arrays.asList("7", "69", "212", "In view: 3", "In use: 2", "(Azimuth 356°)")));
        // PRN 30, with SNR 0, is left out of both the drawing and the count of 3 in view; In use:
        // 2 counts PRNs 7 and 69.
        assertTrue(!canvas.texts.contains("30"));

        compass(view, 1, 300);
        assertEquals(330, view.compassAzimuth, 0);
        frame(view);
        frame(view);
        // Landing on 356 on the way to 330 shows the angle went down through 0 rather than up
        // through 180.
        assertEquals(356, animated(), 0);
        compass(view, 3, 300);
        assertEquals(150, view.compassAzimuth, 0);
        frame(view);
        frame(view);
        // From 356 toward 150 the short way is up past 360, which wraps to 6.
        assertEquals(6, animated(), 0);
    }
}
