/*
 * Base64 without line breaks in either direction.
 */
package com.quariria.key.util;

import android.util.Base64;

public class Base64Utils {

    public static String encode(byte[] data) {
        if (data == null) {
            // Null input encodes to "" instead of throwing.
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Returns null for null, empty or malformed input.
     */
    public static byte[] decode(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        try {
            // NO_WRAP matches encode, so output of encode decodes back to the same bytes.
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
