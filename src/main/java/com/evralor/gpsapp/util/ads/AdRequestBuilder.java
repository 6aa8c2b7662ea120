/*
 * Process-wide singleton that builds ad requests, always with a G maximum content rating, adding
 * the stored non-personalized flag and an optional location. Call setNonPersonalizedAds before
 * buildRequest, because each request reads the flag when it is built.
 */
package com.evralor.gpsapp.util.ads;

import android.location.Location;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class AdRequestBuilder {

    private boolean mNonPersonalizedAds = false;
    private static volatile AdRequestBuilder instance;

    private AdRequestBuilder() {}

    public static AdRequestBuilder getInstance() {

        // Every call takes the class lock before checking, so only one instance is ever created
        // even when threads race.
        synchronized (AdRequestBuilder.class) {

            if (instance == null) {
                synchronized (AdRequestBuilder.class) {
                    instance = new AdRequestBuilder();
                }
            }
        }
        return instance;
    }

    public void setNonPersonalizedAds(boolean nonPersonalizedAds) {

        this.mNonPersonalizedAds = nonPersonalizedAds;
    }

    public AdRequest buildRequest() {

        return buildRequest(null);
    }

    public AdRequest buildRequest(Location location) {

        Bundle extras = new Bundle();
        // The extras go to the mediation adapter as a Bundle, and this rating limit is set on
        // every request.
        extras.putString("max_ad_content_rating", "G");

        if (mNonPersonalizedAds) {

            // npa=1 asks for non-personalized ads; when the flag is false the key is left out
            // rather than set to 0.
            extras.putString("npa", "1");
        }

        AdRequest.Builder builder = new AdRequest.Builder();

        // A null location, as passed by the no-argument overload, leaves the request's location
        // unset.
        if (location != null) {

            builder.setLocation(location);
        }

        return builder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

    }
}
