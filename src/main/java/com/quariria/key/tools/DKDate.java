/*
 * Formats epoch milliseconds in the device time zone.
 */
package com.quariria.key.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DKDate {

    /**
     * A new SimpleDateFormat per call avoids sharing one that is not thread-safe.
     */
    public static String formatTime(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
