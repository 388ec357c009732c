/*
 * Receives broadcasts carrying the digital-key action and routes them by the string extra
 * leb_ipc_key. A login message supplies a token ticket and a user id in a nested bundle. These are
 * stored in preferences and in-memory singletons before a vehicle connection is started. A logout
 * message clears local data through HomeUtils, the control case only looks up its bundle and logs,
 * and the vehicle-info case does nothing. Any exception thrown while handling is caught and
 * printed, so a malformed intent never escapes onReceive.
 */
package com.quariria.dk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quariria.dk.activity.home.HomeUtils;
import com.quariria.dk.activity.key.QuaririaDkConnectManager;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.request.QuaririaPluginAccessTokenBusiness;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaPluginSPUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;

public class DkBroadReceiver extends BroadcastReceiver {
    long lastLoginTime = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and putting the literal first means a null action is also
        // just ignored.
        if ("intent.action.subaru.ACTION_DK".equals(intent.getAction())) {
            try {
                String ipcKey = intent.getStringExtra("leb_ipc_key");
                // An empty or missing key skips the switch, which would otherwise throw on a null
                // string.
                if (!TextUtils.isEmpty(ipcKey)) {
                    switch (ipcKey) {
                        case "leb_ipc_key_login":
                            //登录Subaru到digital key,把tocken传过来，用来访问服务器的
                            String key = intent.getExtras().getString("leb_ipc_key");
                            if (QuaririaPluginTextUtils.isNotEmpty(key)) {
                                Bundle bundle = intent.getBundleExtra(key);
                                String tokenTicket = bundle.getString("leb_ipc_token");
                                String userId = bundle.getString("leb_ipc_userId");
                                // Logs *** when the ticket is non-empty and the empty or null
                                // value otherwise, so a real ticket is never printed.
                                DkLogUtils.i(DkBroadReceiver.class, "获取到的tokenTicket是：" + (QuaririaPluginTextUtils.isNotEmpty(tokenTicket) ? "***" : tokenTicket));
                                DkLogUtils.i(DkBroadReceiver.class, "获取到的userId是：" + userId);
                                // The user id goes to preferences and then to memory, and the
                                // ticket is set, before connectVehicle is called, so the
                                // connection step starts with both values in place.
                                QuaririaPluginSPUtils.getIns(context).setUserId(userId);
                                //保存userId到内存
                                VehicleLiveData.getInstance().setUserId(userId);
                                //保存TokenTicket到内存
                                QuaririaPluginAccessTokenBusiness.getInstance().setTokenTicket(tokenTicket);
                                //连接车辆
                                QuaririaDkConnectManager.getInstance().connectVehicle();
                            }
                            break;
                        case "leb_ipc_key_logout":
                            DkLogUtils.i(DkBroadReceiver.class, "收到退出登录的请求，去退出登录并清空本地数据");
                            HomeUtils.clearData();
                            break;
                        case "leb_ipc_key_send_control":
                            String key1 = intent.getExtras().getString("leb_ipc_key");
                            if (QuaririaPluginTextUtils.isNotEmpty(key1)) {
                                intent.getBundleExtra(key1);
                                DkLogUtils.i(DkBroadReceiver.class, "收到发送车控的请求");
                                //Subaru发送车控的请求给digital key
                                //todo 具体的车控请求
                            }
                            break;
                        case "leb_ipc_key_get_vehicle":
                            //todo 获取Digital key中车辆信息
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
