/*
 * Loads the vehicle list for DkPluginVehicleSelectActivity and reports the outcome as an integer
 * code on listMutableLiveData. requestVehicles clears the shared list and asks the server. On
 * success with data, it stores the result in the database and adopts it; on a service or request
 * failure, it falls back to the vehicles stored there. handlerVehicles then appends a placeholder
 * when the list has no type "0" vehicle, so once it has run the list is never empty, and it clears
 * cached vehicle data.
 */
package com.quariria.dk.activity.vehicleselect;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.quariria.dk.activity.help.AgreementViewModel;
import com.quariria.dk.activity.home.HomeUtils;
import com.quariria.dk.db.DKDBManager;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.vehicle.QuaririaGetAllVehiclesRequest;
import com.quariria.dk.http.response.vehicles.DkAndSkbVehicle;
import com.quariria.dk.http.response.vehicles.QuaririaDkAndSkbResponse;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.dk.util.QuaririaPluginSPUtils;

import java.util.ArrayList;

public class SelectVehicleViewModel extends AgreementViewModel {

    private final String TAG = "SelectVehicleViewModel";
    /**
     * The activity reads this through getVehicles each time. setVehicles replaces the object, so a
     * reference held across a request can go stale.
     */
    ArrayList<DkAndSkbVehicle> vehicles = new ArrayList<>();

    /**
     * Carries the server response code, 1 for a null response, or the exception's error code.
     */
    public MutableLiveData<Integer> listMutableLiveData = new MutableLiveData<>();

    public SelectVehicleViewModel(@NonNull Application application) {
        super(application);

    }

    public ArrayList<DkAndSkbVehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(ArrayList<DkAndSkbVehicle> vehicles) {
        this.vehicles = vehicles;
    }

    public void requestVehicles() {
        DkLogUtils.d(TAG, "开始获取车辆列表");
        // Clearing first keeps the previous request's vehicles from showing when the new request
        // brings no data.
        if (getVehicles() != null && getVehicles().size() > 0) {
            getVehicles().clear();
        }
        QuaririaGetAllVehiclesRequest request = new QuaririaGetAllVehiclesRequest();
        QuaririaPluginRequestCenter.getDKAndSKBVehicles(request, new QuaririaDisposeDataListener<QuaririaDkAndSkbResponse>() {
            @Override
            public void onSuccess(QuaririaDkAndSkbResponse response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        DkLogUtils.d(TAG, "请求车辆列表结果：" + new Gson().toJson(response));
                        ArrayList<DkAndSkbVehicle> quaririaDkVehicles = response.getData();
                        if (quaririaDkVehicles != null && quaririaDkVehicles.size() > 0) {
                            //数据库进行保存
                            DKDBManager.getInstance().saveDKAndSKBVehicle(quaririaDkVehicles);
                            setVehicles(quaririaDkVehicles);
                        }
                    }
                    // Posted for every non-null response, successful or not. handlerVehicles runs
                    // only on success, so an unsuccessful response leaves the list empty.
                    listMutableLiveData.postValue(response.getCode());
                    //处理车辆返回结果
                    if (response.isSuccess()) {
                        handlerVehicles();
                    }
                } else {
                    // 1 marks a null response, which the activity treats as fatal.
                    listMutableLiveData.postValue(1);
                }

            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                // Only service and request failures use the stored vehicles; any other failure
                // posts its code with the list left empty.
                if (e.isServiceException() || e.isRequestFail()) {
                    ArrayList<DkAndSkbVehicle> list = DKDBManager.getInstance().queryDkAndSkbVehicles();
                    if (list != null && list.size() > 0) {
                        vehicles.clear();
                        vehicles.addAll(list);
                    }
                    //处理车辆返回结果
                    handlerVehicles();
                }
                listMutableLiveData.postValue(e.getErrorCode());
            }
        });
    }

    /**
     * 处理车辆结果
     */
    private void handlerVehicles() {
        // Placeholder entry with type "0", an empty VIN and a label meaning no selectable vehicle.
        DkAndSkbVehicle quaririaDkVehicle = new DkAndSkbVehicle();
        quaririaDkVehicle.setVehicleType("0");
        quaririaDkVehicle.setVinNo("");
        quaririaDkVehicle.setPlateNo("无可选车辆");
        // Empty list: the list holds only the placeholder, and the stored vehicles, the remembered
        // last vehicle and the shared VehicleLiveData are all cleared.
        if (this.getVehicles().size() == 0) {
            this.getVehicles().add(quaririaDkVehicle);
            //需要清空数据和首页车辆数据
            DKDBManager.getInstance().clearVehicleData();
            QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).setValue("quariria_elc_dk_last_vehicle", "");
            VehicleLiveData.getInstance().setValue(null);
        } else {
            boolean singleVPA = false;
            for (DkAndSkbVehicle vehicle : this.getVehicles()) {
                if (vehicle.getVehicleType().equals("0")) {
                    singleVPA = true;
                }

                if (vehicle.getVehicleType().equals("2")) {
                }

                if (vehicle.getVehicleType().equals("1")) {
                }
            }
            // No type "0" vehicle. Example: types ["1", "2"] leave singleVPA false, so the
            // placeholder is appended as a third entry and HomeUtils.clearVehicleData runs.
            if (!singleVPA) {
                this.getVehicles().add(quaririaDkVehicle);

                //需要清除本地上一次相关的数据
                HomeUtils.clearVehicleData();
            }
        }


    }

}
