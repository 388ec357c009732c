/*
 * Looks up a user by phone number and publishes the outcome through a LiveData that the add-friend
 * screen observes. findFriend builds a lookup request and sends it through the shared request
 * center. Every outcome posts either the returned profile or null, so observers must treat null as
 * "no match or failed". An analytics event records the server or error code. Results go out with
 * postValue, so the callbacks may run off the main thread.
 */
package com.quariria.dk.activity.friend.add;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.friend.QuaririaGetFriendInfoRequest;
import com.quariria.dk.http.response.friends.FriendInfoBean;
import com.quariria.dk.http.response.friends.FriendInfoResponse;
import com.quariria.dk.log.DkLogUtils;

public class AddFriendViewModel extends DkBaseViewModel {

    private final String TAG = "AddFriendViewModel";

    /**
     * Holds the latest lookup result, where null covers a miss, an unsuccessful response and a
     * transport error alike; it is package-private so a screen in this package can observe it
     * directly.
     */
    MutableLiveData<FriendInfoBean> friendInfoBeanMutableLiveData = new MutableLiveData<>();



    public AddFriendViewModel(Application application){
        super(application);
    }

    public void findFriend(String phoneNo){
        QuaririaGetFriendInfoRequest friendInfoRequest = new QuaririaGetFriendInfoRequest();
        friendInfoRequest.setPhoneNo(phoneNo);

        QuaririaPluginRequestCenter.getFriendInfo(friendInfoRequest, new QuaririaDisposeDataListener<FriendInfoResponse>() {

            /**请求成功回调事件
             * @param response
             */
            @Override
            public void onSuccess(FriendInfoResponse response) {
                // All three checks are needed: a successful response without data is treated as a
                // miss and posts null.
                if(response != null && response.isSuccess()  && response.getData() != null) {
                    DkLogUtils.i(TAG,"获取用户信息结果：" + new Gson().toJson(response));
                    friendInfoBeanMutableLiveData.postValue(response.getData());

                }else {
                    friendInfoBeanMutableLiveData.postValue(null);
                }

                // With no response there is no code to report, so the analytics event is skipped.
                if (response != null) {
                    DKPAnalysisEvent.eventFindFriend(response.getCode());
                }

            }

            /**请求失败方法
             * @param e 失败异常
             */
            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                // Posting null here lets the observer show the same warning as for a miss.
                friendInfoBeanMutableLiveData.postValue(null);
                DKPAnalysisEvent.eventFindFriend(e.getErrorCode());
            }
        });
    }
}
