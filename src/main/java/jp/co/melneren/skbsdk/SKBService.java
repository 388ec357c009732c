/*
 * Keeps a foreground service alive while an SKB link is authenticated, showing one ongoing, silent
 * notification. SKBLinkManagerSub starts it with the AUTH_COMPLETED action and stops it when the
 * link ends; the static channel check lets start() refuse to run when users have muted that
 * notification channel.
 */
package jp.co.melneren.skbsdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Foreground Service class that supports continuous background app operation.
 */
public class SKBService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // On a sticky restart the intent is null, and handleIntent returns without doing anything.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getStringExtra("key_action");
        switch (action) {
            case "jp.co.melneren.skbsdk.action.DISCONNECTED":
                stopSelf();
                break;
            case "jp.co.melneren.skbsdk.action.AUTH_COMPLETED":
                // The channel must exist before the notification is built on Android O and later;
                // creating it again with the same id is allowed.
                createNotificationChannel(this);
                getResources();
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(getApplicationContext(), "jp.co.melneren.skbsdk.service");
                int smallIconId =
                        ResourceLookup.getIdentifier(this, "drawable", "skb_logo");
                // A missing drawable resource gives id 0, and then no small icon is set.
                if (smallIconId != 0) {
                    notificationBuilder.setSmallIcon(smallIconId);
                }
                String title =
                        ResourceLookup.getString(this,"text_connecting_skb");
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(title);
                notificationBuilder.setStyle(style);
                notificationBuilder.setOnlyAlertOnce(true);
                notificationBuilder.setOngoing(true);
                // Meets the foreground-start requirement that startServiceCompat creates on
                // Android O and later.
                startForeground(1001, notificationBuilder.build());
                break;
        }
    }

    /**
     * True below Android O, when the manager or channel is missing, or for importance LOW through
     * MAX; NONE, MIN and unspecified importance give false.
     */
    static boolean isChannelEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager
                    = context.getSystemService(NotificationManager.class);
            if (notificationManager == null) {
                return true;
            }
            NotificationChannel notificationChannel
                    = notificationManager.getNotificationChannel("jp.co.melneren.skbsdk.service");
            if (notificationChannel == null) {
                return true;
            }
            int importance = notificationChannel.getImportance();
            if (importance == NotificationManager.IMPORTANCE_LOW ||
                    importance == NotificationManager.IMPORTANCE_DEFAULT ||
                    importance == NotificationManager.IMPORTANCE_HIGH ||
                    importance == NotificationManager.IMPORTANCE_MAX) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    private void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager
                    = context.getSystemService(NotificationManager.class);
            if (notificationManager == null) {
                return;
            }
            NotificationChannel notificationChannel
                    = new NotificationChannel("jp.co.melneren.skbsdk.service", "BLE Service",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // A null sound keeps the ongoing notification silent.
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
