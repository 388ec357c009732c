/*
 * Opens OpsReceivesNoticeActivity in a new task when the ops-received broadcast arrives.
 */
package cn.renletor.starlink.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.renletor.starlink.activity.OpsReceivesNoticeActivity;

public class OpsPollingBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("cn.renletor.starlink.net.ACTION_OPS_RECEIVED".equals(intent.getAction())) {
			// Other actions are ignored; FLAG_ACTIVITY_NEW_TASK is needed because a receiver's
			// context is not an Activity.
			Intent showOpsReceivesIntent = new Intent(context, OpsReceivesNoticeActivity.class);
			showOpsReceivesIntent.setAction(Intent.ACTION_VIEW);
			showOpsReceivesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
			context.startActivity(showOpsReceivesIntent);
		}
	}
}
