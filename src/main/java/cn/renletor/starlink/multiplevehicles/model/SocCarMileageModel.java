/*
 * Fetches four pieces of vehicle data through separate Retrofit calls: car image, contract and EV
 * info, update time, and plate number. Each requestX method enqueues its call and posts the reply
 * body into its own MutableLiveData, which the matching getX method exposes read-only. The four
 * calls share no state and may run in any order. A caller observes getX and then triggers
 * requestX, and a null value means the request failed or returned a non-success status.
 */
package cn.renletor.starlink.multiplevehicles.model;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.multiplevehicles.MvBaseViewModel;
import cn.renletor.starlink.vehicle.bean.ContractAndEvInfoBean;
import cn.renletor.starlink.vehicle.bean.UpdateTimeBean;
import cn.renletor.starlink.vehicle.bean.VehicleImageBean;
import cn.renletor.starlink.vehicle.bean.VehicleNumberBean;
import cn.renletor.starlink.vehicle.http.HttpRequest;
import cn.renletor.starlink.vehicle.http.RetrofitManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocCarMileageModel extends MvBaseViewModel {

    /**
     * Each holder lives as long as the ViewModel, so every new reply overwrites the previous value
     * and late observers receive the latest one.
     */
    private MutableLiveData<VehicleImageBean> vehicleImageBean = new MutableLiveData<>();//车图接口返回数据

    private MutableLiveData<ContractAndEvInfoBean> contractAndEvInfoBean = new MutableLiveData<>();//合同与EV信息接口返回数据

    private MutableLiveData<UpdateTimeBean> updateTimeBean = new MutableLiveData<>();//更新时间接口返回数据

    private MutableLiveData<VehicleNumberBean> vehicleNumberBean = new MutableLiveData<>();//车牌号接口返回数据



    public SocCarMileageModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * 获取车图数据
     * @return
     */
    public LiveData<VehicleImageBean> getVehicleImageData(){
        // Returns the same holder every time; it holds no value until requestVehicleImage has
        // completed once.
        return vehicleImageBean;
    }

    /**
     * 请求车图数据
     */
    public void requestVehicleImage(){
        // The header is built from the code G1009 and the body from the shared common parameters;
        // the other request methods differ only in the code and endpoint.
        RetrofitManager.getApiService().getVehicleImage(HttpRequest.getCommonParameter(),HttpRequest.requestHeader("G1009"))
                .enqueue(new Callback<VehicleImageBean>() {
                    @Override
                    public void onResponse(Call<VehicleImageBean> call, Response<VehicleImageBean> response) {
                        // A non-2xx status and a network failure both post null, so observers
                        // cannot tell them apart; a 2xx reply with an empty body also posts null.
                        if(response.isSuccessful()){
                            // postValue works from whatever thread Retrofit calls back on; if
                            // several posts happen before the main thread runs, only the last one
                            // is delivered.
                            vehicleImageBean.postValue(response.body());
                        } else{
                            vehicleImageBean.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<VehicleImageBean> call, Throwable t) {
                        vehicleImageBean.postValue(null);
                    }
                });
    }

    /**
     * 获取合同与EV信息数据
     * @return
     */
    public LiveData<ContractAndEvInfoBean> getContractAndEvInfoData(){
        return contractAndEvInfoBean;
    }

    /**
     * 请求合同与EV信息数据
     */
    public void requestContractAndEvInfo(){
        // Same pattern as requestVehicleImage with code G1011; null again marks any failure.
        RetrofitManager.getApiService().getContractAndEvInfo(HttpRequest.getCommonParameter(),HttpRequest.requestHeader("G1011"))
                .enqueue(new Callback<ContractAndEvInfoBean>() {
                    @Override
                    public void onResponse(Call<ContractAndEvInfoBean> call, Response<ContractAndEvInfoBean> response) {
                        if(response.isSuccessful()){
                            contractAndEvInfoBean.postValue(response.body());
                        } else{
                            contractAndEvInfoBean.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ContractAndEvInfoBean> call, Throwable t) {
                        contractAndEvInfoBean.postValue(null);
                    }
                });
    }

    /**
     * 获取更新时间数据
     * @return
     */
    public LiveData<UpdateTimeBean> getUpdateTimeData(){
        return updateTimeBean;
    }

    /**
     * 请求更新时间数据
     */
    public void requestUpdateTime(){
        // Uses code G1012; if this is called again before the first reply returns, the
        // later-arriving reply overwrites the earlier one.
        RetrofitManager.getApiService().getUpdateTime(HttpRequest.getCommonParameter(),HttpRequest.requestHeader("G1012"))
                .enqueue(new Callback<UpdateTimeBean>() {
                    @Override
                    public void onResponse(Call<UpdateTimeBean> call, Response<UpdateTimeBean> response) {
                        if(response.isSuccessful()){
                            updateTimeBean.postValue(response.body());
                        } else{
                            updateTimeBean.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateTimeBean> call, Throwable t) {
                        updateTimeBean.postValue(null);
                    }
                });
    }

    /**
     * 获取车牌号数据
     * @return
     */
    public LiveData<VehicleNumberBean> getVehicleNumberData(){
        return vehicleNumberBean;
    }

    /**
     * 请求车牌号数据（请求17004接口）
     */
    public void requestVehicleNumber(){
        // Uses code 17004 rather than a G-prefixed one; success and failure are handled as in the
        // other three requests.
        RetrofitManager.getApiService().getVehicleNumber(HttpRequest.getCommonParameter(),HttpRequest.requestHeader("17004"))
                .enqueue(new Callback<VehicleNumberBean>() {
                    @Override
                    public void onResponse(Call<VehicleNumberBean> call, Response<VehicleNumberBean> response) {
                        if(response.isSuccessful()){
                            vehicleNumberBean.postValue(response.body());
                        }else{
                            vehicleNumberBean.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<VehicleNumberBean> call, Throwable t) {
                        vehicleNumberBean.postValue(null);
                    }
                });
    }
}
