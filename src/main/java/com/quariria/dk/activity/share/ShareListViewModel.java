/*
 * Holds the vehicle list and the tab definitions for the share screen. requestVehicles asks for
 * vehicles with role type "0" and stores the vehicle list from the first group in the response,
 * but only when that list is non-empty. A failed or empty response leaves the previous list in
 * place. getTabs builds a new list on every call.
 */
package com.quariria.dk.activity.share;

import android.app.Application;

import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.vehicle.QuaririaGetVehiclesRequest;
import com.quariria.dk.http.response.ShareKeyStatus;
import com.quariria.dk.http.response.vehicles.QuaririaVehiclesResponse;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.http.response.vehicles.VehicleList;

import java.util.ArrayList;

public class ShareListViewModel extends DkBaseViewModel {

    private final String TAG = "VehiclesViewModel";

    public ArrayList<VehicleBean> vehicles = new ArrayList<>();

    public Integer keyStatus;

    public ShareListViewModel(Application application) {
        super(application);
    }


    /**
     * Returns the stored list itself, the same reference that setVehicles or requestVehicles last
     * assigned.
     */
    public ArrayList<VehicleBean> getVehicles() {
        return vehicles;
    }

    public void setVehicles(ArrayList<VehicleBean> vehicles) {
        this.vehicles = vehicles;
    }

    /**
     * Builds four tabs in a fixed order: all, pending, in effect and invalid. Each tab pairs a
     * Chinese label with a ShareKeyStatus code.
     */
    public ArrayList<TabBean> getTabs() {
        ArrayList<TabBean> list = new ArrayList<>();

        list.add(new TabBean("全部", ShareKeyStatus.ALL.getStatus()));
        list.add(new TabBean("待生效", ShareKeyStatus.WILLVALID.getStatus()));
        list.add(new TabBean("已生效", ShareKeyStatus.VALID.getStatus()));
        list.add(new TabBean("已无效", ShareKeyStatus.INVALID.getStatus()));
        return list;
    }

    /**
     * Fetches vehicles for role type "0"; the result is stored asynchronously, so getVehicles may
     * still return the old list right after this call.
     */
    public void requestVehicles() {
        QuaririaGetVehiclesRequest request = new QuaririaGetVehiclesRequest();
        request.setRoleType("0");
        QuaririaPluginRequestCenter.getVehicles(request, new QuaririaDisposeDataListener<QuaririaVehiclesResponse>() {

            @Override
            public void onSuccess(QuaririaVehiclesResponse response) {
                if (null != response && response.isSuccess()
                        && null != response.getData() && response.getData().size() > 0) {
                    // Only the first entry in the data list is read.
                    VehicleList data = response.getData().get(0);
                    if (null != data) {
                        if (data.getVehicleList() != null && data.getVehicleList().size() > 0) {
                            ArrayList<VehicleBean> vehicles = data.getVehicleList();
                            if (null != vehicles && vehicles.size() > 0) {
                                // Stores the response's list by reference, replacing the earlier
                                // one.
                                setVehicles(vehicles);
                            }
                        }
                    }
                }
            }

            // Failures are ignored, so vehicles keeps its earlier contents.
            @Override
            public void onFailure(QuaririaPluginHttpException error) {
            }
        });
    }
}
