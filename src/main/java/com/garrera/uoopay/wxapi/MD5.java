/*
 * Hashes a byte array with MD5 and returns the digest as a 32-character lowercase hex string, or
 * null if hashing throws.
 */
package com.garrera.uoopay.wxapi;

import java.security.MessageDigest;

public class MD5 {

    private MD5() {}

    public static final String getMessageDigest(byte[] buffer) {
        char hexDigits[] = {
            '0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'
        };
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer);
            byte[] digest = md5.digest();
            int length = digest.length;
            char hex[] = new char[length * 2];
            int pos = 0;
            for (int i = 0; i < length; i++) {
                byte b = digest[i];
                // Emits the high nibble, then the low one; for byte 0xA3 (-93), the sign-extended
                // int 0xFFFFFFA3 >>> 4 & 0xf gives 0xA, then 0x3, so "a3".
                hex[pos++] = hexDigits[b >>> 4 & 0xf];
                hex[pos++] = hexDigits[b & 0xf];
            }
            return new String(hex);
        } catch (Exception e) {
            return null;
        }

    }
}
