package com.quariria.dk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the screens show them (local "yyyy-MM-dd HH:mm") and as the server sends them (UTC).
 */
public class QuaririaPluginTimeUtil {
    public static final String YYYYMMDDHHMM = "yyyy-MM-dd HH:mm";
    public static final String YYYYMMDDHHMMTZ00000 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private static SimpleDateFormat format(String pattern, boolean utc) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        if (utc) {
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return f;
    }

    public static String getDateFormat(long time) {
        return format(YYYYMMDDHHMM, false).format(new Date(time));
    }

    /** Local display text to the UTC text of the given pattern; "" when it cannot be read. */
    public static String getUTCDate(String local, String utcPattern) {
        Date date = strToDate(local, YYYYMMDDHHMM);
        return date == null ? "" : format(utcPattern, true).format(date);
    }

    /** UTC text of the given pattern to local display text; the input itself when it cannot be read. */
    public static String UTCStr2Normal(String utc, String utcPattern) {
        try {
            return format(YYYYMMDDHHMM, false).format(format(utcPattern, true).parse(utc));
        } catch (ParseException | NullPointerException e) {
            return utc;
        }
    }

    public static Date strToDate(String str, String pattern) {
        try {
            return format(pattern, false).parse(str);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static long str2timestamp(String str, String pattern) {
        Date date = strToDate(str, pattern);
        return date == null ? 0 : date.getTime();
    }

    public static String DateToString(Date date, String pattern) {
        return format(pattern, false).format(date);
    }

    public static String getStringToday(String pattern) {
        return DateToString(new Date(System.currentTimeMillis()), pattern);
    }

    public static String getNextDay(int days, String pattern) {
        return DateToString(getNextDate(days), pattern);
    }

    public static Date getNextDate(int days) {
        return getNextDate(new Date(System.currentTimeMillis()), days);
    }

    public static Date getNextDate(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }
}
