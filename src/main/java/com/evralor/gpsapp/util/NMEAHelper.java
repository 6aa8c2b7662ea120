package com.evralor.gpsapp.util;

/**
 * Reads the fix mode from NMEA GSA sentences: 1 no fix, 2 a 2D fix, 3 a 3D fix; 0 while none was read.
 */
public class NMEAHelper {

    public static int fix = 0;

    public static void parse(String nmea) {
        String[] fields = nmea.split(",");
        if (fields.length > 2 && fields[0].endsWith("GSA")) {
            try {
                int mode = Integer.parseInt(fields[2]);
                if (mode >= 1 && mode <= 3) {
                    fix = mode;
                }
            } catch (NumberFormatException e) {
                // a malformed sentence leaves the fix as it was
            }
        }
    }
}
