/*
 * Validates phone-number input against a fixed pattern.
 */
package com.garrera.sdk.util;

import java.util.regex.Pattern;

public class RegularUtils {

    // a mainland China mobile number: 11 digits, 1 then 3..9
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean checkPhoneNumber(String phone) {
        // matches() must cover the whole string, so "13812345678" passes while "+8613812345678"
        // and null fail.
        return phone != null && CHINA_MOBILE.matcher(phone).matches();
    }
}
