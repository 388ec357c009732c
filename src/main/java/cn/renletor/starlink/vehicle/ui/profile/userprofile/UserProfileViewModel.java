/*
 * Sends the delete-profile request and publishes its outcome as LiveData for UserProfileFragment
 * to observe. deleteUserProfile sends the call asynchronously through Retrofit and posts either
 * the parsed body or null, so observers get null for any HTTP error or network failure.
 */
package cn.renletor.starlink.vehicle.ui.profile.userprofile;

import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.vehicle.base.viewmodel.BaseViewModel;
import cn.renletor.starlink.vehicle.bean.AccessTokenBean;
import cn.renletor.starlink.vehicle.bean.DeleteUserProfileResult;
import cn.renletor.starlink.vehicle.http.HttpRequest;
import cn.renletor.starlink.vehicle.http.RetrofitManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileViewModel extends BaseViewModel {
    /**
     * Created once in the constructor, so an observer registered before a request still receives
     * its result.
     */
    private MutableLiveData<DeleteUserProfileResult> deleteUserProfileResult;
    private MutableLiveData<AccessTokenBean> accessTokenData;

    public UserProfileViewModel() {
        deleteUserProfileResult = new MutableLiveData<>();
        accessTokenData = new MutableLiveData<>();
    }

    public MutableLiveData<DeleteUserProfileResult> getDeleteUserProfileResult()  {
        return deleteUserProfileResult;
    }


    public void deleteUserProfile() {
        // The request body and header are built by HttpRequest, and enqueue returns at once
        // without blocking the caller.
        Call<DeleteUserProfileResult> call = RetrofitManager.getApiService().deleteUserProfile(HttpRequest.deleteUserProfile(), HttpRequest.requestHeader("G1018"));
        call.enqueue(new Callback<DeleteUserProfileResult>() {
            @Override
            public void onResponse(Call<DeleteUserProfileResult> call, Response<DeleteUserProfileResult> response) {
                if (response.isSuccessful()) {
                    // postValue delivers to observers on the main thread. A successful response
                    // may still carry a null body, which the fragment handles like an error.
                    deleteUserProfileResult.postValue(response.body());
                } else {
                    deleteUserProfileResult.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<DeleteUserProfileResult> call, Throwable t) {
                // Network or conversion failures post null, as non-2xx responses do, and the
                // fragment shows the generic error for both.
                deleteUserProfileResult.postValue(null);
            }
        });
    }
}
