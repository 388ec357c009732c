/*
 * Static device helpers used by the screens. Only the click debouncer keeps state, and its one
 * static timestamp is shared by every caller, so a tap on one button also blocks a quick tap on
 * another.
 */
package com.quariria.dk.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.quariria.dk.R;

public class QuaririaPluginDeviceUtils {
    /**
     * Starts 1000 ms in the past so the first tap is accepted even right after boot, when
     * elapsedRealtime is still small.
     */
    private static long lastClickTime = -1000;

    /** True for a second tap within 500 ms of the last accepted one. */
    public static boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        if (now >= lastClickTime && now - lastClickTime < 500) {
            return true;
        }
        // Only accepted taps move the window. Taps at 1000, 1300 and 1600 ms give false, true,
        // false, because 1600 is 600 ms after the last accepted tap.
        lastClickTime = now;
        return false;
    }

    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void gotoNotificationSetting(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startNotification(Context context, String title, String content) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("dk_warn", "数字钥匙", NotificationManager.IMPORTANCE_HIGH));
        }
        // Because the id is fixed, each call replaces the previous notification instead of adding
        // another.
        nm.notify(1025, new NotificationCompat.Builder(context, "dk_warn")
                .setSmallIcon(R.drawable.ic_notify_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .build());
    }

    public static int getBatteryLevel() {
        BatteryManager bm = (BatteryManager) QuaririaPluginApplicationUtils.getCurApplication().getSystemService(Context.BATTERY_SERVICE);
        return bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
