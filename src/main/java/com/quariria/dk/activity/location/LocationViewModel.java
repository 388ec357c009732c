/*
 * Fetches the last reported location of the vehicle currently held in VehicleLiveData and posts it
 * to lastLocationMutableLiveData. Once a request is sent, every outcome posts something: the
 * location on success, or null on any failure so observers can clear their display. The code
 * 500301 also shows a key-revoked toast.
 */
package com.quariria.dk.activity.location;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.vehicle.QuaririaGetVehicleLocationRequest;
import com.quariria.dk.http.response.QuaririaVehicleLocationResponse;
import com.quariria.dk.http.response.LastLocation;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.dk.util.TToast;

public class LocationViewModel extends DkBaseViewModel {
    /**
     * Holds the latest location, or null after a failed or empty lookup.
     */
    MutableLiveData<LastLocation> lastLocationMutableLiveData = new MutableLiveData<>();
    public LocationViewModel(Application application) {
        super(application);
    }

    public void getVehicleLastLocation(){
        VehicleBean vehicleBean = VehicleLiveData.getInstance().getValue();
        // With no selected vehicle there is no VIN to ask for; nothing is posted, so observers
        // keep their previous value.
        if(vehicleBean == null){
            return;
        }
        QuaririaGetVehicleLocationRequest vehicleLocationRequest = new QuaririaGetVehicleLocationRequest();
        vehicleLocationRequest.setVinNo(vehicleBean.getVinNo());

        QuaririaPluginRequestCenter.getVehicleLocation(vehicleLocationRequest, new QuaririaDisposeDataListener<QuaririaVehicleLocationResponse>() {
            @Override
            public void onSuccess(QuaririaVehicleLocationResponse response) {
                if(response !=null && response.isSuccess() && response.getData()!=null){
                    lastLocationMutableLiveData.postValue(response.getData());
                }else {
                    lastLocationMutableLiveData.postValue(null);
                    // The 500301 check is repeated in onFailure so the toast shows whether the
                    // code arrives in a response or in an error.
                    if(response != null && response.getCode() == 500301){
                        TToast.show(QuaririaPluginApplicationUtils.getCurApplication(),"钥匙已被撤销");
                    }
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException error) {
                lastLocationMutableLiveData.postValue(null);
                if(error.getErrorCode() == 500301){
                    TToast.show(QuaririaPluginApplicationUtils.getCurApplication(),"钥匙已被撤销");
                }
            }
        });
    }
}
