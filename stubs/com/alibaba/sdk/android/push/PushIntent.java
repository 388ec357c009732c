// Stand-in helper for the Aliyun push stand-ins (not an SDK class): there is no push channel here, so a push event
// arrives as an intent whose extras name it ("push_event": notification, message, opened, clicked_no_action,
// received_in_app, removed) and carry its parts (title, summary, extras as a string Bundle, message id, content,
// open type/activity/url).
package com.alibaba.sdk.android.push;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

public final class PushIntent {
    public static final String EVENT = "push_event", TITLE = "title", SUMMARY = "summary", EXTRAS = "extras",
        MESSAGE_ID = "message_id", CONTENT = "content", OPEN_TYPE = "open_type", OPEN_ACTIVITY = "open_activity", OPEN_URL = "open_url";

    private PushIntent() {
    }

    public static Map<String, String> extras(Intent intent) {
        Map<String, String> map = new HashMap<>();
        Bundle b = intent.getBundleExtra(EXTRAS);
        if (b != null) {
            for (String key : b.keySet()) {
                map.put(key, String.valueOf(b.get(key)));
            }
        }
        return map;
    }

    /** The extras as the JSON object text the opened-notification callbacks take. */
    static String extrasJson(Intent intent) {
        return new org.json.JSONObject(extras(intent)).toString();
    }

    static CPushMessage message(Intent intent) {
        return new CPushMessage(intent.getStringExtra(MESSAGE_ID), intent.getStringExtra(TITLE), intent.getStringExtra(CONTENT));
    }
}
