/*
 * Feeds NMEA sentences to the static NMEAHelper.parse and checks that GSA modes 1 to 3 set
 * NMEAHelper.fix, while the other sentences given leave it alone.
 */
package com.evralor.gpsapp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NMEAHelperTest {

    @Test
    public void gsaSetsFixModeAndOtherSentencesLeaveIt() {
        // fix is static and shared, so it is reset first.
        NMEAHelper.fix = 0;
        NMEAHelper.parse("$GPGSA,A,1,,,,,,,,,,,,,99.9,99.9,99.9*09");
        assertEquals(1, NMEAHelper.fix);
        NMEAHelper.parse("$GNGSA,A,2,05,07,,,,,,,,,,,3.1,2.0,2.4*2B");
        assertEquals(2, NMEAHelper.fix);
        NMEAHelper.parse("$GPGSA,A,3,04,05,09,12,,,,,,,,,2.5,1.3,2.1*39");
        assertEquals(3, NMEAHelper.fix);

        NMEAHelper.parse("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47");
        NMEAHelper.parse("$GPGSA,A");
        NMEAHelper.parse("$GPGSA,A,,04,05*00");
        NMEAHelper.parse("$GPGSA,A,x,04*00");
        NMEAHelper.parse("$GPGSA,A,7,04*00");
        // A GGA sentence and GSA sentences that are cut short or carry an empty, non-numeric or
        // out-of-range mode all leave the 3 set above.
        assertEquals(3, NMEAHelper.fix);
    }
}
