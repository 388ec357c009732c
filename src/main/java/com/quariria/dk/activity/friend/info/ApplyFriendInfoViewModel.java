/*
 * Runs the friend-management actions for one selected user: updating the remark, switching between
 * friend and family, answering an add-friend request, removing the friend, and looking a user up
 * by phone number. Each action builds a request from friendInfoBean's user id, sends it through
 * QuaririaPluginRequestCenter and reports the outcome on its own LiveData. That value is the
 * response code on success, 1 when the response is null, and the exception's error code on
 * failure. friendInfoBean must be assigned before any of these calls, because each one reads its
 * user id. The stored remark is sent along when answering an add-friend request.
 */
package com.quariria.dk.activity.friend.info;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.friend.QuaririaAgreeAddFriendRequest;
import com.quariria.dk.http.request.friend.QuaririaChangeFamilyToFriendRequest;
import com.quariria.dk.http.request.friend.QuaririaChangeFriendToFamilyRequest;
import com.quariria.dk.http.request.friend.QuaririaDelFriendRequest;
import com.quariria.dk.http.request.friend.QuaririaGetFriendInfoRequest;
import com.quariria.dk.http.request.friend.QuaririaUpdateFriendRemarkRequest;
import com.quariria.dk.http.response.QuaririaBaseResponse;
import com.quariria.dk.http.response.friends.ApplyBean;
import com.quariria.dk.http.response.friends.FriendInfoBean;
import com.quariria.dk.http.response.friends.FriendInfoResponse;

public class ApplyFriendInfoViewModel extends DkBaseViewModel {

    private final String TAG = "FriendInfoViewModel";

    /**
     * Each Integer LiveData carries the result code of exactly one action, so the screen can
     * observe them separately.
     */
    MutableLiveData<Integer> updateRemark = new MutableLiveData<>();
    MutableLiveData<Integer> changeFriendToFamily = new MutableLiveData<>();
    MutableLiveData<Integer> changeFamilyToFriend = new MutableLiveData<>();
    MutableLiveData<Integer> confirmApply = new MutableLiveData<>();
    MutableLiveData<Integer> removeFriend = new MutableLiveData<>();
    /**
     * Holds the looked-up user, or null when the lookup failed or returned no data.
     */
    MutableLiveData<FriendInfoBean> friendInfoBeanMutableLiveData = new MutableLiveData<>();

    /**
     * Starts empty, so answering a request before any remark is set sends "".
     */
    private String remark = "";
    /**
     * Public and set from outside; every action except findFriend reads getUserId from it, so a
     * null value throws before the request is sent.
     */
    public ApplyBean friendInfoBean;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ApplyFriendInfoViewModel(@NonNull Application application) {
        super(application);
    }

    public void updateRemark(String remark) {
        QuaririaUpdateFriendRemarkRequest request = new QuaririaUpdateFriendRemarkRequest();
        request.setRemark(remark);
        request.setUserId(friendInfoBean.getUserId());
        QuaririaPluginRequestCenter.updateFriendRemark(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse response) {
                if (response != null) {
                    updateRemark.postValue(response.getCode());
                    // The remark here is the method parameter, not the field. It is saved after
                    // any non-null response, even when the code reports an error.
                    setRemark(remark);
                } else {
                    // A null response is reported as code 1.
                    updateRemark.postValue(1);
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException pluginHttpException) {
                updateRemark.postValue(pluginHttpException.getErrorCode());
            }
        });
    }

    public void changeFriendToFamily() {
        QuaririaChangeFriendToFamilyRequest request = new QuaririaChangeFriendToFamilyRequest();
        request.setUserId(friendInfoBean.getUserId());
        QuaririaPluginRequestCenter.changeFriendToFamily(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse response) {
                if (response != null) {
                    changeFriendToFamily.postValue(response.getCode());
                } else {
                    changeFriendToFamily.postValue(1);
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException pluginHttpException) {
                changeFriendToFamily.postValue(pluginHttpException.getErrorCode());
            }
        });
    }

    /**
     * confirm says whether the request is accepted. Only on acceptance is a role type sent, 1 when
     * key is true and 2 otherwise; a rejection sends no role type.
     */
    public void confirmAddFriendApply(boolean confirm, boolean key) {
        QuaririaAgreeAddFriendRequest request = new QuaririaAgreeAddFriendRequest();
        request.setUserId(friendInfoBean.getUserId());
        request.setConfirm(confirm);
        // Uses whatever setRemark or a successful updateRemark last stored.
        request.setRemark(getRemark());

        if (confirm) {//同意
            request.setRoleType(key ? 1 : 2);
        }

        QuaririaPluginRequestCenter.confirmAddFriendApply(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse response) {
                if (response != null) {
                    confirmApply.postValue(response.getCode());
                } else {
                    confirmApply.postValue(1);
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException pluginHttpException) {
                confirmApply.postValue(pluginHttpException.getErrorCode());
            }
        });
    }

    /**
     * Follows the same pattern as the other actions, posting the result code to removeFriend.
     */
    public void removeFriend() {
        QuaririaDelFriendRequest request = new QuaririaDelFriendRequest();
        request.setUserId(friendInfoBean.getUserId());
        QuaririaPluginRequestCenter.removeFriend(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse response) {
                if (response != null) {
                    removeFriend.postValue(response.getCode());
                } else {
                    removeFriend.postValue(1);
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException pluginHttpException) {
                removeFriend.postValue(pluginHttpException.getErrorCode());
            }
        });
    }

    /**
     * Looks the user up by the phone number of the given bean rather than friendInfoBean, and does
     * not change friendInfoBean.
     */
    public void findFriend(ApplyBean mData) {
        QuaririaGetFriendInfoRequest request = new QuaririaGetFriendInfoRequest();
        request.setPhoneNo(mData.getPhoneNo());
        QuaririaPluginRequestCenter.getFriendInfo(request, new QuaririaDisposeDataListener<FriendInfoResponse>() {
            @Override
            public void onSuccess(FriendInfoResponse friendInfoResponse) {
                if (friendInfoResponse == null || friendInfoResponse.getData() == null) {
                    // Missing data and request failure both post null, so observers cannot tell
                    // them apart.
                    friendInfoBeanMutableLiveData.postValue(null);
                } else {
                    friendInfoBeanMutableLiveData.postValue(friendInfoResponse.getData());
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException pluginHttpException) {
                friendInfoBeanMutableLiveData.postValue(null);
            }
        });
    }

    /**
     * Mirrors changeFriendToFamily, reporting on changeFamilyToFriend.
     */
    public void changeFamilyToFriend() {
        QuaririaChangeFamilyToFriendRequest request = new QuaririaChangeFamilyToFriendRequest();
        request.setUserId(friendInfoBean.getUserId());
        QuaririaPluginRequestCenter.changeFamilyToFriend(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse response) {
                if (response != null) {
                    changeFamilyToFriend.postValue(response.getCode());
                } else {
                    changeFamilyToFriend.postValue(1);
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException pluginHttpException) {
                changeFamilyToFriend.postValue(pluginHttpException.getErrorCode());
            }
        });
    }
}
