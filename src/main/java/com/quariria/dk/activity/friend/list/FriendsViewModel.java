/*
 * Runs two independent server calls and publishes each result into its own LiveData with
 * postValue, so the callbacks may arrive on any thread while observers still receive values on the
 * main thread. The calls share no state and may be made in either order. Failure reads differently
 * per stream: the friend list turns null, while the pending count turns zero.
 */
package com.quariria.dk.activity.friend.list;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.friend.QuaririaGetFriendsRequest;
import com.quariria.dk.http.response.friends.DkFriendsResponse;
import com.quariria.dk.http.response.friends.DkGetPendingApplyCountResponse;
import com.quariria.dk.http.response.friends.FriendBean;

import java.util.ArrayList;

/**
 * Loads the user's friends and family (null on failure) and the number of friend requests
 * waiting for an answer.
 */
public class FriendsViewModel extends DkBaseViewModel {
    /**
     * Null here means the call failed or the server reported no success; an empty list means
     * success with no entries.
     */
    MutableLiveData<ArrayList<FriendBean>> friendsLiveData = new MutableLiveData<>();
    MutableLiveData<Integer> pendingCountLiveData = new MutableLiveData<>();

    public FriendsViewModel(Application application) {
        super(application);
    }

    public void getFriends() {
        QuaririaPluginRequestCenter.getFriends(new QuaririaGetFriendsRequest(), new QuaririaDisposeDataListener<DkFriendsResponse>() {
            @Override
            public void onSuccess(DkFriendsResponse response) {
                friendsLiveData.postValue(response.isSuccess() ? response.getData() : null);
            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                friendsLiveData.postValue(null);
            }
        });
    }

    public void getPendingApplyCount() {
        QuaririaPluginRequestCenter.getPendingApplyCount(new QuaririaGetFriendsRequest(), new QuaririaDisposeDataListener<DkGetPendingApplyCountResponse>() {
            @Override
            public void onSuccess(DkGetPendingApplyCountResponse response) {
                pendingCountLiveData.postValue(response.getData());
            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                // A failed count posts 0, so the screen shows no pending requests rather than an
                // error.
                pendingCountLiveData.postValue(0);
            }
        });
    }
}
