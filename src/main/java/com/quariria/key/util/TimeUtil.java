package com.quariria.key.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    private static final String UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private static SimpleDateFormat utcFormat() {
        SimpleDateFormat format = new SimpleDateFormat(UTC_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String getCurrentUTC() {
        return utcFormat().format(new Date());
    }

    /**
     * Parses a UTC time as "yyyy-MM-ddTHH:mm:ssZ" or as the compact "yyMMddHHmmssZ"; null when it is neither.
     */
    public static Long utcStr2timestamp(String utc) {
        if (utc == null) {
            return null;
        }
        try {
            return utcFormat().parse(utc.trim()).getTime();
        } catch (ParseException e) {
            try {
                SimpleDateFormat compact = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
                compact.setTimeZone(TimeZone.getTimeZone("UTC"));
                return compact.parse(utc.trim()).getTime();
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    /**
     * A UTC instant stays the same instant; null stays null and a zero means unset.
     */
    public static Long getLocalTime(Long utcTime) {
        if (utcTime == null) {
            return null;
        }
        return utcTime;
    }
}
