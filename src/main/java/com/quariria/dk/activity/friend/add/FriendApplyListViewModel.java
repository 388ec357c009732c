/*
 * Fetches the friend application list and publishes it through appliesLiveData. getAppliesRequest
 * sends an empty request. A successful response with data posts the list, while an unsuccessful or
 * data-less response posts null. On a transport failure, null is posted only when isRequestFail is
 * false; otherwise nothing is posted and observers keep their previous value.
 */
package com.quariria.dk.activity.friend.add;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.friend.QuaririaGetFriendApplysRequest;
import com.quariria.dk.http.response.friends.ApplyBean;
import com.quariria.dk.http.response.friends.DkAppliesResponse;
import com.quariria.dk.log.DkLogUtils;

import java.util.ArrayList;

public class FriendApplyListViewModel extends DkBaseViewModel {

    private final String TAG = "AddFriendViewModel";

    /**
     * Null means no list was obtained; AppliesAdapter accepts null and shows zero rows.
     */
    MutableLiveData<ArrayList<ApplyBean>> appliesLiveData = new MutableLiveData<>();

    public FriendApplyListViewModel(Application application){
        super(application);
    }


    public void getAppliesRequest(){
        QuaririaPluginRequestCenter.getFriendApplies(new QuaririaGetFriendApplysRequest(), new QuaririaDisposeDataListener<DkAppliesResponse>() {

            /**请求成功回调事件
             * @param response
             */
            @Override
            public void onSuccess(DkAppliesResponse response) {
                // A successful response that carries no data is treated like a failure and posts
                // null.
                if(response != null && response.isSuccess()  && response.getData() != null) {
                    DkLogUtils.i(TAG, "获取好友申请列表结果：" + new Gson().toJson(response));
                    appliesLiveData.postValue(response.getData());
                }else {
                    appliesLiveData.postValue(null);
                }
            }

            /**请求失败方法
             * @param e 失败异常
             */
            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                // When isRequestFail is true nothing is posted, so this call brings observers no
                // change at all.
                if(!e.isRequestFail()) {
                    appliesLiveData.postValue(null);
                }
            }
        });
    }
}
