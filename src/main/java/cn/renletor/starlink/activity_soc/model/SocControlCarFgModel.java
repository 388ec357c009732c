/*
 * Gives the home tab one view model that forwards vehicle data and remote commands to an owned
 * VehicleHomeViewModel, formats server timestamps, and derives an unread total from MvNoticeModel.
 * Screens call a request or send method, then observe the matching LiveData getter; results arrive
 * on that LiveData, not as return values.
 */
package cn.renletor.starlink.activity_soc.model;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.renletor.starlink.multiplevehicles.MvBaseViewModel;
import cn.renletor.starlink.multiplevehicles.bean.NoticeTypeBean;
import cn.renletor.starlink.multiplevehicles.model.MvNoticeModel;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.vehicle.bean.ContractAndEvInfoBean;
import cn.renletor.starlink.vehicle.bean.GetControlCarSetBean;
import cn.renletor.starlink.vehicle.bean.GetExplainInfoBean;
import cn.renletor.starlink.vehicle.bean.RemoteParkingBean;
import cn.renletor.starlink.vehicle.bean.ResultBean;
import cn.renletor.starlink.vehicle.bean.UpdateTimeBean;
import cn.renletor.starlink.vehicle.bean.VehicleImageBean;
import cn.renletor.starlink.vehicle.bean.VehicleNumberBean;
import cn.renletor.starlink.vehicle.ui.home.VehicleHomeViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Home (remote control) tab: the vehicle requests are those of the vehicle home, the unread count
 * is that of the merged message centre.
 */
public class SocControlCarFgModel extends MvBaseViewModel {

    /**
     * Created with new and held for this model's lifetime, so every getter and request here
     * reaches the same instance and its LiveData.
     */
    private final VehicleHomeViewModel vehicle = new VehicleHomeViewModel();

    public SocControlCarFgModel(Application application) {
        super(application);
    }

    public LiveData<UpdateTimeBean> getUpdateTimeData() {
        return vehicle.getUpdateTimeData();
    }

    public LiveData<VehicleImageBean> getVehicleImageData() {
        return vehicle.getVehicleImageData();
    }

    public LiveData<VehicleNumberBean> getVehicleNumberData() {
        return vehicle.getVehicleNumberData();
    }

    public LiveData<ContractAndEvInfoBean> getContractAndEvInfoData() {
        return vehicle.getContractAndEvInfoData();
    }

    public LiveData<GetControlCarSetBean> getControlCarSetData() {
        return vehicle.getControlCarSetData();
    }

    /**
     * Returned as MutableLiveData, unlike most getters here, so callers can also set or reset the
     * result value.
     */
    public MutableLiveData<ResultBean> getRemoteControlResult() {
        return vehicle.getRemoteControlResult();
    }

    public LiveData<ResultBean> getRemoteChargingResult() {
        return vehicle.getRemoteChargingResult();
    }

    /**
     * Also MutableLiveData, so the screen can clear a parking result it has already handled.
     */
    public MutableLiveData<RemoteParkingBean> getRemoteParkingResult() {
        return vehicle.getRemoteParkingResult();
    }

    public LiveData<GetExplainInfoBean> getExplainInfoData() {
        return vehicle.getExplainInfoData();
    }

    public void requestVehicleImage() {
        vehicle.requestVehicleImage();
    }

    public void requestUpdateTime() {
        vehicle.requestUpdateTime();
    }

    public void requestContractAndEvInfo() {
        vehicle.requestContractAndEvInfo();
    }

    public void requestVehicleNumber() {
        vehicle.requestVehicleNumber();
    }

    public void requestControlCarSet() {
        vehicle.requestControlCarSet();
    }

    public void requestRemoteParking() {
        vehicle.requestRemoteParking();
    }

    public void requestExplainInfo() {
        vehicle.requestExplainInfo();
    }

    /**
     * mode is passed through unchanged; the values it accepts are decided by VehicleHomeViewModel.
     */
    public void sendRemoteControl(String mode) {
        vehicle.sendRemoteControl(mode);
    }

    public void sendRemoteCharging() {
        vehicle.sendRemoteCharging();
    }

    /**
     * The server's date time ("yyyyMMddHHmmss"); null when it does not parse.
     */
    public Date stringToDate(String dateString) {
        try {
            // For example "20190501143000" parses to 1 May 2019 14:30:00 in the device time zone,
            // so callers must check the result for null.
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    public String dateToString(Date date) {
        // Drops the seconds: the date parsed from "20190501143000" formats as "2019-05-01 14:30".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * Unread messages over the merged message types of the message centre.
     */
    public LiveData<Integer> getMergeMsgCount() {
        // Each call builds a new MvNoticeModel and a new mapped LiveData, so observers should keep
        // the returned object rather than call this again for each update.
        return Transformations.map(new MvNoticeModel(getApplication()).getMergeNoticeTypeList(), bean -> {
            int count = 0;
            // A null bean or a null type list yields 0 rather than an error.
            if (bean != null && bean.getTypeBeans() != null) {
                for (NoticeTypeBean type : bean.getTypeBeans()) {
                    String unread = MvUtils.nullSafe(type.getIsRead());
                    // Only entries with mergeCount 1 and a numeric unread string are summed; e.g.
                    // merged types with "3" and "2" plus an unmerged one with "5" give 5.
                    if (type.getMergeCount() == 1 && !"".equals(unread) && MvUtils.isNumber(unread)) {
                        count += Integer.parseInt(unread);
                    }
                }
            }
            return count;
        });
    }
}
