package cn.renletor.starlink.util;

import android.util.Log;

/**
 * The app's log front: trace for request/response traces, error and debug for messages given in
 * parts, fatal for caught exceptions with the place they were caught.
 */
public class Log4z {
    private static final String TAG = "Log4z";

    public static void trace(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String... msgs) {
        Log.d(TAG, join(msgs));
    }

    public static void error(String... msgs) {
        Log.e(TAG, join(msgs));
    }

    public static void fatal(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void fatal(Throwable e, String msg) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    private static String join(String[] msgs) {
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (String m : msgs) {
                sb.append(m);
            }
        }
        return sb.toString();
    }
}
