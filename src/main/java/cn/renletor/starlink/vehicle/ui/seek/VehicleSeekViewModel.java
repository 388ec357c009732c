/*
 * Holds car-finding settings for a screen through two LiveData streams. requestFindCarSet fetches
 * the current settings, and saveFindCarSet sends a chosen mode. Each posts the response body on
 * HTTP success and null on an error status or a failed call, so observers treat null as failure.
 * The lifecycle callbacks do nothing.
 */
package cn.renletor.starlink.vehicle.ui.seek;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.vehicle.base.viewmodel.BaseViewModel;
import cn.renletor.starlink.vehicle.bean.GetFindCarSetBean;
import cn.renletor.starlink.vehicle.bean.ResultBean;
import cn.renletor.starlink.vehicle.http.HttpRequest;
import cn.renletor.starlink.vehicle.http.RetrofitManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleSeekViewModel extends BaseViewModel {

    /**
     * Holds the last fetched settings and becomes null after a failed fetch. saveFindCarSetResult
     * works the same way for save replies.
     */
    private MutableLiveData<GetFindCarSetBean> findCarSetBean;
    private MutableLiveData<ResultBean> saveFindCarSetResult;
    public VehicleSeekViewModel() {
        findCarSetBean = new MutableLiveData<>();
        saveFindCarSetResult = new MutableLiveData<>();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        
    }

    /**
     * 获取寻车设置数据
     * @return
     */
    public LiveData<GetFindCarSetBean> getControlCarSetDate(){
        // Returned as LiveData, so only this ViewModel posts values; requestFindCarSet fills it.
        return findCarSetBean;
    }

    public void requestFindCarSet() {

        // The request is queued without blocking, and observers see the outcome only when the
        // callback posts it.
        RetrofitManager.getApiService().getFindCarSet(HttpRequest.getCommonParameter(), HttpRequest.requestHeader("G1003")).enqueue(new Callback<GetFindCarSetBean>() {
            @Override
            public void onResponse(Call<GetFindCarSetBean> call, Response<GetFindCarSetBean> response) {
                if (response.isSuccessful()) {
                    // The body itself can be null even on success, so a null value does not always
                    // mean the call failed.
                    findCarSetBean.postValue(response.body());
                } else {
                    findCarSetBean.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<GetFindCarSetBean> call, Throwable t) {
                findCarSetBean.postValue(null);
            }
        });
    }

    public LiveData<ResultBean> getSaveFindCarSetResult() {
        return saveFindCarSetResult;
    }

    /**
     * The mode string goes to HttpRequest.saveFindCarSet as the request body. The reply is posted
     * to saveFindCarSetResult the same way fetches are posted.
     */
    public void saveFindCarSet(String findCarMode) {
        RetrofitManager.getApiService().saveFindCarSet(HttpRequest.saveFindCarSet(findCarMode), HttpRequest.requestHeader("G1004")).enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                if (response.isSuccessful()) {
                    saveFindCarSetResult.postValue(response.body());
                } else {
                    saveFindCarSetResult.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                saveFindCarSetResult.postValue(null);
            }
        });
    }

    /**
     * These lifecycle callbacks are empty, so an owner's lifecycle changes have no effect on this
     * ViewModel.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }
}
