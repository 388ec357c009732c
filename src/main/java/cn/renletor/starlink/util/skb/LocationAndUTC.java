/*
 * Parses date-time strings into Date objects, either shifting a local wall-clock time back by the
 * device zone offset or reading the text as UTC. Each method builds its own SimpleDateFormat, so
 * no formatter is shared across calls or threads. A ParseException on the input is printed and
 * turned into a null return.
 */
package cn.renletor.starlink.util.skb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 格式转化(1.转化为utc  2.将UTC时间转化为本地时间)
 */
public class LocationAndUTC {

    /**
     * 转化为UTC时间 String
     */
    public static Date localToUTC(String localTime) {
        Date localTimeDate = null;
        // Parses in the device's default zone, so the instant matches the local wall-clock
        // reading.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            localTimeDate = sdf.parse(localTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        long localTimeInMillis = localTimeDate.getTime();
        /** long时间转换成Calendar */
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(localTimeInMillis);
        /** 时区转化 */
        int zoneOffset = calendar.get(java.util.Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(java.util.Calendar.DST_OFFSET);
        calendar.add(java.util.Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        /** 返回格林时间 */
        return new Date(calendar.getTimeInMillis());
    }

    /**
     * 将UTC时间转换为本地时间
     *
     * @param UTCTime
     * @return
     */
    public static Date utcToLocal(String UTCTime) {
        String localTime = null;
        Date localTimeDate = null;
        // The text is read as UTC wall-clock time; Locale.CHINA fixes the formatting conventions
        // regardless of the device locale.
        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));//时区定义并进行时间获取
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormater.parse(UTCTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        SimpleDateFormat localFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        localFormater.setTimeZone(TimeZone.getDefault());
        // Formatting in the default zone and parsing back with the same formatter gives the same
        // instant as gpsUTCDate, e.g. in UTC+8 an input 00:00:00 comes back as a Date that prints
        // 08:00:00 locally.
        localTime = localFormater.format(gpsUTCDate.getTime());


        try {
            localTimeDate = localFormater.parse(localTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return localTimeDate;
    }


    /**
     * 将UTC时间转换为本地时间
     *
     * @param UTCTime
     * @return
     */
    public static Date utcToLocalGai(String UTCTime) {
        String localTime = null;
        Date localTimeDate = null;
        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));//时区定义并进行时间获取
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormater.parse(UTCTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        SimpleDateFormat localFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        localFormater.setTimeZone(TimeZone.getDefault());
        localTime = localFormater.format(gpsUTCDate.getTime());


        try {
            localTimeDate = localFormater.parse(localTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return localTimeDate;
    }

}
