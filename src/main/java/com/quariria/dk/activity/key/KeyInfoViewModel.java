/*
 * Keeps one limited key's share record and sends the requests that read, edit and revoke it.
 * getShareInfo fetches the record by role id into sharedBean and posts the result code to
 * sharedBeanMutableLiveData. updateKey and deactiveLimitedKey both read sharedBean, so they only
 * reach the server after a successful fetch. Each request reports back only an integer code on its
 * own LiveData, posted from the network callback, so observers compare codes rather than receive
 * data.
 */
package com.quariria.dk.activity.key;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.activity.share.KeyShareViewModel;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.share.QuaririaUpdateShareListRequest;
import com.quariria.dk.http.request.vehicle.QuaririaDeactiveVehicleRequest;
import com.quariria.dk.http.request.vehicle.QuaririaGetVehicleShareInfoRequest;
import com.quariria.dk.http.response.QuaririaBaseResponse;
import com.quariria.dk.http.response.ShareLuk;
import com.quariria.dk.http.response.share.QuaririaGetShareInfoResponse;
import com.quariria.dk.http.response.share.ShareInfoBean;
import com.quariria.dk.log.DkLogUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyInfoViewModel extends DkBaseViewModel {
    /**
     * Permission list that updateKey sends as the key's new permissions; callers fill it, and
     * getShareInfo does not.
     */
    public List<String> permissions = new ArrayList<>();

    MutableLiveData<Integer> updateLiveData = new MutableLiveData<>();
    MutableLiveData<Integer> deactiveLiveData = new MutableLiveData<>();
    /**
     * Replaced only when getShareInfo gets a successful response with non-null data; a failed
     * fetch keeps the previous record.
     */
    public ShareInfoBean sharedBean;
    MutableLiveData<Integer> sharedBeanMutableLiveData = new MutableLiveData<>();

    public KeyInfoViewModel(Application application) {
        super(application);
    }

    public void updateKey() {
        // Without a fetched record there is nothing to update, so 1 is posted, the same value used
        // below when the response is null.
        if(sharedBean == null){
            updateLiveData.postValue(1);
            return;
        }
        QuaririaUpdateShareListRequest request = new QuaririaUpdateShareListRequest();
        request.setLimitedUserId(sharedBean.getLimitedUserId());
        request.setVinNo(sharedBean.getVinNo());
        // Start and expire times are copied unchanged from the fetched record; only the permission
        // list comes from this view model.
        ShareLuk luk = new ShareLuk();
        luk.setExpireTime(sharedBean.getLuk().getExpireTime());
        luk.setStartTime(sharedBean.getLuk().getStartTime());
        luk.setPermission(permissions);
        request.setLuk(luk);
        DkLogUtils.i(KeyShareViewModel.class,"更新钥匙的参数："+new Gson().toJson(request));
        QuaririaPluginRequestCenter.updateLimitedKey(request,new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse response) {
                if(response!=null){
                    updateLiveData.postValue(response.getCode());
                }else {
                    updateLiveData.postValue(1);
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException error) {
                updateLiveData.postValue(error.getErrorCode());
            }
        });
    }

    public void deactiveLimitedKey() {
        // Unlike updateKey, a missing record returns without posting, so observers of
        // deactiveLiveData get no value.
        if(sharedBean == null)
            return;
        QuaririaDeactiveVehicleRequest request = new QuaririaDeactiveVehicleRequest();
        request.setLimitedUserId(sharedBean.getLimitedUserId());
        request.setVinNo(sharedBean.getVinNo());
        DkLogUtils.i(KeyInfoViewModel.class,"撤销分享参数："+new Gson().toJson(request));
        QuaririaPluginRequestCenter.deactiveLimitedKey(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse response) {
                deactiveLiveData.postValue(response.getCode());
                // The same analytics event id is sent with the result code on both paths, so
                // success and failure are told apart only by the code.
                DKPAnalysisEvent.baseEvent("001011002",response.getCode());
            }

            @Override
            public void onFailure(QuaririaPluginHttpException error) {
                deactiveLiveData.postValue(error.getErrorCode());
                DKPAnalysisEvent.baseEvent("001011002",error.getErrorCode());
            }
        });
    }


    public void getShareInfo(String roleId) {
        QuaririaGetVehicleShareInfoRequest request = new QuaririaGetVehicleShareInfoRequest();
        request.setRoleId(roleId);
        DkLogUtils.i(KeyInfoViewModel.class,"获取分享信息："+new Gson().toJson(request));
        QuaririaPluginRequestCenter.getVehicleInfoByRoleId(request, new QuaririaDisposeDataListener<QuaririaGetShareInfoResponse>() {
            @Override
            public void onSuccess(QuaririaGetShareInfoResponse response) {
                if(response!=null && response.isSuccess()){
                    if(response.getData()!=null){
                         sharedBean = response.getData();
                        DkLogUtils.d(KeyInfoViewModel.class,"当前权限列表："+new Gson().toJson(sharedBean.getLuk().permission));
                    }
                }
                // The code is posted even when the response failed or had no data, so observers
                // must check it before reading sharedBean; a null response posts 1.
                sharedBeanMutableLiveData.postValue(response!=null?response.getCode():1);
            }

            @Override
            public void onFailure(QuaririaPluginHttpException error) {
                sharedBeanMutableLiveData.postValue(error.getErrorCode());
            }
        });
    }
}
