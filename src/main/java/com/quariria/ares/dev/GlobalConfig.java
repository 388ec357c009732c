/*
 * Stores the log switch in private SharedPreferences; isShowLog returns false until init has run,
 * and each init overwrites the stored flag.
 */
package com.quariria.ares.dev;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 全局配置
 */
public class GlobalConfig {

    private static SharedPreferences sp;

    public static void init(Context mContext, boolean isShowLog) {
        if (sp == null) {
            sp = mContext.getSharedPreferences("sp_config_device", Context.MODE_PRIVATE);
        }
        // apply writes to disk asynchronously, but isShowLog sees the new value at once.
        sp.edit().putBoolean("show_log", isShowLog).apply();
    }

    public static boolean isShowLog() {
        if (sp != null) {
            return sp.getBoolean("show_log", false);
        }
        return false;
    }
}
