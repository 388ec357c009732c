/*
 * Does two separate jobs. As a Runnable, it unpacks a payload prefixed with a level byte and a
 * length byte and forwards the content to LogDispatcher as a debug log. The static connectVehicle
 * builds a fixed BLE connection config for a vehicle id, saves it as JSON in shared preferences
 * under a per-id key, and then asks that id's VehicleConnector to connect, returning its result.
 */
package com.quariria.key.ble.worker;

import com.google.gson.Gson;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.VehicleConnectConfig;
import com.quariria.key.debuglog.LogDispatcher;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DataConversionCenter;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.ApplicationUtils;

public final class VehicleConnectTask implements Runnable {

    private byte[] payload;

    public VehicleConnectTask(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Leaves payload null, so run() returns without dispatching anything.
     */
    public VehicleConnectTask() {
    }

    @Override
    public final void run() {
        // payload的构成是：第一个byte为Level，第二个byte为integer的讯息长度，剩下为消息内容
        if (payload == null || payload.length < 3) {
            // Payloads with fewer than 3 bytes have no content byte, so nothing is dispatched.
            return;
        }

        byte level = payload[0];
        int dataSize = ByteTools.byteToInt(payload[1]);
        // Clamps the declared length to the bytes actually present. A length byte claiming 10 on a
        // 5-byte payload copies 3 bytes.
        if (dataSize > payload.length-2){
            dataSize = payload.length-2;
        }

        byte[] data = new byte[dataSize];
        System.arraycopy(payload, 2, data, 0, data.length);

        LogDispatcher.getInstance().dispatchDebugLog(level, data);
    }


    public static int connectVehicle(String id) {

        VehicleConnectConfig config = new VehicleConnectConfig()
            .setBleNamePrefix("LEX")
            .setBleMtuSize(203)
            .setSupportDirectConnect(true)
            .setBleAdvertisingType(2)
            .setBleLocationType(3)
            .setRtcCalibrateType(3);

        QuaririaVehicleProperty property = new QuaririaVehicleProperty()
            .setVehicleId(id)
            .setDestBleName(DataConversionCenter.getBleName(id))
            .setConnectConfig(config);

        //缓存数据
        Gson gson = new Gson();
        // The property is logged and saved under the key prefix plus the id before connecting, so
        // the stored config reflects this attempt even if connecting fails.
        String jsonStr = gson.toJson(property);
        LogUtils.i("VehicleConnectBusiness", "当前连接配置对象是：" + jsonStr);

        SPHelper sph = SPHelper.getIns(ApplicationUtils.getCurApplication());

        //保存蓝牙配置参数
        sph.setValue("last_connect_confit_flat" + id, jsonStr);

        // 缓存结束
        VehicleConnector connector = VehicleConnectManager.getInstance()
            .get(id);
        return connector.connectVehicle(property);
    }
}
