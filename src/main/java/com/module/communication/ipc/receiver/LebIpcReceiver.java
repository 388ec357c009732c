/*
 * Receives IPC broadcasts whose action is DKPlugin.ACTION, builds a payload from the intent
 * through ProcessorManager, and routes it by the KEY extra. Login and logout become new broadcasts
 * under DKPlugin.ACTION_DK, and any other non-null key has its payload posted through
 * ModuleCall.get(key). All exceptions are caught and printed, so a malformed intent never escapes
 * onReceive.
 */
package com.module.communication.ipc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.module.communication.ModuleCall;
import com.module.communication.ipc.consts.DKPlugin;
import com.module.communication.ipc.processor.ProcessorManager;

public class LebIpcReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The action is checked before any extra is read, so foreign intents cost nothing.
        if (!DKPlugin.ACTION.equals(intent.getAction())) {
            return;
        }
        try {
            final String key = intent.getStringExtra(DKPlugin.KEY);
            Object value;
            // The payload is built before the key is checked, so createFrom runs even when KEY is
            // missing. Anything it throws lands in the catch below.
            value = ProcessorManager.getManager().createFrom(intent);
            // With a null key the built payload is discarded and nothing is sent.
            if(key != null) {
                switch (key) {
                    case DKPlugin.KEY_LOGOUT:
                        // The logout broadcast carries only the key, so receivers learn the
                        // operation but get no payload.
                        Intent intentLogout = new Intent();
                        intentLogout.setAction(DKPlugin.ACTION_DK);
                        intentLogout.putExtra(DKPlugin.KEY, key);
                        // also deliver to manifest receivers of apps in the background
                        intentLogout.addFlags(0x01000000);
                        context.sendBroadcast(intentLogout);
                        break;
                    case DKPlugin.KEY_LOGIN:
                        Intent intentLogin = new Intent();
                        intentLogin.setAction(DKPlugin.ACTION_DK);
                        // Login is limited to this app's package because it carries the payload
                        // bundle.
                        intentLogin.setPackage(context.getPackageName());
                        // Requires createFrom to yield a Bundle for login. Any other type throws
                        // ClassCastException, which the catch swallows, and no login broadcast is
                        // sent.
                        intentLogin.putExtra(key, (Bundle) value);
                        intentLogin.putExtra(DKPlugin.KEY, key);
                        // also deliver to manifest receivers of apps in the background
                        intentLogin.addFlags(0x01000000);
                        context.sendBroadcast(intentLogin);
                        break;
                    default:
                        ModuleCall.get(key).post(value);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
