package com.quariria.vck.alive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the keep-alive service's report that a key vehicle is in range
 * (action com.quariria.vck.alive.VEHICLE_FIND, extra ecuId) and hands it to onVehicleFind.
 */
public class BusinessBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_VEHICLE_FIND = "com.quariria.vck.alive.VEHICLE_FIND";
    public static final String EXTRA_ECU_ID = "ecuId";

    @Override
    public void onReceive(Context context, Intent intent) {
        String ecuId = intent.getStringExtra(EXTRA_ECU_ID);
        if (ACTION_VEHICLE_FIND.equals(intent.getAction()) && ecuId != null && !ecuId.isEmpty()) {
            onVehicleFind(context, ecuId);
        }
    }

    public void onVehicleFind(Context context, String ecuId) {
    }
}
