package jp.co.melneren.skbsdk;

import android.content.Context;
import android.media.Ringtone;

/**
 * The left-the-car alert (phone moved away with the engine permission held): its channel and sound.
 */
final class GettingOffNotification {
    static final String CHANNEL_ID = "jp.co.melneren.skbsdk.getting_off";
    private static Ringtone sound;

    static boolean isChannelEnabled(Context context) {
        return LowBatteryNotification.channelEnabled(context, CHANNEL_ID);
    }

    /** Stops the alert sound; true when it was playing. */
    static synchronized boolean stopSound() {
        if (sound != null && sound.isPlaying()) {
            sound.stop();
            return true;
        }
        return false;
    }
}
