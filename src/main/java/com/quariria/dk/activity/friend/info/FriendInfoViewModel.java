/*
 * Runs the network calls behind the friend profile screen and hands each result back as a LiveData
 * value. The activity sets phoneNo before findFriend, then stores the fetched bean in
 * friendInfoBean. Every other request takes the user id from that bean, so those requests can only
 * run after a lookup has delivered one. Each request method turns its outcome into an integer: the
 * reply's code, 1 when the reply is null, or the exception's error code on failure. Most of them
 * also report that same value to analytics.
 */
package com.quariria.dk.activity.friend.info;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.friend.QuaririaAddFriendRequest;
import com.quariria.dk.http.request.friend.QuaririaChangeFamilyToFriendRequest;
import com.quariria.dk.http.request.friend.QuaririaChangeFriendToFamilyRequest;
import com.quariria.dk.http.request.friend.QuaririaDelFriendRequest;
import com.quariria.dk.http.request.friend.QuaririaGetFriendInfoRequest;
import com.quariria.dk.http.request.friend.QuaririaUpdateFriendRemarkRequest;
import com.quariria.dk.http.response.QuaririaBaseResponse;
import com.quariria.dk.http.response.friends.FriendInfoBean;
import com.quariria.dk.http.response.friends.FriendInfoResponse;
import com.quariria.dk.log.DkLogUtils;

public class FriendInfoViewModel extends DkBaseViewModel {
    private final String TAG = "FriendInfoViewModel";

    public FriendInfoViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The lookup key, set by the activity before findFriend runs.
     */
    public String phoneNo;
    /**
     * Written by the activity's observer and null until a lookup delivers a bean. Every mutation
     * request below dereferences it, so callers check it for null first.
     */
    public FriendInfoBean friendInfoBean;
    /**
     * Carries the fetched bean, or null when the call fails or the reply is not marked successful.
     */
    MutableLiveData<FriendInfoBean> friendInfoLiveData = new MutableLiveData<>();

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Starts empty, so addToFriend sends an empty remark unless one was set through the remark
     * dialog.
     */
    private String remark = "";

    public void findFriend() {
        QuaririaGetFriendInfoRequest request = new QuaririaGetFriendInfoRequest();
        request.setPhoneNo(phoneNo);
        QuaririaPluginRequestCenter.getFriendInfo(request, new QuaririaDisposeDataListener<FriendInfoResponse>() {
            @Override
            public void onSuccess(FriendInfoResponse friendInfoResponse) {
                // Only a non-null reply flagged as successful delivers data; anything else posts
                // null, which the activity treats as nothing to show.
                if (friendInfoResponse != null && friendInfoResponse.isSuccess()) {
                    //更新用户信息
                    DkLogUtils.i(TAG, "获取用户信息结果：" + new Gson().toJson(friendInfoResponse));
                    // postValue may be called from any thread and hands the value to observers on
                    // the main thread.
                    friendInfoLiveData.postValue(friendInfoResponse.getData());
                } else {
                    friendInfoLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException exception) {
                friendInfoLiveData.postValue(null);
            }
        });
    }

    /**
     * Result code of the last remark update, where 0 means the remark was saved.
     */
    MutableLiveData<Integer> updateRemark = new MutableLiveData<>();

    public void updateRemark(final String remark) {
        QuaririaUpdateFriendRemarkRequest request = new QuaririaUpdateFriendRemarkRequest();
        request.setRemark(remark);
        request.setUserId(friendInfoBean.getUserId());
        QuaririaPluginRequestCenter.updateFriendRemark(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse friendInfoResponse) {
                if (friendInfoResponse != null) {
                    updateRemark.postValue(friendInfoResponse.getCode());
                    // The remark is stored whenever a reply arrives, whatever its code, so
                    // getRemark gives it to the activity's observer.
                    setRemark(remark);
                } else {
                    // A missing reply counts as code 1, which the activity treats as a failure
                    // because it is non-zero.
                    updateRemark.postValue(1);
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException exception) {
                updateRemark.postValue(exception.getErrorCode());
            }
        });
    }

    /**
     * Result of moving the contact to family; the activity reads 0 as success and any other value
     * as an error code to describe.
     */
    MutableLiveData<Integer> changeFriendToFamily = new MutableLiveData<>();

    public void changeFriendToFamily() {
        QuaririaChangeFriendToFamilyRequest request = new QuaririaChangeFriendToFamilyRequest();
        request.setUserId(friendInfoBean.getUserId());
        QuaririaPluginRequestCenter.changeFriendToFamily(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse friendInfoResponse) {
                if (friendInfoResponse != null) {
                    changeFriendToFamily.postValue(friendInfoResponse.getCode());
                } else {
                    changeFriendToFamily.postValue(1);
                }
                // Analytics gets direction 1 for friend-to-family plus the same code posted above,
                // e.g. a null reply logs (1, 1).
                DKPAnalysisEvent.eventSendToFamily("001014004", 1, friendInfoResponse != null ? friendInfoResponse.getCode() : 1);
            }

            @Override
            public void onFailure(QuaririaPluginHttpException exception) {
                changeFriendToFamily.postValue(exception.getErrorCode());
                DKPAnalysisEvent.eventSendToFamily("001014004", 1, exception.getErrorCode());
            }
        });
    }
    MutableLiveData<Integer> changeFamilyToFriend = new MutableLiveData<>();
    public void changeFamilyToFriend() {
        QuaririaChangeFamilyToFriendRequest request = new QuaririaChangeFamilyToFriendRequest();
        request.setUserId(friendInfoBean.getUserId());
        QuaririaPluginRequestCenter.changeFamilyToFriend(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse friendInfoResponse) {
                if (friendInfoResponse != null) {
                    changeFamilyToFriend.postValue(friendInfoResponse.getCode());
                } else {
                    changeFamilyToFriend.postValue(1);
                }
                // The same event with direction 0 marks the family-to-friend change.
                DKPAnalysisEvent.eventSendToFamily("001014004", 0, friendInfoResponse != null ? friendInfoResponse.getCode() : 1);
            }

            @Override
            public void onFailure(QuaririaPluginHttpException exception) {
                changeFamilyToFriend.postValue(exception.getErrorCode());
                DKPAnalysisEvent.eventSendToFamily("001014004", 0, exception.getErrorCode());
            }
        });
    }

    MutableLiveData<Integer> addToFriend = new MutableLiveData<>();
    /**
     * userRole is the FAMILY or FRIEND type chosen with the switch. The stored remark is sent
     * along with the notice.
     */
    public void addToFriend( String notice, int userRole) {
        QuaririaAddFriendRequest request = new QuaririaAddFriendRequest();
        request.setUserRole(userRole);
        request.setNotice(notice);
        request.setUserId(friendInfoBean.getUserId());
        request.setRemark(remark);
        QuaririaPluginRequestCenter.addToFriend(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse friendInfoResponse) {
                if (friendInfoResponse != null) {
                    addToFriend.postValue(friendInfoResponse.getCode());
                } else {
                    addToFriend.postValue(1);
                }
                DKPAnalysisEvent.baseEvent("001014003", friendInfoResponse != null ? friendInfoResponse.getCode() : 1);
            }

            @Override
            public void onFailure(QuaririaPluginHttpException exception) {
                addToFriend.postValue(exception.getErrorCode());
                DKPAnalysisEvent.baseEvent("001014003", exception.getErrorCode());
            }
        });
    }

    MutableLiveData<Integer> removeFriend = new MutableLiveData<>();
    public void removeFriend() {
        QuaririaDelFriendRequest request = new QuaririaDelFriendRequest();
        request.setUserId(friendInfoBean.getUserId());
        QuaririaPluginRequestCenter.removeFriend(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse friendInfoResponse) {
                if (friendInfoResponse != null) {
                    removeFriend.postValue(friendInfoResponse.getCode());
                } else {
                    removeFriend.postValue(1);
                }
                // The delete event is logged with the contact's user id, read from friendInfoBean
                // at the time the reply arrives.
                DKPAnalysisEvent.eventDeleteFriend(friendInfoBean.getUserId(), friendInfoResponse != null ? friendInfoResponse.getCode() : 1);
            }

            @Override
            public void onFailure(QuaririaPluginHttpException exception) {
                removeFriend.postValue(exception.getErrorCode());
                DKPAnalysisEvent.eventDeleteFriend(friendInfoBean.getUserId(), exception.getErrorCode());
            }
        });
    }

}
