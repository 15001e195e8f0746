// Stand-in for the U8 framework's array helper.
package com.u8.sdk.utils;

public class Arrays {
    /** Whether the array holds that value (null-safe on both sides). */
    public static boolean contain(String[] values, String value) {
        if (values == null) {
            return false;
        }
        for (String v : values) {
            if (v == null ? value == null : v.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
