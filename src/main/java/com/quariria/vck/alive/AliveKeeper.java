package com.quariria.vck.alive;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the key keep-alive notification (colour, icon, title, id, and the action its tap
 * opens), kept for the keep-alive service that shows it.
 */
public class AliveKeeper {
    private static SharedPreferences prefs(Application app) {
        return app.getSharedPreferences("quariria_vck_alive", Context.MODE_PRIVATE);
    }

    public static void configAliveNotificationColor(Application app, String color) {
        prefs(app).edit().putString("color", color).apply();
    }

    public static void configAliveNotificationIconResId(Application app, int resId) {
        prefs(app).edit().putInt("icon", resId).apply();
    }

    public static void configAliveNotificationTitle(Application app, String title) {
        prefs(app).edit().putString("title", title).apply();
    }

    public static void configAliveNotificationId(Application app, int id) {
        prefs(app).edit().putInt("id", id).apply();
    }

    public static void configAliveNotificationAction(Application app, String action) {
        prefs(app).edit().putString("action", action).apply();
    }
}
