package jp.co.melneren.skbsdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.Ringtone;
import android.os.Build;

/**
 * The phone-battery-low alert of an authenticated link: its notification channel and alert sound.
 */
final class LowBatteryNotification {
    static final String CHANNEL_ID = "jp.co.melneren.skbsdk.low_battery";
    private static boolean enabled;
    private static Ringtone sound;

    static void setEnabled(boolean enabled) {
        LowBatteryNotification.enabled = enabled;
    }

    static boolean isChannelEnabled(Context context) {
        return channelEnabled(context, CHANNEL_ID);
    }

    /** Stops the alert sound; true when it was playing. */
    static synchronized boolean stopSound() {
        if (sound != null && sound.isPlaying()) {
            sound.stop();
            return true;
        }
        return false;
    }

    /** A channel the user has not turned off (or not yet created) counts as enabled. */
    static boolean channelEnabled(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationChannel channel = manager == null ? null : manager.getNotificationChannel(channelId);
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
