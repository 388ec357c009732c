/*
 * Connects through the secure-key SDK to each vehicle stored in the local database, one at a time.
 * connectVehicle prepares the DSP configuration and the secure key, then connect loads the queue
 * and registers connectVehicleListener. connect starts with the last-used vehicle from
 * preferences, or else the queue head. checkVehicleState queries the server and issues the SDK
 * connect. Each SDK callback removes the vehicles with the reported ECU id and checks the new
 * head, so the queue drains step by step across network and SDK callbacks.
 */
package com.quariria.dk.activity.key;

import cn.com.digikey.skc.DSPSDKSecureKeyManager;
import cn.com.digikey.skc.listener.DSPSDKConnectVehicleListener;

import com.google.gson.Gson;
import com.quariria.dk.db.DKDBManager;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.vehicle.QuaririaGetVehicleStatusRequest;
import com.quariria.dk.http.response.vehicles.DkVehicleStatus;
import com.quariria.dk.http.response.vehicles.QuaririaGetVehicleStatusResponse;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaDSPManager;
import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.dk.util.QuaririaPluginSPUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class QuaririaDkConnectManager {


    private static final QuaririaDkConnectManager instance = new QuaririaDkConnectManager();
    private final String TAG = "QuaririaDkConnectManager";
    /**
     * Work queue of vehicles still to be tried. Entries are removed when skipped, when their
     * status request fails, or when the SDK reports on their ECU id.
     */
    ArrayList<VehicleBean> vehicles;

    public static QuaririaDkConnectManager getInstance() {
        return instance;
    }

    public ArrayList<VehicleBean> getVehicles() {
        return vehicles;
    }

    public void setVehicles(ArrayList<VehicleBean> vehicles) {
        this.vehicles = vehicles;
    }

    private QuaririaDkConnectManager() {
    }

    /**
     * Connects only once the secure key reports status 0. If it is not yet initialised, it
     * initialises first and calls connect only when the callback returns 0; any other code ends
     * the sequence here.
     */
    public void connectVehicle() {
        QuaririaDSPManager.initDSPConfig();
        DkLogUtils.i(TAG, "deviceId ===  " + DSPSDKSecureKeyManager.getInstance().getDeviceId());
        if (DSPSDKSecureKeyManager.getInstance().getInitializationStatus() != 0) {
            DSPSDKSecureKeyManager.getInstance().initSecureKey("YOUR_SECURE_KEY_APP_ID", (statusCode) -> {
                DkLogUtils.i(TAG, "安全初始化结果：" + statusCode);
                if (statusCode == 0) {
                    connect();
                }
            });
        } else {
            connect();
        }

    }

    /**
     * Returns without registering the listener when the database holds no vehicles.
     */
    public void connect() {
        ArrayList<VehicleBean> vehicleBeans = DKDBManager.getInstance().queryVehicles();
        if (vehicleBeans == null || vehicleBeans.size() == 0) {
            return;
        }
        setVehicles(vehicleBeans);


        Gson gson = new Gson();

        String vehicleJson = QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).getValue("quariria_elc_dk_last_vehicle");


        VehicleBean currentVehicle = gson.fromJson(vehicleJson, VehicleBean.class);


        // Set before the first check so that its callbacks drive the rest of the queue.
        DSPSDKSecureKeyManager.getInstance().setConnectionListener(connectVehicleListener);

        if (currentVehicle != null) {
            checkVehicleState(currentVehicle);
        } else {
            //顺序连接
            checkVehicleState(getVehicles().get(0));
        }
    }


    /**
     * Success and failure are handled alike. The reported vehicle is dropped and the next one is
     * tried, so one unreachable vehicle does not stop the sequence.
     */
    DSPSDKConnectVehicleListener connectVehicleListener = new DSPSDKConnectVehicleListener() {

        @Override
        public void onConnectVehicleSuccess(String s) {
            super.onConnectVehicleSuccess(s);
            connectNextVehicle(s);
        }

        @Override
        public void onFailToConnectVehicle(String s, int i) {
            super.onFailToConnectVehicle(s, i);
            connectNextVehicle(s);

        }
    };


    /**
     * A vehicle without a VIN or ECU id cannot be queried or connected, so it is removed and the
     * new head is checked at once. Otherwise the server status is fetched, and the SDK connect is
     * issued unless the status is CONTRACT_TIMEOUT. A failed request removes the vehicle and moves
     * on in the same way.
     */
    public void checkVehicleState(VehicleBean vehicleBean) {
        if (QuaririaPluginTextUtils.isEmpty(vehicleBean.getVinNo()) || QuaririaPluginTextUtils.isEmpty(vehicleBean.getEcuId())) {
            getVehicles().remove(vehicleBean);
            if (getVehicles().size() > 0) {
                //顺序连接
                checkVehicleState(getVehicles().get(0));
            }
            return;
        }
        QuaririaGetVehicleStatusRequest request = new QuaririaGetVehicleStatusRequest();
        request.setVinNo(vehicleBean.getVinNo());
        QuaririaPluginRequestCenter.getVehicleStatus(request, new QuaririaDisposeDataListener<QuaririaGetVehicleStatusResponse>() {
            @Override
            public void onSuccess(QuaririaGetVehicleStatusResponse responseObj) {
                if (responseObj == null || !responseObj.isSuccess() || responseObj.getData() == null) {
                    return;
                }
                DkLogUtils.d(TAG, "查询车辆状态返回值：" + new Gson().toJson(responseObj));
                if (responseObj.getData().getStatus() != DkVehicleStatus.CONTRACT_TIMEOUT.getStatus()) {
                    DSPSDKSecureKeyManager.getInstance().connectVehicle(vehicleBean.getEcuId());
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException reason) {
                getVehicles().remove(vehicleBean);
                if (getVehicles().size() > 0) {
                    //顺序连接
                    checkVehicleState(getVehicles().get(0));
                }
            }
        });
    }

    /**
     * Removes every queued vehicle whose ECU id equals the reported one, then checks the new head.
     * Removal goes through the iterator, so changing the list while walking it does not throw
     * ConcurrentModificationException. Example: queue [A(ecu1), B(ecu2)] with a callback for ecu1
     * leaves [B], and B is checked next.
     */
    private void connectNextVehicle(String s) {
        if(getVehicles()==null||getVehicles().size()==0){
            return;
        }
        //移除已处理的车辆
        Iterator it = vehicles.iterator();
        while (it.hasNext()) {
            VehicleBean vehicleBean = (VehicleBean) it.next();
            if (QuaririaPluginTextUtils.isNotEmpty(vehicleBean.getEcuId()) && vehicleBean.getEcuId().equals(s)) {
                it.remove();
            }
        }
        if (getVehicles().size() > 0) {
            //顺序连接
            checkVehicleState(getVehicles().get(0));
        }
    }
}
