// Stand-in for Aliyun push's PopupNotifyClick: when the activity was opened by a system notice (an intent carrying
// the "opened" push event, see PushIntent), tells the listener that notice's title, summary and extras.
package com.alibaba.sdk.android.push.popup;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.sdk.android.push.PushIntent;

public class PopupNotifyClick {
    private final PopupNotifyClickListener listener;

    public PopupNotifyClick(PopupNotifyClickListener listener) {
        this.listener = listener;
    }

    public void onCreate(Activity activity, Intent intent) {
        if (intent != null && listener != null && "opened".equals(intent.getStringExtra(PushIntent.EVENT))) {
            listener.onSysNoticeOpened(intent.getStringExtra(PushIntent.TITLE), intent.getStringExtra(PushIntent.SUMMARY), PushIntent.extras(intent));
        }
    }
}
