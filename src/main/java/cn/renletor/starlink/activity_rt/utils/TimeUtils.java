/*
 * Formats millisecond timestamps with a fresh SimpleDateFormat in the default locale, so the
 * weekday names in parseTime3 follow the device language; one lazily created instance is shared
 * through getInstance.
 */
package cn.renletor.starlink.activity_rt.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 出行服务的时间格式（毫秒时间戳）。parseTime3 的 "yyyy年MM月dd日 EEHH:mm" 以选择时间对话框的日期标签
 * "yyyy年MM月dd日 EE" 开头、紧跟两位小时，下单页按空格拆成日期和时间两部分显示。
 */
public class TimeUtils {

    private static TimeUtils instance;

    /**
     * synchronized so that two threads calling this for the first time at once still get the same
     * instance.
     */
    public static synchronized TimeUtils getInstance() {
        if (instance == null) {
            instance = new TimeUtils();
        }
        return instance;
    }

    public String parseTime(long time, String pattern) {
        // A new formatter on each call means no formatter state is shared between callers; the
        // output uses the default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** 2019-05-01 14:30（选择时间对话框把末尾的 5 位时间换成营业时间） */
    public String parseTime1(long time) {
        return parseTime(time, "yyyy-MM-dd HH:mm");
    }

    /** 2019年05月01日 14:30 */
    public String parseTime2(long time) {
        return parseTime(time, "yyyy年MM月dd日 HH:mm");
    }

    /** 2019年05月01日 周三14:30 */
    public String parseTime3(long time) {
        return parseTime(time, "yyyy年MM月dd日 EEHH:mm");
    }

    /** 2019.05.01 */
    public String parseTime4(long time) {
        return parseTime(time, "yyyy.MM.dd");
    }

    public Date parseTimeDate(long time) {
        return new Date(time);
    }

    public Date stringToDate(String time, String pattern) throws ParseException {
        // Throws ParseException when the text does not match pattern; fields missing from the
        // pattern take their defaults in the default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
    }

    /** "2019年05月01日" → "05月01日" */
    public String getTime(String day) {
        // Strings of five characters or fewer come back unchanged instead of throwing.
        return day.length() > 5 ? day.substring(5) : day;
    }
}
