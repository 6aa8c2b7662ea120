/*
 * Checks how PlacesMenu, left closed, handles a touch-down inside a FrameLayout whose
 * requestDisallowInterceptTouchEvent records its last argument.
 */
package com.evralor.gpsapp.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlacesMenuTest {

    @Test
    public void closedMenuLeavesTouchesAndKeepsParentFromInterceptingThem() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous parent record the flag.
        boolean[] disallowed = {false};
        FrameLayout parent = new FrameLayout(context) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed[0] = disallow;
            }
        };
        PlacesMenu menu = new PlacesMenu(context);
        parent.addView(menu);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);

        assertFalse(menu.onInterceptTouchEvent(down));
        assertFalse(disallowed[0]);
        assertFalse(menu.onTouchEvent(down));
        // Interception leaves the parent alone, while onTouchEvent declines the touch yet still
        // asks the parent not to intercept.
        assertTrue(disallowed[0]);
    }
}
