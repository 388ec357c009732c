/*
 * Collects the vehicle, friend and permission names the share screen fills in, turns them into a
 * limited-lend request and reports the outcome as an integer on shareLiveData. The activity must
 * set vehicleBean and friendBean before shareVehicle runs, because the request reads both. A
 * response posts its own code, a null response posts 1, and a failed call posts the exception's
 * error code. Each outcome is also sent as an analytics result event.
 */
package com.quariria.dk.activity.share;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.PermissionEnum;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.share.QuaririaLendLimitedVehicleRequest;
import com.quariria.dk.http.response.QuaririaBaseResponse;
import com.quariria.dk.http.response.ShareLuk;
import com.quariria.dk.http.response.friends.FriendBean;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.QuaririaPluginTimeUtil;

import java.util.ArrayList;

public class KeyShareViewModel extends DkBaseViewModel {

    public VehicleBean vehicleBean;
    public FriendBean friendBean;
    /**
     * Permission names sent with the key. The list starts empty, is filled by initPermission, and
     * the activity's permission dialog replaces its contents in place.
     */
    public ArrayList<String> permissions = new ArrayList<>();
    /**
     * 发起分享界面接收的liveData
     */
    MutableLiveData<Integer> shareLiveData = new MutableLiveData<>();

    public KeyShareViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Appends the name of each PermissionEnum constant in declaration order, so every permission
     * is selected by default. The list is not cleared first.
     */
    public void initPermission() {
        for (int i = 0; i < PermissionEnum.values().length; i++) {
            permissions.add(PermissionEnum.values()[i].name());
        }
    }

    public void shareVehicle(String startText, String endText) {

        QuaririaPluginTextUtils.listToArray(permissions);
        // The on-screen texts are converted to UTC strings in the YYYYMMDDHHMMTZ00000 pattern.
        // These strings, not the raw texts, go into the key's start and expire times.
        String startTime = QuaririaPluginTimeUtil.getUTCDate(startText,QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000);
        String endTime = QuaririaPluginTimeUtil.getUTCDate(endText,QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000);

        QuaririaLendLimitedVehicleRequest request = new QuaririaLendLimitedVehicleRequest();
        request.setLimitedUserId(friendBean.getUserId());
        request.setVinNo(vehicleBean.getVinNo());
        ShareLuk luk = new ShareLuk();
        luk.setExpireTime(endTime);
        luk.setStartTime(startTime);
        luk.setPermission(permissions);
        request.setLuk(luk);
        DkLogUtils.i(KeyShareViewModel.class,"分享钥匙的参数：" + new Gson().toJson(request));
        // postValue is used so the result can be delivered to the activity's observer from
        // whatever thread runs the callback.
        QuaririaPluginRequestCenter.lendLimitedVehicle(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse o) {
                if (o != null) {
                    shareLiveData.postValue(o.getCode());
                }else{
                    // A null response is reported as code 1. The activity counts only 0 as
                    // success, so this shows as a failed share.
                    shareLiveData.postValue(1);
                }
                DKPAnalysisEvent.eventResult("001007001",o != null ? o.getCode() : 1);
            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                shareLiveData.postValue(e.getErrorCode());
                DKPAnalysisEvent.eventResult("001007001",e.getErrorCode());
            }
        });
    }
}
