/*
 * Holds the vehicle home screen's server data as LiveData, one holder per backend call. Each
 * request or send method enqueues an asynchronous Retrofit call built from HttpRequest parameters
 * and a header chosen by its own code string, then posts either the response body or null into the
 * matching holder. No method here starts another, so the caller decides which requests run and in
 * what order, and observes the getters for results. Observers must treat null as having no data,
 * because an HTTP error status and a network failure both end as null.
 */
package cn.renletor.starlink.vehicle.ui.home;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.vehicle.base.viewmodel.BaseViewModel;
import cn.renletor.starlink.vehicle.bean.ContractAndEvInfoBean;
import cn.renletor.starlink.vehicle.bean.GetControlCarSetBean;
import cn.renletor.starlink.vehicle.bean.GetExplainInfoBean;
import cn.renletor.starlink.vehicle.bean.RemoteParkingBean;
import cn.renletor.starlink.vehicle.bean.ResultBean;
import cn.renletor.starlink.vehicle.bean.SafeDrivingScoreBean;
import cn.renletor.starlink.vehicle.bean.UpdateTimeBean;
import cn.renletor.starlink.vehicle.bean.VehicleImageBean;
import cn.renletor.starlink.vehicle.bean.VehicleNumberBean;
import cn.renletor.starlink.vehicle.bean.WarningNotificationBean;
import cn.renletor.starlink.vehicle.http.HttpRequest;
import cn.renletor.starlink.vehicle.http.RetrofitManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleHomeViewModel extends BaseViewModel {

    /**
     * Latest vehicle-number result; it starts with no value set, so observers receive nothing
     * until the first request finishes.
     */
    private MutableLiveData<VehicleNumberBean> vehicleNumberBean = new MutableLiveData<>();

    public LiveData<VehicleNumberBean> getVehicleNumberData() {
        return vehicleNumberBean;
    }

    /**
     * Returns at once and fills vehicleNumberBean later. Calling it twice sends two calls, and
     * whichever answer arrives last is the value that remains.
     */
    public void requestVehicleNumber() {
        RetrofitManager.getApiService().getVehicleNumber(HttpRequest.getCommonParameter(), HttpRequest.requestHeader("17004"))
                .enqueue(new Callback<VehicleNumberBean>() {
                    @Override
                    public void onResponse(Call<VehicleNumberBean> call, Response<VehicleNumberBean> response) {
                        // isSuccessful is true only for HTTP status 200–299; any other status,
                        // such as 401 or 500, posts null and the error body is dropped.
                        if (response.isSuccessful()) {
                            // postValue hands the value to the main thread; if several posts land
                            // before that thread runs, observers see only the last one.
                            vehicleNumberBean.postValue(response.body());
                        } else {
                            vehicleNumberBean.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<VehicleNumberBean> call, Throwable t) {
                        // Network errors and response conversion failures end here, so observers
                        // cannot tell them apart from an HTTP error status.
                        vehicleNumberBean.postValue(null);
                    }
                });
    }

    /**
     * Latest update-time result, filled by requestUpdateTime and observed through
     * getUpdateTimeData.
     */
    private MutableLiveData<UpdateTimeBean> updateTimeBean = new MutableLiveData<>();

    public LiveData<UpdateTimeBean> getUpdateTimeData() {
        return updateTimeBean;
    }

    /**
     * Same pattern as requestVehicleNumber; only the API method and the header code differ.
     */
    public void requestUpdateTime() {
        RetrofitManager.getApiService().getUpdateTime(HttpRequest.getCommonParameter(), HttpRequest.requestHeader("G1012"))
                .enqueue(new Callback<UpdateTimeBean>() {
                    @Override
                    public void onResponse(Call<UpdateTimeBean> call, Response<UpdateTimeBean> response) {
                        if (response.isSuccessful()) {
                            updateTimeBean.postValue(response.body());
                        } else {
                            // A failed refresh replaces any earlier update time with null rather
                            // than keeping the old value.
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
     * Latest warning-notification result.
     */
    private MutableLiveData<WarningNotificationBean> warningNotificationBean = new MutableLiveData<>();

    /**
     * Returns the MutableLiveData itself rather than a read-only LiveData, so callers can also set
     * or post values into this holder.
     */
    public MutableLiveData<WarningNotificationBean> getWarningNotificationData() {
        return warningNotificationBean;
    }

    /**
     * Each call replaces the previous notification result; the warnings are not accumulated across
     * calls.
     */
    public void requestWarningNotification() {
        RetrofitManager.getApiService().getWarningNotification(HttpRequest.getCommonParameter(), HttpRequest.requestHeader("G1013"))
                .enqueue(new Callback<WarningNotificationBean>() {
                    @Override
                    public void onResponse(Call<WarningNotificationBean> call, Response<WarningNotificationBean> response) {
                        if (response.isSuccessful()) {
                            warningNotificationBean.postValue(response.body());
                        } else {
                            warningNotificationBean.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<WarningNotificationBean> call, Throwable t) {
                        warningNotificationBean.postValue(null);
                    }
                });
    }

    /**
     * Latest vehicle-image result.
     */
    private MutableLiveData<VehicleImageBean> vehicleImageBean = new MutableLiveData<>();

    public LiveData<VehicleImageBean> getVehicleImageData() {
        return vehicleImageBean;
    }

    /**
     * Same request-and-post pattern as the other loaders, using header code G1009.
     */
    public void requestVehicleImage() {
        RetrofitManager.getApiService().getVehicleImage(HttpRequest.getCommonParameter(), HttpRequest.requestHeader("G1009"))
                .enqueue(new Callback<VehicleImageBean>() {
                    @Override
                    public void onResponse(Call<VehicleImageBean> call, Response<VehicleImageBean> response) {
                        if (response.isSuccessful()) {
                            vehicleImageBean.postValue(response.body());
                        } else {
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
     * Latest safe-driving-score result.
     */
    private MutableLiveData<SafeDrivingScoreBean> safeDrivingScoreBean = new MutableLiveData<>();

    /**
     * Like the warning getter, this exposes the mutable holder, so values can be posted from
     * outside as well as by requestSafeDrivingScore.
     */
    public MutableLiveData<SafeDrivingScoreBean> getSafeDrivingScoreData() {
        return safeDrivingScoreBean;
    }

    /**
     * The only parameters sent are the common ones, so the score requested depends only on what
     * HttpRequest.getCommonParameter supplies.
     */
    public void requestSafeDrivingScore() {
        RetrofitManager.getApiService().getSafeDrivingScore(HttpRequest.getCommonParameter(), HttpRequest.requestHeader("23002"))
                .enqueue(new Callback<SafeDrivingScoreBean>() {
                    @Override
                    public void onResponse(Call<SafeDrivingScoreBean> call, Response<SafeDrivingScoreBean> response) {
                        if (response.isSuccessful()) {
                            safeDrivingScoreBean.postValue(response.body());
                        } else {
                            safeDrivingScoreBean.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<SafeDrivingScoreBean> call, Throwable t) {
                        safeDrivingScoreBean.postValue(null);
                    }
                });
    }

    /**
     * Latest contract and EV information result.
     */
    private MutableLiveData<ContractAndEvInfoBean> contractAndEvInfoBean = new MutableLiveData<>();

    public LiveData<ContractAndEvInfoBean> getContractAndEvInfoData() {
        return contractAndEvInfoBean;
    }

    /**
     * Same request-and-post pattern; an error posts null over any earlier contract data.
     */
    public void requestContractAndEvInfo() {
        RetrofitManager.getApiService().getContractAndEvInfo(HttpRequest.getCommonParameter(), HttpRequest.requestHeader("G1011"))
                .enqueue(new Callback<ContractAndEvInfoBean>() {
                    @Override
                    public void onResponse(Call<ContractAndEvInfoBean> call, Response<ContractAndEvInfoBean> response) {
                        if (response.isSuccessful()) {
                            contractAndEvInfoBean.postValue(response.body());
                        } else {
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
     * Latest remote-control settings result.
     */
    private MutableLiveData<GetControlCarSetBean> controlCarSetBean = new MutableLiveData<>();

    public LiveData<GetControlCarSetBean> getControlCarSetData() {
        return controlCarSetBean;
    }

    /**
     * Loads settings only; sending a command goes through sendRemoteControl and lands in a
     * different holder.
     */
    public void requestControlCarSet() {
        RetrofitManager.getApiService().getControlCarSet(HttpRequest.getCommonParameter(), HttpRequest.requestHeader("G1001"))
                .enqueue(new Callback<GetControlCarSetBean>() {
                    @Override
                    public void onResponse(Call<GetControlCarSetBean> call, Response<GetControlCarSetBean> response) {
                        if (response.isSuccessful()) {
                            controlCarSetBean.postValue(response.body());
                        } else {
                            controlCarSetBean.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetControlCarSetBean> call, Throwable t) {
                        controlCarSetBean.postValue(null);
                    }
                });
    }

    /**
     * One holder shared by every sendRemoteControl call whatever the mode, so a result cannot be
     * matched to the mode that produced it; sending two modes quickly leaves whichever answer
     * arrives last.
     */
    private MutableLiveData<ResultBean> remoteControlResult = new MutableLiveData<>();

    /**
     * Exposes the mutable holder, so a caller can also reset it, for example by posting null after
     * handling a result.
     */
    public MutableLiveData<ResultBean> getRemoteControlResult() {
        return remoteControlResult;
    }

    /**
     * mode is not checked here; it is passed unchanged to HttpRequest.sendRemoteControl to build
     * the request parameters in place of the common ones.
     */
    public void sendRemoteControl(String mode) {
        RetrofitManager.getApiService().sendRemoteControl(HttpRequest.sendRemoteControl(mode), HttpRequest.requestHeader("G1008"))
                .enqueue(new Callback<ResultBean>() {
                    @Override
                    public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                        if (response.isSuccessful()) {
                            // LiveData keeps its last value, so an observer that subscribes later
                            // still receives this result at once; without a guard the same command
                            // outcome can be handled twice.
                            remoteControlResult.postValue(response.body());
                        } else {
                            remoteControlResult.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean> call, Throwable t) {
                        remoteControlResult.postValue(null);
                    }
                });
    }

    /**
     * Latest remote-parking result, exposed as a mutable holder like the remote-control result.
     */
    private MutableLiveData<RemoteParkingBean> remoteParkingResult = new MutableLiveData<>();

    public MutableLiveData<RemoteParkingBean> getRemoteParkingResult() {
        return remoteParkingResult;
    }

    /**
     * Same pattern as the other loaders, using header code G1032.
     */
    public void requestRemoteParking() {
        RetrofitManager.getApiService().getRemoteParking(HttpRequest.getCommonParameter(), HttpRequest.requestHeader("G1032"))
                .enqueue(new Callback<RemoteParkingBean>() {

                    @Override
                    public void onResponse(Call<RemoteParkingBean> call, Response<RemoteParkingBean> response) {
                        if (response.isSuccessful()) {
                            remoteParkingResult.postValue(response.body());
                        } else {
                            remoteParkingResult.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<RemoteParkingBean> call, Throwable t) {
                        remoteParkingResult.postValue(null);
                    }
                });
    }

    /**
     * Latest result of the explain-info request.
     */
    private MutableLiveData<GetExplainInfoBean> explainInfoData = new MutableLiveData<>();

    public LiveData<GetExplainInfoBean> getExplainInfoData() {
        return explainInfoData;
    }

    public void requestExplainInfo() {
        // The parameters come from HttpRequest.getExplainInfo with the fixed key
        // REMOTEPARKINGTIPS, so this holder only ever holds the result for that one key.
        RetrofitManager.getApiService().getExplainInfo(HttpRequest.getExplainInfo("REMOTEPARKINGTIPS"), HttpRequest.requestHeader("G1007"))
                .enqueue(new Callback<GetExplainInfoBean>() {

                    @Override
                    public void onResponse(Call<GetExplainInfoBean> call, Response<GetExplainInfoBean> response) {
                        if (response.isSuccessful()) {
                            explainInfoData.postValue(response.body());
                        } else {
                            explainInfoData.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetExplainInfoBean> call, Throwable t) {
                        explainInfoData.postValue(null);
                    }
                });
    }

    /**
     * Kept apart from remoteControlResult, so a charging result and a control result never
     * overwrite each other.
     */
    private MutableLiveData<ResultBean> remoteChargingResult = new MutableLiveData<>();

    /**
     * Unlike getRemoteControlResult, this returns a read-only LiveData, so only sendRemoteCharging
     * can change the value.
     */
    public LiveData<ResultBean> getRemoteChargingResult() {
        return remoteChargingResult;
    }

    /**
     * Takes no argument; all request parameters come from HttpRequest.sendRemoteCharging.
     */
    public void sendRemoteCharging() {
        RetrofitManager.getApiService().sendRemoteAirConditioner(HttpRequest.sendRemoteCharging(), HttpRequest.requestHeader("E8025"))
                .enqueue(new Callback<ResultBean>() {
                    @Override
                    public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                        if (response.isSuccessful()) {
                            remoteChargingResult.postValue(response.body());
                        } else {
                            remoteChargingResult.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean> call, Throwable t) {
                        remoteChargingResult.postValue(null);
                    }
                });
    }


    /**
     * Only delegates to the base class; enqueued calls are not cancelled here, so a call that
     * finishes after clearing still posts into its holder.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * The lifecycle callbacks have empty bodies, so no request starts or stops with the owner's
     * lifecycle; the screen must call the request methods itself.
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

    /**
     * Nothing is released on destroy either; the holders keep their last values until the
     * ViewModel itself is gone.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

    }
}
