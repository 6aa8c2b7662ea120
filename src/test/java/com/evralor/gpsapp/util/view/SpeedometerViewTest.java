/*
 * Draws SpeedometerView frame by frame and recovers the shown speed from the pointer's rotation.
 * This checks that the pointer eases toward each new speed and switches between a low and a high
 * scale.
 */
package com.evralor.gpsapp.util.view;

import static org.junit.Assert.assertEquals;

import com.evralor.gpsapp.RecordingCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedometerViewTest {

    private final SpeedometerView view = new SpeedometerView(RuntimeEnvironment.getApplication(), null);
    private RecordingCanvas canvas;

    /** Draws one frame; its first rotation is the speed pointer's angle, the second the compass bearing. */
    private float frame() {
        canvas = new RecordingCanvas(300, 300);
        view.onDraw(canvas);
        boolean low = ReflectionHelpers.getStaticField(SpeedometerView.class, "speedLOW");
        float angle = canvas.rotations.get(0);
        // On the low scale 361 reads as 100. On the high scale each degree counts 5, so 301 reads
        // as 300.
        float speed = low ? angle - 261 : (angle - 261) * 5 + 100;
        // Outside 200 to 250 the static speedLOW must match the speed, while inside that band
        // either scale passes.
        if (speed >= 250 || speed <= 200) assertEquals(speed <= 200, low);
        return angle;
    }

    private float frames(int count) {
        float angle = 0;
        for (int i = 0; i < count; i++) angle = frame();
        return angle;
    }

    @Test
    public void pointerFollowsSpeedWithInertiaAcrossTheTwoScales() {
        view.layout(0, 0, 300, 300);
        view.setGPSData(0, 45);
        assertEquals(262.5f, frame(), 0);
        assertEquals(45f, canvas.rotations.get(1), 0);

        view.setGPSData(100, -1);
        assertEquals(361f, frame(), 0);
        // A bearing of -1 leaves the compass at its last value, 45.
        assertEquals(45f, canvas.rotations.get(1), 0);

        view.setGPSData(300, 90);
        assertEquals(369f, frame(), 0);
        assertEquals(301f, frames(80), 0);
        assertEquals(90f, canvas.rotations.get(1), 0);

        view.setGPSData(150, -1);
        // 411 reads as 150 on the low scale, back below 200 after 80 frames.
        assertEquals(411f, frames(80), 0);
    }
}
