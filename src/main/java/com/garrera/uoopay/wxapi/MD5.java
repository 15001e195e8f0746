package com.garrera.uoopay.wxapi;

import java.security.MessageDigest;

public class MD5 {

    private MD5() {}

    /**
     * Returns the MD5 digest as 32 lowercase hex characters, or null if the digest cannot be
     * computed.
     */
    public static final String getMessageDigest(byte[] buffer) {
        char hexDigits[] = {
            '0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'
        };
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The high nibble goes first. The mask drops sign-extended bits, so byte -1 gives
                // "ff".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }

    }
}
