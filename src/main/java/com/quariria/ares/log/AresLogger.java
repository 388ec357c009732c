/*
 * Writes Android log lines only when GlobalConfig's stored flag is on. debug and error use a fixed
 * default tag, while info logs only for the three public tags and drops messages under any other
 * tag.
 */
package com.quariria.ares.log;

import android.util.Log;

import com.quariria.ares.dev.GlobalConfig;

/**
 * log打印
 */
public class AresLogger {
    private static final String DefaultTag = "AnalyticsTag";
    public static final String PageTag = "AnalyticsTagPage";
    public static final String EventTag = "AnalyticsTagEvent";
    public static final String SessionTag = "AnalyticsTagSession";

    public static void debug(String msg) {
        if (GlobalConfig.isShowLog()) {
            // String.valueOf turns a null message into the text "null".
            Log.d(DefaultTag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (GlobalConfig.isShowLog()) {
            Log.e(DefaultTag, String.valueOf(msg));
        }
    }

    /**
     * The three tags differ, so each message matches one branch at most and is written once at
     * most.
     */
    public static void info(String tag, String msg) {
        if (PageTag.equals(tag) && GlobalConfig.isShowLog()) {
            Log.i(tag, String.valueOf(msg));
        }
        if (EventTag.equals(tag) && GlobalConfig.isShowLog()) {
            Log.i(tag, String.valueOf(msg));
        }
        if (SessionTag.equals(tag) && GlobalConfig.isShowLog()) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
