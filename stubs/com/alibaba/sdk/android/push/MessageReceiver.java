// Stand-in for Aliyun push's MessageReceiver: a BroadcastReceiver that hands each push event intent (see PushIntent)
// to the matching callback.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(PushIntent.TITLE), summary = intent.getStringExtra(PushIntent.SUMMARY);
        // The event is read from the push_event extra, which only this stub's PushIntent defines;
        // the Aliyun receiver gets its broadcasts from the Aliyun push channel, so here no
        // callback runs unless app code sends such an intent.
        String event = String.valueOf(intent.getStringExtra(PushIntent.EVENT));
        switch (event) {
            case "notification":
                onNotification(context, title, summary, PushIntent.extras(intent));
                break;
            case "message":
                onMessage(context, PushIntent.message(intent));
                break;
            case "opened":
                onNotificationOpened(context, title, summary, PushIntent.extrasJson(intent));
                break;
            case "clicked_no_action":
                onNotificationClickedWithNoAction(context, title, summary, PushIntent.extrasJson(intent));
                break;
            case "received_in_app":
                onNotificationReceivedInApp(context, title, summary, PushIntent.extras(intent), intent.getIntExtra(PushIntent.OPEN_TYPE, 0),
                    intent.getStringExtra(PushIntent.OPEN_ACTIVITY), intent.getStringExtra(PushIntent.OPEN_URL));
                break;
            case "removed":
                onNotificationRemoved(context, intent.getStringExtra(PushIntent.MESSAGE_ID));
                break;
            default:
                break;
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
        int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
