package jp.co.melneren.skbsdk;

import android.util.Log;

/**
 * Debug log of the SDK (logcat, tag "skbsdk").
 */
final class Logger2 {
    private static final String TAG = "skbsdk";

    static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    static void logError(String msg) {
        Log.e(TAG, msg);
    }

    static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
