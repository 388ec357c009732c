package com.quariria.dk.log;

import android.util.Log;

/**
 * Plugin log: lines go to logcat while isLogPrintEnable is on. The tag may be a String, a Class or
 * any object (its class name is used); the message may be a Throwable.
 */
public class DkLogUtils {
    public static boolean isLogPrintEnable = true;

    private static String tag(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        Class<?> c = tag instanceof Class ? (Class<?>) tag : tag.getClass();
        return c.getSimpleName();
    }

    private static String msg(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }

    public static void d(Object tag, Object msg) {
        if (isLogPrintEnable) {
            Log.d(tag(tag), msg(msg));
        }
    }

    public static void i(Object tag, Object msg) {
        if (isLogPrintEnable) {
            Log.i(tag(tag), msg(msg));
        }
    }

    public static void e(Object tag, Object msg) {
        if (isLogPrintEnable) {
            Log.e(tag(tag), msg(msg));
        }
    }
}
