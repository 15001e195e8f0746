/*
 * Small helpers: parsing a query-like string into a map, an MD5 hex digest, and asking for and
 * checking Android runtime permissions. The permission pair spans an activity callback. The first
 * call starts the system prompt, and the second checks the arrays the system later hands back.
 */
package com.sg.calnovan;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class SGMiscUtil {
    /**
     * "k1=v1&k2=v2" (with the given separator) as a map. Blank pieces are skipped, a piece splits at
     * its first '=', a piece without '=' maps to "", and a later key wins. Null gives an empty map.
     */
    public static Map<String, String> convertQueryToMap(String query, String separator) {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        // The separator is quoted, so "|" or "." split literally rather than as regex. For
        // example, "a=1& b=x=y &c" with "&" gives a=1, b=x=y and c="".
        for (String piece : query.split(java.util.regex.Pattern.quote(separator))) {
            piece = piece.trim();
            if (piece.isEmpty()) {
                continue;
            }
            int eq = piece.indexOf('=');
            if (eq >= 0) {
                map.put(piece.substring(0, eq), piece.substring(eq + 1));
            } else {
                map.put(piece, "");
            }
        }
        return map;
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String md5(String text) {
        try {
            // String.valueOf turns null into "null", so a null text is hashed as those four
            // letters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask keeps negative bytes positive and %02x pads them, so 0x0a gives
                // "0a" and the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** Asks the user for the permissions (API 23 and above); the answer comes to onRequestPermissionsResult. */
    public static void requestDynamicPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 nothing is asked and no callback arrives.
        if (Build.VERSION.SDK_INT >= 23 && permissions != null && permissions.length > 0) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /** True when every asked permission was granted (an empty answer is a cancelled request). */
    public static boolean confirmDynamicPermissions(String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null || grantResults.length == 0
                || grantResults.length != permissions.length) {
            return false;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
