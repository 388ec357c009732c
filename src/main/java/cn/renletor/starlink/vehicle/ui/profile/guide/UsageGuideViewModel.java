/*
 * Fetches explain-info content for a file name through the Retrofit API service and exposes it as
 * LiveData for the guide screen to observe. requestExplainInfo enqueues the call asynchronously
 * and posts the body on success, or null on an unsuccessful response or failure, so observers must
 * handle null.
 */
package cn.renletor.starlink.vehicle.ui.profile.guide;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.vehicle.base.viewmodel.BaseViewModel;
import cn.renletor.starlink.vehicle.bean.GetExplainInfoBean;
import cn.renletor.starlink.vehicle.http.HttpRequest;
import cn.renletor.starlink.vehicle.http.RetrofitManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsageGuideViewModel extends BaseViewModel {
    /**
     * Only this class writes the value; callers get the read-only LiveData from
     * getExplainInfoData.
     */
    private MutableLiveData<GetExplainInfoBean> explainInfoData = new MutableLiveData<>();

    public LiveData<GetExplainInfoBean> getExplainInfoData(){
        return explainInfoData;
    }
    public void requestExplainInfo(String fileName){
        RetrofitManager.getApiService()
                .getExplainInfo(HttpRequest.getExplainInfo(fileName),HttpRequest.requestHeader("G1007"))
                .enqueue(new Callback<GetExplainInfoBean>() {
                    @Override
                    public void onResponse(Call<GetExplainInfoBean> call, Response<GetExplainInfoBean> response) {
                        if(response.isSuccessful()){
                            // postValue may be called from any thread and delivers on the main
                            // thread; a successful response can still carry a null body.
                            explainInfoData.postValue(response.body());
                        }else{
                            explainInfoData.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetExplainInfoBean> call, Throwable t) {
                        explainInfoData.postValue(null);
                    }
                });
    }
}
