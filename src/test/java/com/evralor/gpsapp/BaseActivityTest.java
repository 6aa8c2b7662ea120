/*
 * Checks two BaseActivity settings read from the shared preferences: the unit system, which is
 * metric unless list_unit names another unit, and the locale, which comes from an explicit
 * language argument or else from list_language.
 */
package com.evralor.gpsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void metricUnlessAnotherUnitIsSet() {
        // With no list_unit stored, the unit counts as metric.
        assertTrue(BaseActivity.isMetricUnit());
        GpsApplication.prefs.edit().putString("list_unit", "Imperial").apply();
        assertFalse(BaseActivity.isMetricUnit());
        GpsApplication.prefs.edit().putString("list_unit", "Nautical").apply();
        assertFalse(BaseActivity.isMetricUnit());
        GpsApplication.prefs.edit().putString("list_unit", "Metric").apply();
        assertTrue(BaseActivity.isMetricUnit());
    }

    private static String language(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void languageSettingSetsTheActivityLocale() {
        Device.reset();
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // With no language given and none stored, the activity keeps Robolectric's default
        // English.
        BaseActivity.setConfiguration(activity, null);
        assertEquals("en", language(activity));
        BaseActivity.setConfiguration(activity, "fr");
        assertEquals("fr", language(activity));

        // Once list_language is stored, both a newly set up activity and a null language argument
        // take German from it.
        GpsApplication.prefs.edit().putString("list_language", "de").apply();
        assertEquals("de", language(Robolectric.setupActivity(MainActivity.class)));
        BaseActivity.setConfiguration(activity, null);
        assertEquals("de", language(activity));
    }
}
