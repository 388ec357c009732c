/*
 * Each getIns call wraps the same private preferences file, so all instances share one store.
 * Values are written asynchronously with apply. A missing key and a stored null both read back as
 * the empty string. isTrue holds only for the exact text "true", as written by setValue(key,
 * true).
 */
package com.quariria.dk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plugin's preferences: cached token, user, last vehicle and flags, all stored as strings.
 */
public class QuaririaPluginSPUtils {
    private final SharedPreferences sp;

    private QuaririaPluginSPUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("quariria_dk_plugin", Context.MODE_PRIVATE);
    }

    public static QuaririaPluginSPUtils getIns(Context context) {
        return new QuaririaPluginSPUtils(context);
    }

    public String getValue(String key) {
        return sp.getString(key, "");
    }

    public void setValue(String key, Object value) {
        sp.edit().putString(key, value == null ? "" : String.valueOf(value)).apply();
    }

    public boolean isTrue(String key) {
        return "true".equals(getValue(key));
    }

    public String getUserId() {
        return getValue("quariria_elc_dk_user_id");
    }

    public void setUserId(String userId) {
        setValue("quariria_elc_dk_user_id", userId);
    }
}
