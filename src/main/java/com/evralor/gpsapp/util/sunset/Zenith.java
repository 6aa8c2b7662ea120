package com.evralor.gpsapp.util.sunset;

import java.math.BigDecimal;

/**
 * Angle between a perpendicular to the earths surface, and a ray going from
 * the earths surface, to the center of the sun.
 */
public class Zenith {

    /** Astronomical dawn/dusk zenith. */
    public static final Zenith ASTRONOMICAL = new Zenith(108.0);
    /** Nautical dawn/dusk zenith. */
    public static final Zenith NAUTICAL = new Zenith(102.0);
    /** Civil dawn/dusk zenith. */
    public static final Zenith CIVIL = new Zenith(96.0);
    /** Official sunrise/sunset zenith. */
    public static final Zenith OFFICIAL = new Zenith(90.8333);

    // zenith angle in degrees
    private final BigDecimal degrees;

    public Zenith(double zenith) {

        degrees = BigDecimal.valueOf(zenith);
    }

    public BigDecimal degrees() {

        return degrees;
    }
}
