// Stand-in for the U8 framework's logger: set up by the application (init) and torn down at its
// end (destory); while set up it writes to Android's log.
package com.u8.sdk.log;

import android.content.Context;

public class Log {
    private static boolean enabled;

    public static void init(Context context) {
        enabled = true;
    }

    public static void destory() {
        enabled = false;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            android.util.Log.e(tag, msg);
        }
    }
}
