/*
 * Base activity for the app's screens: it applies the saved language, prepares an interstitial ad
 * and passes permission results on to its fragments. Its static helpers read GpsApplication.prefs
 * directly, so they need GpsApplication.onCreate to have run before they are called. Subclasses
 * call super.onCreate first to get the locale, the prefs field and the ad object.
 */
package com.evralor.gpsapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.InterstitialAd;
import com.evralor.gpsapp.util.GDConstants;
import com.evralor.gpsapp.util.ads.AdRequestBuilder;

import java.util.Locale;

public class BaseActivity extends FragmentActivity {

    public SharedPreferences prefs;
    protected InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = GpsApplication.prefs;
        // Runs before super.onCreate so that resources loaded from here on, including any layout a
        // subclass inflates, use the chosen language; null means read the stored setting.
        setConfiguration(this, null);
        super.onCreate(savedInstanceState);
        // The ad is only created here; nothing loads until requestNewInterstitial is called, and
        // showing it is left to subclasses through the protected field.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    }

    /** Metric unless the unit setting names another system (Imperial, Nautical). */
    public static boolean isMetricUnit() {
        // With no stored unit the default is METRIC, so this returns true.
        return GDConstants.METRIC.equals(GpsApplication.prefs.getString("list_unit", GDConstants.METRIC));
    }

    /** Applies the given language, or the list_language setting when null, to the activity's resources. */
    public static void setConfiguration(Activity activity, String language) {
        if (language == null) {
            language = GpsApplication.prefs.getString(GDConstants.LIST_LANGUAGE, null);
        }
        // No argument and no stored setting: the system locale is left unchanged.
        if (language == null) {
            return;
        }
        Resources res = activity.getResources();
        // Copying the current configuration keeps all its other fields, so only the locale
        // differs.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(new Locale(language));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public void requestNewInterstitial(Location location) {
        mInterstitialAd.loadAd(AdRequestBuilder.getInstance().buildRequest(location));
    }

    /** The fragments ask through ActivityCompat, so only the activity hears the answer: hand it on. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every attached fragment gets each result, so each one must check requestCode itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
