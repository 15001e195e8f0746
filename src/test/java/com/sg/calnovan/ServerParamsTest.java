/*
 * Checks that com.u8.sdk.ServerParams values change only when the package's own ServerParams is
 * built with a non-blank server. It runs without Robolectric on process-wide values, so the first
 * test records the current values before anything changes them.
 */
package com.sg.calnovan;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The `server` startup parameter points every server URL at one host, each keeping its port. */
public class ServerParamsTest {
    /**
     * The values compared before and after: the three server URLs and the tracking flag, which the
     * server parameter sets to "0".
     */
    private static final String[] KEYS = {
            com.u8.sdk.ServerParams.PAR_SGSERVER, com.u8.sdk.ServerParams.PAR_GMSERVER,
            com.u8.sdk.ServerParams.PAR_EXSERVER, com.u8.sdk.ServerParams.PAR_TRACKING};

    private static Map<String, String> current() {
        Map<String, String> m = new HashMap<>();
        for (String k : KEYS) {
            m.put(k, com.u8.sdk.ServerParams.getString(k));
        }
        return m;
    }

    @Test
    public void serverSwapsSchemeAndHostKeepingPorts() {
        Map<String, String> before = current();
        // A null or blank server leaves every value as it was, whatever the other two arguments
        // are.
        new ServerParams(null, null, null);
        new ServerParams(" ", "com.sg.calnovan.SGGameServerPeep", "Peep");
        assertEquals("no server changes nothing", before, current());

        new ServerParams("http://127.0.0.1", "com.sg.calnovan.SGGameServerPeep", "Peep");
        // The host is swapped and ports 12000 and 21000 are kept; EXSERVER comes out with no port.
        assertEquals("http://127.0.0.1:12000", com.u8.sdk.ServerParams.getString(com.u8.sdk.ServerParams.PAR_SGSERVER));
        assertEquals("http://127.0.0.1:21000", com.u8.sdk.ServerParams.getString(com.u8.sdk.ServerParams.PAR_GMSERVER));
        assertEquals("http://127.0.0.1", com.u8.sdk.ServerParams.getString(com.u8.sdk.ServerParams.PAR_EXSERVER));
        assertEquals("0", com.u8.sdk.ServerParams.getString(com.u8.sdk.ServerParams.PAR_TRACKING));
    }

    @Test
    public void aDefaultStandsOnlyForAMissingValue() {
        // A value that has been set wins over the default. The default is used only for a key that
        // was never set.
        com.u8.sdk.ServerParams.setString("SG_KID_SERVER", "http://127.0.0.1:12000");
        assertEquals("http://127.0.0.1:12000", com.u8.sdk.ServerParams.getString("SG_KID_SERVER", "http://fallback"));
        assertEquals("http://fallback", com.u8.sdk.ServerParams.getString("NO_SUCH_SERVER", "http://fallback"));
    }
}
