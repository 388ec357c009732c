/*
 * Loads the remote-control settings and the powertrain info, and saves the chosen common
 * operations, using asynchronous Retrofit calls. Each call publishes its outcome into its own
 * MutableLiveData, and the UI observes it through a read-only LiveData getter. A non-success HTTP
 * status and a transport failure both post null, so observers must treat null as failure. A
 * successful response with no body also posts null. The lifecycle overrides hold no logic of their
 * own.
 */
package cn.renletor.starlink.vehicle.ui.control;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.vehicle.base.viewmodel.BaseViewModel;
import cn.renletor.starlink.vehicle.bean.GetControlCarSetBean;
import cn.renletor.starlink.vehicle.bean.GetEpfPowerTrainBean;
import cn.renletor.starlink.vehicle.bean.ResultBean;
import cn.renletor.starlink.vehicle.http.HttpRequest;
import cn.renletor.starlink.vehicle.http.RetrofitManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleControlViewModel extends BaseViewModel {

    /**
     * Outcome of the most recent save call; null when the call failed or came back with a
     * non-success status.
     */
    private MutableLiveData<ResultBean> saveControlCarSetResult = new MutableLiveData<>();

    /**
     * Holds the latest settings response; each new request replaces it.
     */
    private MutableLiveData<GetControlCarSetBean> controlCarSetBean = new MutableLiveData<>();

    private MutableLiveData<GetEpfPowerTrainBean> epfPowerTrainBean = new MutableLiveData<>();

    /**
     * Exposed as LiveData so observers can read the value but cannot post into it.
     */
    public LiveData<GetControlCarSetBean> getControlCarSetData() {
        return controlCarSetBean;
    }

    /**
     * 获取远程控制车辆设置信息
     */
    public void requestControlCarSet(){
        // Sends the common parameters with a header built from "G1001"; enqueue returns at once
        // and the outcome arrives in the callback below.
        RetrofitManager.getApiService()
                .getControlCarSet(HttpRequest
                        .getCommonParameter(),HttpRequest.requestHeader("G1001"))
                .enqueue(new Callback<GetControlCarSetBean>() {
                    @Override
                    public void onResponse(Call<GetControlCarSetBean> call, Response<GetControlCarSetBean> response) {
                        // isSuccessful is true only for 2xx codes, so a 4xx or 5xx reply posts
                        // null rather than an error body.
                        if (response.isSuccessful()){
                            // postValue can be called from any thread; if several posts land
                            // before the main thread runs, observers receive only the last one.
                            controlCarSetBean.postValue(response.body());
                        }else {
                            controlCarSetBean.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetControlCarSetBean> call, Throwable t) {
                        // Network and conversion errors both end here, so observers handle every
                        // failure in the same null branch.
                        controlCarSetBean.postValue(null);
                    }
                });
    }

    public LiveData<ResultBean> getSaveControlCarSetResult(){
        return saveControlCarSetResult;
    }

    /**
     * 保存常用操作项目
     */
    public void saveControlCarSet(String ids){
        // The ids string is turned into the request by HttpRequest.saveControlCarSet, which sets
        // its expected format.
        RetrofitManager.getApiService()
                .saveControlCarSet(HttpRequest.saveControlCarSet(ids),HttpRequest.requestHeader("G1002"))
                .enqueue(new Callback<ResultBean>() {
                    @Override
                    public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                        if (response.isSuccessful()){
                            saveControlCarSetResult.postValue(response.body());
                        }else {
                            saveControlCarSetResult.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean> call, Throwable t) {
                        saveControlCarSetResult.postValue(null);
                    }
                });
    }

    public LiveData<GetEpfPowerTrainBean> getEpfPowerTrainData() {
        return epfPowerTrainBean;
    }

    /**
     * 获取车辆动力系统信息
     */
    public void getEpfPowerTrain() {
        // Follows the same pattern as requestControlCarSet, using its own header code and writing
        // into epfPowerTrainBean.
        RetrofitManager.getApiService()
                .getEpfPowerTrain(HttpRequest.getCommonParameter(),HttpRequest.requestHeader("G1022"))
                .enqueue(new Callback<GetEpfPowerTrainBean>() {
                    @Override
                    public void onResponse(Call<GetEpfPowerTrainBean> call, Response<GetEpfPowerTrainBean> response) {
                        if (response.isSuccessful()){
                            epfPowerTrainBean.postValue(response.body());
                        }else {
                            epfPowerTrainBean.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetEpfPowerTrainBean> call, Throwable t) {
                        epfPowerTrainBean.postValue(null);
                    }
                });
    }

    /**
     * Lifecycle callbacks required by the base type; none of them does any work here.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
