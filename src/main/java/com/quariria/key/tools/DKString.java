/*
 * String helpers for log masking, locale-fixed formatting, hex padding and lenient number parsing.
 */
package com.quariria.key.tools;

import java.util.Locale;

public class DKString {

    /**
     * Masks the middle of an id for logs, keeping its first and last four characters.
     */
    public static String captchaString(String str) {
        if (str == null || str.length() <= 8) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, 4));
        // Replaces every middle character, e.g. "ABCDEFGHIJ" becomes "ABCD**GHIJ".
        for (int i = 4; i < str.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(str.substring(str.length() - 4)).toString();
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /**
     * Only left-pads, never truncates: (255, 4) gives "00FF"; a negative value yields 16 digits.
     */
    public static String longToHexString(long value, int length) {
        StringBuilder hex = new StringBuilder(Long.toHexString(value).toUpperCase(Locale.US));
        while (hex.length() < length) {
            hex.insert(0, '0');
        }
        return hex.toString();
    }

    /**
     * Null, blank or non-numeric input all return 0, so 0 can't tell bad input from a real zero.
     */
    public static int toInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The radix applies to the trimmed text, e.g. ("ff", 16) gives 255; failures give 0.
     */
    public static long toLong(String str, int radix) {
        try {
            return Long.parseLong(str.trim(), radix);
        } catch (Exception e) {
            return 0L;
        }
    }
}
