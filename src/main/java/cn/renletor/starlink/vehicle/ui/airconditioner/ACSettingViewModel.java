/*
 * Holds the state of the climate-settings screens and wraps their remote calls. Each request
 * method runs a call asynchronously and posts the body to its own LiveData on a 2xx reply, or null
 * on a non-2xx reply or failure, so observers read null as failure. Plain string fields hold the
 * digits the activity joins into a save request; their getters fill in zero strings when unset.
 * Reservation data can also fill the same fields through initCheckStatus. The lifecycle callbacks
 * do nothing.
 */
package cn.renletor.starlink.vehicle.ui.airconditioner;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.renletor.starlink.vehicle.base.viewmodel.BaseViewModel;
import cn.renletor.starlink.vehicle.bean.AcSettingRmtCtrlItems;
import cn.renletor.starlink.vehicle.bean.AirConditioning;
import cn.renletor.starlink.vehicle.bean.AirConditioningReservation;
import cn.renletor.starlink.vehicle.bean.GetAcSettingInfoBean;
import cn.renletor.starlink.vehicle.bean.GetExplainInfoBean;
import cn.renletor.starlink.vehicle.bean.OneTime;
import cn.renletor.starlink.vehicle.bean.Option;
import cn.renletor.starlink.vehicle.bean.Repetition;
import cn.renletor.starlink.vehicle.bean.ResultBean;
import cn.renletor.starlink.vehicle.bean.Temperature;
import cn.renletor.starlink.vehicle.http.HttpRequest;
import cn.renletor.starlink.vehicle.http.RetrofitManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ACSettingViewModel extends BaseViewModel {

    /**
     * Each LiveData receives one call's result; several of them serve reservation flows rather
     * than the settings screen.
     */
    private MutableLiveData<GetAcSettingInfoBean> acSettingInfoData=new MutableLiveData<>();
    private MutableLiveData<ResultBean> saveAcSettingInfoResult=new MutableLiveData<>();
    private MutableLiveData<GetExplainInfoBean> explainInfoData=new MutableLiveData<>();
    private MutableLiveData<AirConditioningReservation> airConditioningReservationBean=new MutableLiveData<>();
    private MutableLiveData<ResultBean> addAcReservationResult=new MutableLiveData<>();
    private MutableLiveData<ResultBean> changeAcReservationResult=new MutableLiveData<>();
    private MutableLiveData<String> acReservationTemperature=new MutableLiveData<>();
    private MutableLiveData<Option> optionData=new MutableLiveData<>();
    /**
     * Digit strings for the current selection. The activity fills them from cached or fetched
     * data, and initCheckStatus fills them from reservation options.
     */
    private String airTemperature,seatHeatData,ventilationData,defrostData,steerWheelHeatData;
    /**
     * Set only when the server result code ends in "101", so it stays null after a "000" reply.
     */
    private AcSettingRmtCtrlItems acSettingRmtCtrlItems;

    public AcSettingRmtCtrlItems getAcSettingRmtCtrlItems() {
        return acSettingRmtCtrlItems;
    }

    public void setAcSettingRmtCtrlItems(AcSettingRmtCtrlItems acSettingRmtCtrlItems) {
        this.acSettingRmtCtrlItems = acSettingRmtCtrlItems;
    }

    public LiveData<GetAcSettingInfoBean> getAcSettingInfoData() {
        return acSettingInfoData;
    }

    public void requestAcSettingInfo(){
        // Each endpoint is called with its own header code, and the reply is routed to the
        // matching LiveData.
        RetrofitManager.getApiService().getAcSettingsInfo(HttpRequest.getCommonParameter(),HttpRequest.requestHeader("G1005")).enqueue(new Callback<GetAcSettingInfoBean>() {
            @Override
            public void onResponse(Call<GetAcSettingInfoBean> call, Response<GetAcSettingInfoBean> response) {
                // postValue lets the callback run on any thread. A successful reply with an empty
                // body also posts null.
                if(response.isSuccessful())
                acSettingInfoData.postValue(response.body());
                else {
                    acSettingInfoData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<GetAcSettingInfoBean> call, Throwable t) {
                acSettingInfoData.postValue(null);
            }
        });
    }
    public LiveData<ResultBean> getSaveAcSettingInfoResult(){
        return saveAcSettingInfoResult;
    }
    public void saveAcSettingInfo(String airTemperature,String acSettings,String ventilation){
        // The body is built from the three strings the activity assembled, so the cache written on
        // success matches what was sent.
        RetrofitManager.getApiService().saveAcSettingsInfo(HttpRequest.saveAcSettingsInfo(airTemperature,acSettings,ventilation),HttpRequest.requestHeader("G1006")).enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                if(response.isSuccessful())
                saveAcSettingInfoResult.postValue(response.body());
                else {
                    saveAcSettingInfoResult.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                saveAcSettingInfoResult.postValue(null);
            }
        });
    }
    public LiveData<GetExplainInfoBean> getExplainInfoData(){
        return explainInfoData;
    }
    public void requestExplainInfo(){
        // The fixed key selects the tip text shown before saving.
        RetrofitManager.getApiService().getExplainInfo(HttpRequest.getExplainInfo("AIRCONDITIONINGSETTINGTIPS"),HttpRequest.requestHeader("G1007")).enqueue(new Callback<GetExplainInfoBean>() {
            @Override
            public void onResponse(Call<GetExplainInfoBean> call, Response<GetExplainInfoBean> response) {
                if(response.isSuccessful())
                explainInfoData.postValue(response.body());
                else {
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
     * The mutable type is exposed, so callers can also set values on it.
     */
    public MutableLiveData<ResultBean> getAddAcReservationResult(){
        return addAcReservationResult;
    }
    public void addAcReservation(String reservationParams){
        RetrofitManager.getApiService().addAcReservations(HttpRequest.addAcReservation(reservationParams),HttpRequest.requestHeader("G1024")).enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                if(response.isSuccessful())
                addAcReservationResult.postValue(response.body());
                else {
                    addAcReservationResult.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                addAcReservationResult.postValue(null);
            }
        });
    }
    public MutableLiveData<ResultBean> getChangeAcReservationResult(){
        return changeAcReservationResult;
    }
    /**
     * Sends the reservation's temperature, settings string and ventilation string; the outcome
     * arrives through changeAcReservationResult.
     */
    public void changeAcReservation(String reservationTemperature,String acSetting,String settingVentilation){
        RetrofitManager.getApiService().changeAcReservations(HttpRequest.changeAcReservation(reservationTemperature,acSetting,settingVentilation),HttpRequest.requestHeader("G1025")).enqueue(new Callback<ResultBean>() {
            @Override
            public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                if(response.isSuccessful())
                changeAcReservationResult.postValue(response.body());
                else {
                    changeAcReservationResult.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ResultBean> call, Throwable t) {
                changeAcReservationResult.postValue(null);
            }
        });
    }
    public String getAirTemperature() {
        return airTemperature;
    }

    public void setAirTemperature(String airTemperature) {
        this.airTemperature = airTemperature;
    }

    public void setSeatHeatData(String seatHeatData) {
        this.seatHeatData=seatHeatData;
    }
    public String getSeatHeatData(){
        // The "0000" default is stored in the field, so later reads return the same value; each
        // digit stands for one seat.
        if(seatHeatData==null){
            seatHeatData="0000";
        }
        return seatHeatData;
    }
    public String getVentilationData(){
        if(ventilationData==null){
            // Ventilation defaults to "0000", one digit per seat, in the same order as seat
            // heating.
            ventilationData="0000";
        }
        return ventilationData;
    }

    public void setVentilationData(String ventilationData) {
        this.ventilationData = ventilationData;
    }
    public String getDefrostData() {
        if(defrostData==null){
            // Two digits, front and rear, matching the order joined in initCheckStatus.
            defrostData="00";
        }
        return defrostData;
    }

    public void setDefrostData(String defrostData) {
        this.defrostData = defrostData;
    }

    public String getSteerWheelHeatData() {
        if(steerWheelHeatData==null){
            // A single digit, so a settings string built from defaults stays eight digits long.
            steerWheelHeatData="0";
        }
        return steerWheelHeatData;
    }

    public void setSteerWheelHeatData(String steerWheelHeatData) {
        this.steerWheelHeatData = steerWheelHeatData;
    }
    public LiveData<String> getAcReservationTemperature(){
        return acReservationTemperature;
    }
    public MutableLiveData<Option> getOptionData(){
        return optionData;
    }
    /**
     * The raw reservation is posted even when it is null. A one-time schedule takes precedence;
     * otherwise repetition is used and must be non-null.
     */
    public void setAirConditioningReservationData(AirConditioningReservation airConditioningReservation){
        airConditioningReservationBean.postValue(airConditioningReservation);
        if(airConditioningReservation!=null){
            if(airConditioningReservation.getOneTime()!=null){
                OneTime oneTime=airConditioningReservation.getOneTime();
                if(oneTime.getAirConditioning()!=null && oneTime.getAirConditioning().getTemperature()!=null){
                    AirConditioning airConditioning=oneTime.getAirConditioning();
                    Temperature temperature=airConditioning.getTemperature();
                    // Temperature is posted only when both the air-conditioning block and its
                    // temperature are present.
                    acReservationTemperature.postValue(temperature.getSettingTemperature());
                    if(airConditioning.getOption()!=null){
                        Option option=airConditioning.getOption();
                        // The selection fields are filled before the option is posted, so
                        // observers reading the getters see this reservation's values.
                        initCheckStatus(option);
                        optionData.postValue(option);
                    }
                }
            }else {
                Repetition repetition=airConditioningReservation.getRepetition();
                if(repetition.getAirConditioning()!=null && repetition.getAirConditioning().getTemperature()!=null){
                    AirConditioning airConditioning=repetition.getAirConditioning();
                    Temperature temperature=repetition.getAirConditioning().getTemperature();
                    acReservationTemperature.postValue(temperature.getSettingTemperature());
                    if(airConditioning.getOption()!=null){
                        Option option=airConditioning.getOption();
                        initCheckStatus(option);
                        optionData.postValue(option);
                    }
                }
            }

        }
    }
    /**
     * Joins the option values in the fixed order front driver, front passenger, rear driver, rear
     * passenger for seats, then front and rear for defoggers. This matches the digit layout read
     * by initAcSettings and built by saveAcSetting.
     */
    private void initCheckStatus(Option option) {
        if(option!=null){
            String seatStatus=option.getFrontDriverSeatHeater()+option.getFrontPassengerSeatHeater()+option.getRearDriverSeatHeater()+option.getRearPassengerSeatHeater();
            setSeatHeatData(seatStatus);
            String defrostStatus=option.getFrontDefogger()+option.getRearDefogger();
            setDefrostData(defrostStatus);
            setSteerWheelHeatData(String.valueOf(option.getSteeringHeater()));
            String ventilation=option.getFrontDriverSeatVentilation()+option.getFrontPassengerSeatVentilation()+option.getRearDriverSeatVentilation()+option.getRearPassengerSeatVentilation();
            setVentilationData(ventilation);
        }
    }


    /**
     * The lifecycle hooks are empty, so every request is started explicitly by the activity.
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
