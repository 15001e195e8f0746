/*
 * Supplies a stable per-install device identifier for SDK requests.
 */
package com.garrera.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class GUtils {

    /**
     * The device's ANDROID_ID, or, where the system has none, a random id made once and kept in the
     * app's preferences. Either is made of hex digits and dashes, so it goes into a URL unencoded.
     */
    public static String getDeviceID(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            // Read from private preferences, so the fallback id lasts until the app's data is
            // cleared.
            SharedPreferences prefs = activity.getSharedPreferences("sgsdk_device", Context.MODE_PRIVATE);
            id = prefs.getString("device_id", "");
            // The "" default means no id has been stored yet.
            if (id.length() == 0) {
                id = UUID.randomUUID().toString();
                // apply writes in the background; this call returns the new id before the write
                // finishes.
                prefs.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }
}
