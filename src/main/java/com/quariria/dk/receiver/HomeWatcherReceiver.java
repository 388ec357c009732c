package com.quariria.dk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quariria.dk.log.DkLogUtils;

/** Notes when the user leaves with the home or recent-apps key during a firmware install. */
public class HomeWatcherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            DkLogUtils.i(HomeWatcherReceiver.class, "系统按键：" + intent.getStringExtra("reason"));
        }
    }
}
