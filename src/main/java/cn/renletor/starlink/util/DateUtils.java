package cn.renletor.starlink.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts and the time checks built on them.
 */
public class DateUtils {
    /** The form getDate() and getStrTime() share, so their texts compare. */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String DAY = "yyyy-MM-dd";
    private static final String PREFS = "DateUtils";
    private static final String KEY_OPERATION = "operationTime";
    private static final String KEY_LENDING = "lendingTime";
    /** How long an operation or lending password stays confirmed. */
    private static final long CONFIRM_MILLIS = 15 * 60 * 1000L;

    public static String getDate() {
        return getDate(DATE_TIME);
    }

    public static String getDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** Today's date, the form the notice list groups by. */
    public static String getDateSoc() {
        return getDate(DAY);
    }

    public static String getTimeNoHour() {
        return getDate(DAY);
    }

    public static String getStrTime(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(millis));
    }

    public static String getStrTime2coupon(long millis) {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(new Date(millis));
    }

    /** True when now is past end (both in getDate()'s form): the lending period is over. */
    public static boolean checkSkbReservationTime(String now, String end) {
        Date n = parse(now, DATE_TIME);
        Date e = parse(end, DATE_TIME);
        return n != null && e != null && n.after(e);
    }

    /** True when day a is after day b, or the same day when orEqual; false if either is unreadable. */
    public static boolean checkTime(String a, String b, boolean orEqual) {
        Date x = parse(a, DAY);
        Date y = parse(b, DAY);
        if (x == null || y == null) {
            return false;
        }
        return orEqual ? !x.before(y) : x.after(y);
    }

    /** True when day one is after day two ("yyyy-MM-dd"). */
    public static boolean isDateOneBigger1NoHour(String one, String two) {
        return checkTime(one, two, false);
    }

    public static void saveOperationTime(Context context) {
        save(context, KEY_OPERATION);
    }

    public static void saveLendingTime(Context context) {
        save(context, KEY_LENDING);
    }

    /** True when the car operation password must be asked again (none confirmed in the last 15 minutes). */
    public static boolean CheckSkcTime(Context context) {
        return expired(context, KEY_OPERATION);
    }

    /** True when the lending password must be asked again (none confirmed in the last 15 minutes). */
    public static boolean CheckLendingTime(Context context) {
        return expired(context, KEY_LENDING);
    }

    /**
     * "HH:mm" for today, "昨天 HH:mm" for yesterday, the weekday ("周一") within the week, else the
     * date. The time is "yyyyMMddHHmmss" or "yyyy-MM-dd HH:mm[:ss]"; unreadable text is returned as is.
     */
    public static String friendlyTimeFromeStringTime(Context context, String time) {
        if (time == null) {
            return "";
        }
        String d = time.replaceAll("[-/: ]", "");
        Date t = d.matches("[0-9]{12,14}") ? parse((d + "00").substring(0, 14), "yyyyMMddHHmmss") : null;
        if (t == null) {
            return time;
        }
        Calendar today = Calendar.getInstance();
        startOfDay(today);
        Calendar day = Calendar.getInstance();
        day.setTime(t);
        startOfDay(day);
        long days = (today.getTimeInMillis() - day.getTimeInMillis()) / (24 * 3600 * 1000L);
        if (days == 0) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(t);
        } else if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(t);
        } else if (days > 1 && days < 7) {
            return new SimpleDateFormat("E", Locale.CHINA).format(t);
        }
        return new SimpleDateFormat(DAY, Locale.CHINA).format(t);
    }

    private static void startOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    private static void save(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putLong(key, System.currentTimeMillis()).apply();
    }

    private static boolean expired(Context context, String key) {
        long at = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, 0);
        return System.currentTimeMillis() - at > CONFIRM_MILLIS;
    }

    private static Date parse(String s, String pattern) {
        if (s == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
