/*
 * Reads the country and language codes from the JVM's default locale, fresh on each call.
 */
package com.garrera.sgandroidutil.utils;

import java.util.Locale;

public class Utils {
    /** 设备的国家/地区代码 */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /** 设备的语言代码 */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
