/*
 * Sends the verification-code request and publishes the parsed response through the single
 * LiveData that AuthenticationActivity observes. Every outcome posts a value: the body on a 2xx
 * reply, and null on an error status or a failed call. The observer must therefore handle null.
 */
package cn.renletor.starlink.vehicle.ui.profile.authentication;

import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.vehicle.base.viewmodel.BaseViewModel;
import cn.renletor.starlink.vehicle.bean.AccessTokenBean;
import cn.renletor.starlink.vehicle.bean.VerifyUserProfileResult;
import cn.renletor.starlink.vehicle.http.HttpRequest;
import cn.renletor.starlink.vehicle.http.RetrofitManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthenticationViewModel extends BaseViewModel {

    /**
     * Written with postValue from the Retrofit callbacks; if several posts happen before the main
     * thread runs, observers see only the latest.
     */
    private MutableLiveData<VerifyUserProfileResult> verifyUserProfileResult = new MutableLiveData<>();
    private MutableLiveData<AccessTokenBean> accessTokenData = new MutableLiveData<>();

    public MutableLiveData<VerifyUserProfileResult> getVerifyUserProfileResult() {
        return verifyUserProfileResult;
    }


    public void verifyUserProfile(String accessToken, String verificationCode) {
        // enqueue runs the call asynchronously. The body is built from the token and code, and the
        // header from the "G1021" key.
        RetrofitManager.getApiService().verifyUserProfile(HttpRequest.verifyUserProfile( accessToken, verificationCode),HttpRequest.requestHeader("G1021")).enqueue(new Callback<VerifyUserProfileResult>() {
            @Override
            public void onResponse(Call<VerifyUserProfileResult> call, Response<VerifyUserProfileResult> response) {
                if (response.isSuccessful()) {
                    verifyUserProfileResult.postValue(response.body());
                } else {
                    verifyUserProfileResult.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<VerifyUserProfileResult> call, Throwable t) {
                verifyUserProfileResult.postValue(null);
            }
        });
    }
}
