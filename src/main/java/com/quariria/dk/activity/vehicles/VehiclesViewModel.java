/*
 * Loads the user's vehicles into a flat list of group headers (VehicleTypeBean) each followed by
 * its VehicleBean items, published through vehiclesLiveData. It also clears invalid vehicles,
 * reporting the result code in clearLiveData. getVehicles calls the server. On success,
 * handlerVehiclesData builds the list and saves every vehicle to the local database. If the
 * request itself fails, handlerLocalVehicles rebuilds the list from those saved rows, and other
 * failures publish null. clearInvalidVehicles depends on vehiclesLiveData already holding the
 * current list, since it picks the database rows to delete from that list.
 */
package com.quariria.dk.activity.vehicles;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.db.DKDBManager;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.share.QuaririaClearInvalidListRequest;
import com.quariria.dk.http.request.vehicle.QuaririaGetVehiclesRequest;
import com.quariria.dk.http.response.QuaririaBaseResponse;
import com.quariria.dk.http.response.RoleType;
import com.quariria.dk.http.response.vehicles.QuaririaVehiclesResponse;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.http.response.vehicles.VehicleItem;
import com.quariria.dk.http.response.vehicles.VehicleList;
import com.quariria.dk.http.response.vehicles.VehicleTypeBean;
import com.quariria.dk.log.DkLogUtils;

import java.util.ArrayList;

public class VehiclesViewModel extends DkBaseViewModel {
    private final String TAG = "VehiclesViewModel";

    /**
     * Observers must handle null, which is posted for a rejected response, a non-request failure
     * or an empty database.
     */
    MutableLiveData<ArrayList<VehicleItem>> vehiclesLiveData;
    /**
     * Carries either the server response code or the exception's error code from the last clear
     * attempt.
     */
    MutableLiveData<Integer> clearLiveData;

    public VehiclesViewModel(Application application) {
        super(application);

        vehiclesLiveData = new MutableLiveData<>();
        clearLiveData = new MutableLiveData<>();
    }

    public void getVehicles(int roleType) {
        QuaririaGetVehiclesRequest request = new QuaririaGetVehiclesRequest();
        // Only 0, 1 or 2 are sent as the role; any other value, e.g. -1, sends an empty string.
        request.setRoleType(roleType >= 0 && roleType <= 2 ? String.valueOf(roleType) : "");

        DkLogUtils.i(TAG, "请求车辆列表：" + new Gson().toJson(request));
        QuaririaPluginRequestCenter.getVehicles(request, new QuaririaDisposeDataListener<QuaririaVehiclesResponse>() {
            @Override
            public void onSuccess(QuaririaVehiclesResponse response) {
                if (response != null && response.isSuccess()) {
                    handlerVehiclesData(response);
                } else {
                    vehiclesLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                // Only a failed request falls back to the database; a server-side error posts null
                // instead.
                if (e.isRequestFail()) {//断网或接口调用失败
                    handlerLocalVehicles();
                } else {
                    vehiclesLiveData.postValue(null);
                }
            }
        });
    }

    /**
     * Regroups saved vehicles by their stored role into the fixed order owner, family, friend,
     * invalid, whatever order the database returns. A vehicle whose role matches none of these
     * four is left out.
     */
    private void handlerLocalVehicles() {
        ArrayList<VehicleItem> itemList;
        ArrayList<VehicleBean> vehicleBeans = DKDBManager.getInstance().queryVehicles();
        DkLogUtils.i(TAG, "从数据库中查到的车辆数据是：" + new Gson().toJson(vehicleBeans));
        if (vehicleBeans != null && vehicleBeans.size() > 0) {
            itemList = new ArrayList<>();

            ArrayList<VehicleItem> ownerList = new ArrayList<>();
            ArrayList<VehicleItem> jarList = new ArrayList<>();
            ArrayList<VehicleItem> friendList = new ArrayList<>();
            ArrayList<VehicleItem> invalidList = new ArrayList<>();
            for (VehicleBean vehicleBean : vehicleBeans) {
                VehicleTypeBean vehicleTypeBean = new VehicleTypeBean();
                vehicleTypeBean.setTitle(getGroupTitle(vehicleBean.getRoleType()));
                // The header's menu is enabled only for role 3, matching the server path.
                vehicleTypeBean.setShowMenu(vehicleBean.getRoleType() == 3);
                if (vehicleBean.getRoleType() == RoleType.OWNER.getType()) {
                    if (!ownerList.contains(vehicleTypeBean))
                        ownerList.add(vehicleTypeBean);
                    ownerList.add(vehicleBean);
                } else if (vehicleBean.getRoleType() == RoleType.FAMILY.getType()) {
                    if (!jarList.contains(vehicleTypeBean))
                        jarList.add(vehicleTypeBean);
                    jarList.add(vehicleBean);
                } else if (vehicleBean.getRoleType() == RoleType.FRIEND.getType()) {
                    if (!friendList.contains(vehicleTypeBean))
                        friendList.add(vehicleTypeBean);
                    friendList.add(vehicleBean);
                } else if (vehicleBean.getRoleType() == RoleType.INVALID.getType()) {
                    if (!invalidList.contains(vehicleTypeBean))
                        invalidList.add(vehicleTypeBean);
                    invalidList.add(vehicleBean);
                }
            }
            // Concatenation fixes the group order on screen; an empty group adds nothing.
            itemList.addAll(ownerList);
            itemList.addAll(jarList);
            itemList.addAll(friendList);
            itemList.addAll(invalidList);
            vehiclesLiveData.postValue(itemList);
        } else {
            vehiclesLiveData.postValue(null);
        }
    }

    /**
     * One header is added per server group that has vehicles; groups with a null or empty list get
     * no header. The header position is the group index and each vehicle's position is its index
     * inside the group. For example, the third vehicle of the second group gets header position 1
     * and bean position 2. An empty response posts an empty list, not null.
     */
    private void handlerVehiclesData(QuaririaVehiclesResponse response) {
        ArrayList<VehicleItem> itemList = new ArrayList<>();
        ArrayList<VehicleList> vehicleLists = response.getData();
        if (vehicleLists != null && vehicleLists.size() > 0) {
            for (int i = 0; i < vehicleLists.size(); i++) {
                ArrayList<VehicleBean> vehicleBeans = vehicleLists.get(i).getVehicleList();
                if (vehicleBeans != null && vehicleBeans.size() > 0) {
                    VehicleTypeBean groupBean = new VehicleTypeBean();
                    groupBean.position = i;
                    groupBean.setTitle(getGroupTitle(vehicleLists.get(i).getUserRole()));
                    groupBean.setShowMenu(vehicleLists.get(i).getUserRole() == 3);
                    itemList.add(groupBean);
                    for (int j = 0; j < vehicleBeans.size(); j++) {
                        VehicleBean bean = vehicleBeans.get(j);
                        // The role is copied onto the bean before saving, so the offline path can
                        // regroup vehicles by role later.
                        bean.setRoleType(vehicleLists.get(i).getUserRole());
                        bean.position = j;
                        itemList.add(bean);
                        DKDBManager.getInstance().saveVehicleData(bean);
                    }
                }
            }
        }
        vehiclesLiveData.postValue(itemList);
    }

    /**
     * 清除已删除或已取消的车
     */
    public void clearInvalidVehicles() {
        QuaririaClearInvalidListRequest request = new QuaririaClearInvalidListRequest();
        request.setType(0);
        QuaririaPluginRequestCenter.clearDeactivedVehicle(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse response) {
                // The code is posted and logged before the local cleanup, so observers learn the
                // result even if no rows are removed.
                clearLiveData.postValue(response.getCode());
                DKPAnalysisEvent.baseEvent("001006003",response.getCode());

                ArrayList<VehicleItem> currentItems = vehiclesLiveData.getValue();
                // Only code 0 deletes local rows, and vehiclesLiveData itself is not changed, so
                // the shown list stays until the next getVehicles.
                if (response != null && response.getCode() == 0 && currentItems != null) {
                    for (VehicleItem item : currentItems) {
                        // Only items with type 2565 that are VehicleBean instances are deleted
                        // from the database by VIN; headers and other types are kept.
                        if (item.getType() == 2565
                                && item instanceof VehicleBean) {
                            DKDBManager.getInstance().removeVehicleData(((VehicleBean) item).getVinNo());
                        }
                    }
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                // On failure the database is left untouched and only the error code is reported.
                clearLiveData.postValue(e.getErrorCode());
                DKPAnalysisEvent.baseEvent("001006003",e.getErrorCode());
            }
        });
    }

    /**
     * Maps role 1 to the family title, 2 to the friend title and 3 to the friend-with-invalid-key
     * title; every other value, including 0, falls back to "我的车".
     */
    private String getGroupTitle(int roleType) {
        String title;
        switch (roleType) {
            case 1:
                title = "家人的车";
                break;
            case 2:
                title = "好友的车";
                break;
            case 3:
                title = "好友的车-钥匙失效";
                break;
            default:
                title = "我的车";
                break;
        }

        return title;
    }
}
