/*
 * Blank-string test.
 */
package com.quariria.key.tools;

public class StringUtils {

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty.
        return str == null || str.trim().length() == 0;
    }
}
