/*
 * Checks the AdMob requests built by the shared AdRequestBuilder instance. Each request carries
 * the G content rating, while the npa extra and a location appear only when asked for.
 */
package com.evralor.gpsapp.util.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRequestBuilderTest {

    @Test
    public void requestCarriesRatingAndOnlyTheAskedForNpaAndLocation() {
        AdRequestBuilder builder = AdRequestBuilder.getInstance();
        AdRequest request = builder.buildRequest();
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("G", extras.getString("max_ad_content_rating"));
        assertNull(extras.getString("npa"));
        assertNull(request.getLocation());

        Location location = new Location("gps");
        location.setLatitude(52.52);
        location.setLongitude(13.40);
        builder.setNonPersonalizedAds(true);
        // The builder is a shared instance, so finally turns non-personalized ads back off even if
        // building fails, leaving later callers the default.
        try {
            request = builder.buildRequest(location);
        } finally {
            builder.setNonPersonalizedAds(false);
        }
        extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("G", extras.getString("max_ad_content_rating"));
        assertEquals("1", extras.getString("npa"));
        // A delta of 0 requires the coordinates to pass through exactly.
        assertEquals(52.52, request.getLocation().getLatitude(), 0);
        assertEquals(13.40, request.getLocation().getLongitude(), 0);
    }
}
