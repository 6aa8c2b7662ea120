/*
 * Checks the OpenGL sky plot without a GPU by handing CircleDiagramView a proxy GL10 that only
 * records calls. The proxy logs how many textures each glGenTextures asks for, names them from 101
 * upward, and notes the bound texture at every glDrawArrays. The test can then read the draw order
 * as a list of texture names. The compass animation is checked through the view's static
 * animatedCompasAzimuth.
 */
package com.evralor.gpsapp.glview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class CircleDiagramViewTest {

    private final List<Integer> generated = new ArrayList<>();
    private final List<Integer> drawnWith = new ArrayList<>();
    private int bound;
    private int next = 100;

    /** No GPU here: a GL10 that names its textures 101, 102, 103 … and keeps the texture bound at each draw. */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "glGenTextures":
                        generated.add((Integer) args[0]);
                        // Fills the caller's array from its offset, as glGenTextures does. next is
                        // pre-incremented, so the first name is 101.
                        for (int i = 0; i < (Integer) args[0]; i++) ((int[]) args[1])[(Integer) args[2] + i] = ++next;
                        break;
                    case "glBindTexture":
                        bound = (Integer) args[1];
                        break;
                    case "glDrawArrays":
                        drawnWith.add(bound);
                        break;
                }
                // Null suits void methods, but a GL10 method with a primitive return would fail
                // when unboxing the null.
                return null;
            });

    private static float animated() {
        return ReflectionHelpers.getStaticField(CircleDiagramView.class, "animatedCompasAzimuth");
    }

    @Test
    public void drawsTexturedSkyPlotWithPrnTextAndTurningCompass() {
        CircleDiagramView view = new CircleDiagramView(RuntimeEnvironment.getApplication());
        // The field is static and outlives any view, so it starts from a known 0.
        ReflectionHelpers.setStaticField(CircleDiagramView.class, "animatedCompasAzimuth", 0f);
        view.onSurfaceCreated(gl, null);
        view.onSurfaceChanged(gl, 400, 400);
        // The call for six textures takes names 101 to 106, and the call for one takes 107.
        assertEquals(Arrays.asList(6, 1), generated);

        // azimuth, elevation, SNR, PRN, used: high and used, not in view, low and used, unused
        view.setSatellites(new float[][] {{90, 60, 20, 7, 1}, {180, 20, 0, 30, 0}, {200, 20, 40, 69, 1}, {270, 45, 15, 212, 0}});
        view.setCompassData(90);
        drawnWith.clear();
        view.onDrawFrame(gl);
        List<Integer> expected = new ArrayList<>(Arrays.asList(101, 102));
        expected.addAll(Collections.nCopies(8, 106));
        expected.addAll(Arrays.asList(105, 104, 103));
        // Text draws with texture 107 once per PRN digit, 1 + 2 + 3 = 6 in all. PRN 30, whose SNR
        // is 0, adds none.
        expected.addAll(Collections.nCopies("7".length() + "69".length() + "212".length(), 107));
        assertEquals(expected, drawnWith);

        assertEquals(4, animated(), 0);
        for (int i = 0; i < 40; i++) view.onDrawFrame(gl);
        // The first frame moves 0 toward 90 by 4, and forty more frames end exactly on 90.
        assertEquals(90, animated(), 0);
        view.setCompassData(350);
        view.onDrawFrame(gl);
        // From 90 toward 350 the angle drops to 85, turning through 0 instead of going the long
        // way up.
        assertEquals(85, animated(), 0);
    }
}
