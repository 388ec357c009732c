/*
 * When the keep-alive receiver reports a found vehicle, this records its ECU id as the last
 * vehicle and asks the secure key manager to connect to it. If the manager does not report status
 * 0, it first runs the asynchronous secure-key initialization. The listener field only logs
 * connection outcomes.
 */
package com.quariria.dk.alive;

import android.content.Context;

import com.quariria.dk.log.DkLogUtils;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.callback.QuaririaInitListener;
import com.quariria.key.listener.QuaririaConnectVehicleListener;
import com.quariria.vck.alive.receiver.BusinessBroadcastReceiver;

public class AppAliveBroadcastReceiver extends BusinessBroadcastReceiver {

    private static final String TAG = "AppAliveBroadcastReceiver" ;

    Context mContext ;

    @Override
    public void onVehicleFind(Context context, final String ecuId) {
        super.onVehicleFind(context, ecuId);
        // Keeps the most recent context handed in by the callback, and each call overwrites it.
        mContext = context ;

        CarCache.getInstance().setLastVehicle(ecuId);
        DkLogUtils.i(TAG, "保活服务中没有自动连接成功，交给App去连接："+ecuId);

        // 0 表示安全组件已初始化成功
        if(QuaririaSecureKeyManager.getInstance().getInitializationStatus()!= 0){

            // The connection waits for the init callback: result 0 triggers connectVehicle, while
            // any other code is logged and the vehicle is not connected on this call.
            QuaririaSecureKeyManager.getInstance().initSecureKey("YOUR_APP_ID" ,new QuaririaInitListener(){

                @Override
                public void onInit(int i) {
                    if(i == 0){
                        QuaririaSecureKeyManager.getInstance().connectVehicle(ecuId);
                    }else{
                        DkLogUtils.i(TAG, "通过保活服务连接车辆时，安全初始化失败");
                    }
                }
            });
        }else{
            QuaririaSecureKeyManager.getInstance().connectVehicle(ecuId);
        }

    }

    QuaririaConnectVehicleListener connectVehicleListener = new QuaririaConnectVehicleListener() {
        @Override
        public void onConnectVehicleSuccess(String ecuId) {
            super.onConnectVehicleSuccess(ecuId);
            DkLogUtils.i(TAG, "车辆连接成功："+ ecuId);
        }

        @Override
        public void onFailToConnectVehicle(String ecuId, int error) {
            super.onFailToConnectVehicle(ecuId, error);
            DkLogUtils.i(TAG, "车辆连接失败："+ ecuId + "，error："+ error);
        }
    };
}
