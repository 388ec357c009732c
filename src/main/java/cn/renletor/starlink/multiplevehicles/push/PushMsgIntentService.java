/*
 * Handles push events delivered through the Alibaba SDK's intent-service path. When a notification
 * is opened, or clicked with no action attached, it starts LoginSplashActivity with a "mode" extra
 * naming MvNoticeTopActivity and a FromPushMessage flag set to true. The other four callbacks have
 * empty bodies.
 */
package cn.renletor.starlink.multiplevehicles.push;

import android.content.Context;
import android.content.Intent;

import cn.renletor.starlink.activity.LoginSplashActivity;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class PushMsgIntentService extends AliyunMessageIntentService {


    //收到通知后的处理 点击或者忽略
    @Override
    protected void onNotificationOpened(Context context, String s, String s1, String s2) {
        // Both handlers build the same intent, and none of the notification's string arguments are
        // forwarded, so the splash screen can route using only these two extras.
        Intent startActivityIntent = new Intent(context, LoginSplashActivity.class);
        startActivityIntent.putExtra("mode", "MvNoticeTopActivity");
        startActivityIntent.putExtra("FromPushMessage", true);
        // The context here belongs to a service, not an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startActivityIntent);
    }
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {
        Intent startActivityIntent = new Intent(context, LoginSplashActivity.class);
        startActivityIntent.putExtra("mode", "MvNoticeTopActivity");
        startActivityIntent.putExtra("FromPushMessage", true);
        startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startActivityIntent);
    }
    @Override
    protected void onNotification(Context context, String s, String s1, Map<String, String> map) {

    }
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {

    }
    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {

    }
    @Override
    protected void onNotificationRemoved(Context context, String s) {

    }
}
