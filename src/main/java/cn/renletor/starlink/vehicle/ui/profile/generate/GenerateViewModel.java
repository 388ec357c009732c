/*
 * Sends the user-profile request through Retrofit and publishes the outcome in a LiveData that
 * GenerateFragment observes. A successful HTTP response posts its body. An unsuccessful response
 * or a transport failure posts null, so observers see null for these errors.
 */
package cn.renletor.starlink.vehicle.ui.profile.generate;

import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.vehicle.base.viewmodel.BaseViewModel;
import cn.renletor.starlink.vehicle.bean.AccessTokenBean;
import cn.renletor.starlink.vehicle.bean.GenerateUserProfileResult;
import cn.renletor.starlink.vehicle.http.HttpRequest;
import cn.renletor.starlink.vehicle.http.RetrofitManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 生成用户档案
 */
public class GenerateViewModel extends BaseViewModel {
    /**
     * Created once in the constructor and returned by the getter, so every observer watches the
     * same instance across repeated requests.
     */
    private MutableLiveData<GenerateUserProfileResult> generateUserProfileResult;
    private MutableLiveData<AccessTokenBean> accessTokenData;

    public GenerateViewModel(){
        generateUserProfileResult = new MutableLiveData<>();
        accessTokenData = new MutableLiveData<AccessTokenBean>();
    }

    public MutableLiveData<GenerateUserProfileResult> getGenerateUserProfileResult(){
        return this.generateUserProfileResult;
    }
    /**
     * 生成用户档案-request
     */
    public void generateUserProfile(){
        // Asynchronous: enqueue returns immediately, and the callback posts the result later.
        // postValue delivers the value to observers on the main thread.
        RetrofitManager.getApiService().generateUserProfile(HttpRequest.generateUserProfile(), HttpRequest.requestHeader("G1017")).enqueue(new Callback<GenerateUserProfileResult>() {
            @Override
            public void onResponse(Call<GenerateUserProfileResult> call, Response<GenerateUserProfileResult> response) {
                if(response.isSuccessful()){
                    generateUserProfileResult.postValue(response.body());
                }else{
                    generateUserProfileResult.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<GenerateUserProfileResult> call, Throwable t) {
                generateUserProfileResult.postValue(null);
            }
        });
    }
}
