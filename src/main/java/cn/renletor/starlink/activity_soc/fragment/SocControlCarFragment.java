/*
 * Drives the home remote-control screen for the current vehicle. It first paints values cached per
 * user GUID and VIN in DataBaseHelper, then refreshes them from the server and caches the replies
 * again. afterCreate wires the view model's LiveData streams to the views, and every
 * pull-to-refresh, automatic refresh or resume goes through requestInfo. requestInfo fires the
 * view-model requests plus two AsyncTaskManager exchanges: one for the car position, which is then
 * reverse geocoded, and one for service-renewal reminders. The control buttons are the shared
 * commonList, which initCash, initControlList and initRemoteParkingBtn rebuild or edit,
 * setRecyclerHeight sizes from its length, and mControlListener maps a tapped position back to an
 * item id.
 */
package cn.renletor.starlink.activity_soc.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity_soc.Util.ControlCarPopupWindow;
import cn.renletor.starlink.activity_soc.Util.SocGuideDialog;
import cn.renletor.starlink.activity_soc.adapter.SocControlCarAdapter;
import cn.renletor.starlink.activity_soc.model.SocControlCarFgModel;
import cn.renletor.starlink.databinding.FragmentSocControlcarBinding;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.location.MyLocationBaidu;
import cn.renletor.starlink.multiplevehicles.MvNoticeTopActivity;
import cn.renletor.starlink.multiplevehicles.util.MvDialogHelp;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.net.MyCarSettingConnector;
import cn.renletor.starlink.util.DateUtils;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.Gbook17ContractBean;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.ProtocalContinuedInfoBean;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.vehicle.bean.ChargeInfo;
import cn.renletor.starlink.vehicle.bean.ContractAndEvInfoBean;
import cn.renletor.starlink.vehicle.bean.DrivingMonitorInfoItem;
import cn.renletor.starlink.vehicle.bean.DrivingMonitorInfoList;
import cn.renletor.starlink.vehicle.bean.EConnect;
import cn.renletor.starlink.vehicle.bean.UpdateTimeBean;
import cn.renletor.starlink.vehicle.bean.VehicleControlBean;
import cn.renletor.starlink.vehicle.ui.control.VehicleControlActivity;
import cn.renletor.starlink.vehicle.ui.scan.ScanCodeActivity;
import cn.renletor.starlink.vehicle.utils.ControlList;
import cn.renletor.starlink.vehicle.utils.DataBaseHelper;
import cn.renletor.starlink.vehicle.utils.ImportantHintDialog;
import cn.renletor.starlink.vehicle.utils.MessageDialog;
import cn.renletor.starlink.vehicle.utils.TipsDialog;
import cn.renletor.starlink.vehicle.utils.VehicleSpHelp;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.module.communication.ModuleCall;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 首页遥控车辆界面
 */

public class SocControlCarFragment extends SocBaseFragment<SocControlCarFgModel, FragmentSocControlcarBinding> implements View.OnClickListener {

    /**
     * Bundle keys for the car-position form opened in onClick; the first three name the serialized
     * form item and user objects, while KEY_LOCATION and KEY_DATETIME are keys inside the form
     * item's own map.
     */
    protected static final String PARAM_FORMITEM = "formItem";
    protected static final String PARAM_G_BOOK_USER = "gBookUser";
    protected static final String PARAM_ZENRYOKU_USER = "zenryokuUser";
    protected static final String KEY_LOCATION = "location";
    protected static final String KEY_DATETIME = "datetime";
    /**
     * Car position from the last finder reply with code 011000, kept as the strings the server
     * sent; getAddress converts them for the address lookup and onClick joins them as "lat,lon"
     * for the map form.
     */
    private String carLat = null;
    private String carLon = null;
    /**
     * Timestamp that arrived with that position, passed unchanged to the map form.
     */
    private String datetime = null;

    /**
     * Unread message total from the merged message stream; onClick hands it to the popup menu, and
     * whether it is above zero decides which more-icon is shown.
     */
    private int msgCount = 0;
    /**
     * Control set string from the server or the cache, handed to ControlList.setCommonStr when the
     * grid is rebuilt; it starts empty and is only replaced by a non-null value.
     */
    private String controlNo = "";
    /**
     * Items shown in the control grid; click positions index into it, so it has to stay the list
     * the adapter was last given. initCash and initControlList replace it with a new list, while
     * initRemoteParkingBtn edits it in place.
     */
    private List<VehicleControlBean> commonList;
    /**
     * Full list of the ControlList singleton, fetched in initCash; default grid items are copied
     * from it and addRemoteCharging appends the "8" item to it.
     */
    private List<VehicleControlBean> controlList;
    private DataBaseHelper dataBaseHelper;
    private String userGuid;
    private String vin;
    private String carNumber;
    private GBookUser gBookUser;
    /**
     * isFirstLogin mirrors the "homeIsFirst" vehicle preference; while true, initCash shows
     * placeholder texts and onResume skips the refresh. isEv is only ever set to true, from the
     * cache or a contract reply, and makes initControlList call addRemoteCharging.
     */
    private boolean isFirstLogin = false, isEv = false;
    /**
     * Shows the loading dialog while the remote-parking explanation text is fetched; the
     * explanation observer dismisses it.
     */
    private MvDialogHelp dialogHelp = new MvDialogHelp();
    /**
     * Set by the scroll listener when the page scrolls vertically; onResume clears it and scrolls
     * back to the top.
     */
    private boolean isScroll = false;
    private SocControlCarAdapter socControlCarAdapter;
    /**
     * Kept in a field so onDestroyView can remove the exact instance that afterCreate registered.
     */
    private Observer<Object> dkInvalidObserver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_soc_controlcar;
    }

    @Override
    public void onDestroyView() {
        // Detaches the forever observer before the view goes away; observeForever has no lifecycle
        // owner, so without this call the event would keep calling into this fragment.
        ModuleCall.get("leb_ipc_key_invalid", Object.class).removeObserver(dkInvalidObserver);
        super.onDestroyView();
    }

    /**
     * Runs once the view binding exists, and the order matters. The flag and the user are read
     * first, and the layout manager is chosen from the identity. Then initCash paints cached data
     * and creates the adapter, and either the guide dialog or an automatic refresh starts the
     * network round. The observers below are tied to the fragment's lifecycle; most of them update
     * views and write the new value back to the cache.
     */
    @Override
    protected void afterCreate() {
        // Without an activity the preference cannot be read, so the fragment falls back to the
        // first-login placeholder state.
        if(getActivity()!=null){
            isFirstLogin = VehicleSpHelp.getVehicleSp(getActivity(), "homeIsFirst");
        }
        else {
            isFirstLogin = true;
        }

        tipsDialog = new TipsDialog(getActivity());
        viewDataBinding.setOnClickListener(this);
        dataBaseHelper = DataBaseHelper.getInstance(getActivity());
        // If no user is signed in, userGuid and vin stay null and those null values are the keys
        // for every cache read and write below.
        gBookUser = AppMain.getGBookUser();
        if (gBookUser != null) {
            userGuid = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        messageDialog = new MessageDialog(getActivity());
        // Identity "3" gets a fixed two-column grid, and its first-login flag is written and read
        // back at once, so that user never waits for the guide dialog; other users get a staggered
        // two-column grid.
        if (gBookUser != null && "3".equals(gBookUser.getUserIdentity())) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            viewDataBinding.recyclerControlcar.setLayoutManager(gridLayoutManager);

            if (isFirstLogin == true) {
                VehicleSpHelp.setVehicleSp(getActivity(), "homeIsFirst");
                isFirstLogin = VehicleSpHelp.getVehicleSp(getActivity(), "homeIsFirst");
            }
        } else {
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // GAP_HANDLING_NONE stops the staggered layout manager from moving items around later
            // to close gaps between the columns.
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            viewDataBinding.recyclerControlcar.setLayoutManager(staggeredGridLayoutManager);
        }

        dkInvalidObserver = new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                DkHelp.getDkToken(getActivity());
            }
        };
        // observeForever keeps this listener active until onDestroyView removes it; every
        // "leb_ipc_key_invalid" event fetches the key token again.
        ModuleCall.get("leb_ipc_key_invalid", Object.class).observeForever(dkInvalidObserver);

        // Paints cached values before any request returns; when the grid is visible it also
        // creates socControlCarAdapter and commonList, which the observers below rely on.
        initCash();
        // Only a first visit by a non-"3" user shows the guide. Its dismiss callback re-reads the
        // flag, repaints the cache and only then starts the refresh, so the network round waits
        // for the guide to close.
        if (isFirstLogin == true && gBookUser != null && !"3".equals(gBookUser.getUserIdentity())) {

            SocGuideDialog socGuideDialog = new SocGuideDialog(new SocGuideDialog.DismissListener() {
                @Override
                public void ondismiss() {
                    if(getActivity()!=null) {
                        isFirstLogin = VehicleSpHelp.getVehicleSp(getActivity(), "homeIsFirst");
                        initCash();
                        viewDataBinding.refreshControlcar.autoRefresh();
                    }
                }
            });
            socGuideDialog.show(getActivity().getSupportFragmentManager(), "");
        } else {
            viewDataBinding.refreshControlcar.autoRefresh();
        }

        // The five data observers (update time, image, plate, contract, control set) each call
        // finishRefresh, so the pull-to-refresh spinner stops when the first of them delivers,
        // whatever its result.
        viewModel.getUpdateTimeData().observe(this, updateTimeBean -> {
            if (updateTimeBean != null) {
                initMileage(updateTimeBean);
            }

            viewDataBinding.refreshControlcar.finishRefresh();
        });


        /**
         * 动态设置车辆图片的高度
         *
         */
        DisplayUtil.setControlTopViewHeight(getActivity(), viewDataBinding.imgControlcarCar);
        // A bean without a picture URL leaves the current image in place; a valid URL is loaded
        // through Glide without animation and stored under IMAGE_URL.
        viewModel.getVehicleImageData().observe(this, vehicleImageBean -> {
            if (vehicleImageBean != null) {
                if (vehicleImageBean.getMyCarPicture() != null && vehicleImageBean.getMyCarPicture().getImageUrl() != null) {
                    String url = vehicleImageBean.getMyCarPicture().getImageUrl();
                    Glide.with(getActivity()).load(url).dontAnimate().into(viewDataBinding.imgControlcarCar);
                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.IMAGE_URL, url);
                }
            }

            viewDataBinding.refreshControlcar.finishRefresh();
        });
        viewModel.getVehicleNumberData().observe(this, vehicleNumberBean -> {
            if (vehicleNumberBean != null) {
                // An empty or missing plate number falls back to the last seven VIN characters. A
                // 17-character VIN shows characters 11 to 17. VINs of seven characters or fewer
                // leave the text unchanged.
                if (vehicleNumberBean.getCarNumber() != null && !"".equals(vehicleNumberBean.getCarNumber())) {
                    // A non-empty plate is cached so the next initCash shows it before the network
                    // answers.
                    carNumber = vehicleNumberBean.getCarNumber();
                    viewDataBinding.textControlcarPlatenum.setText(carNumber);
                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.CAR_NUMBER, carNumber);
                } else {
                    if (vin != null && vin.length() > 7) {
                        viewDataBinding.textControlcarPlatenum.setText(vin.substring(vin.length() - 7));
                    }
                }

            } else {
                if (vin != null && vin.length() > 7) {
                    viewDataBinding.textControlcarPlatenum.setText(vin.substring(vin.length() - 7));
                }
            }


            viewDataBinding.refreshControlcar.finishRefresh();
        });
        // A non-null contract bean goes to checkSinglePowerVehicle, which may mark the car as
        // electric and update the range text and gauge.
        viewModel.getContractAndEvInfoData().observe(this, contractAndEvInfoBean -> {
            if (contractAndEvInfoBean != null) {
                checkSinglePowerVehicle(contractAndEvInfoBean);

            }
            viewDataBinding.refreshControlcar.finishRefresh();
        });
        // A new control set string rebuilds the grid through initControlList and is cached; a null
        // string leaves the grid as it was.
        viewModel.getControlCarSetData().observe(this, getControlCarSetBean -> {
            if (getControlCarSetBean != null) {
                controlNo = getControlCarSetBean.getControlNo();
                if (controlNo != null) {
                    initControlList(controlNo);
                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.CONTROLNO, controlNo);
                }
            }
            viewDataBinding.refreshControlcar.finishRefresh();
        });

        // Codes longer than three characters count as success when they end in "000", and then
        // nothing is shown. Any other ending shows the message for that code, and missing or short
        // codes show the generic E99999 message. Example: "0G1000" ends in "000" and stays silent,
        // while "ABC" has only three characters and gets the generic message.
        viewModel.getRemoteControlResult().observe(this, resultBean -> {
            if (resultBean != null && resultBean.getResult() != null && resultBean.getResult().getCode() != null) {
                String code = resultBean.getResult().getCode();
                if (code.length() > 3) {
                    String s = code.substring(code.length() - 3);
                    if (!"000".equals(s)) {
                        messageDialog.showDialog(MessageHelp.getMsgContent(code), null);
                    }
                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                }
            } else {
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
            }
            // Called after every reply, successful or not, so the adapter's request state is
            // cleared once the command finishes.
            socControlCarAdapter.resetRequestStatus();
        });
        // Same result handling as remote control, for the immediate-charging command sent by item
        // "8".
        viewModel.getRemoteChargingResult().observe(this, resultBean -> {
            if (resultBean != null && resultBean.getResult() != null && resultBean.getResult().getCode() != null) {
                String code = resultBean.getResult().getCode();
                if (code.length() > 3) {
                    String s = code.substring(code.length() - 3);
                    if (!"000".equals(s)) {
                        messageDialog.showDialog(MessageHelp.getMsgContent(code), null);
                    }
                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                }
            } else {
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
            }
            socControlCarAdapter.resetRequestStatus();
        });

        // Pull-to-refresh and every autoRefresh call end up here, so requestInfo is the single
        // entry point for a network round.
        viewDataBinding.refreshControlcar.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestInfo();
            }
        });

        // Caches the show flag and adds or removes the parking button; unlike the data observers
        // it does not call finishRefresh.
        viewModel.getRemoteParkingResult().observe(this, remoteParkingBean -> {
            if (remoteParkingBean != null) {
                String remoteParkParam = remoteParkingBean.getRemoteParkBtnIsShow();
                if (remoteParkParam != null) {
                    initRemoteParkingBtn(remoteParkParam);
                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.REMOTE_PARKING_IS_SHOW, remoteParkParam);
                }
            }
        });

        // The loading dialog is dismissed even if no bean arrives. Only a bean leads to the tips
        // dialog: its description is passed through Utility.decode first, and the dialog's confirm
        // button launches remote parking through mTipsListener.
        viewModel.getExplainInfoData().observe(this, explainInfoBean -> {
            dialogHelp.dismissLoadDialog();
            if (explainInfoBean != null) {
                String encodeStr = Utility.decode(explainInfoBean.getDescription());
                tipsDialog.showDialog(encodeStr, mTipsListener);
            }
        });
    }

    /**
     * A value of "1" appends item "12" unless an item with that id is already present, so repeated
     * replies add it only once. Any other value removes the first "12" item. Both paths do nothing
     * while commonList is null. Example: the six default items plus "12" make seven items, four
     * rows and a taller grid.
     */
    private void initRemoteParkingBtn(String remoteParamIsShow) {
        if ("1".equals(remoteParamIsShow)) {
            if (commonList != null) {
                boolean flag = false;
                for (VehicleControlBean item : commonList) {
                    if ("12".equals(item.getId())) {
                        flag = true;
                        break;
                    }
                }
                if (flag == false) {
                    VehicleControlBean vehicleControlBean = new VehicleControlBean("12", "遥控泊车");
                    commonList.add(vehicleControlBean);
                    socControlCarAdapter.setList(commonList);
                }
            }

        } else {
            if (commonList != null) {
                for (VehicleControlBean vehicleControlBean : commonList) {
                    if ("12".equals(vehicleControlBean.getId())) {
                        // The loop breaks right after removing, so it never advances an iterator
                        // over the list it just changed.
                        commonList.remove(vehicleControlBean);
                        socControlCarAdapter.setList(commonList);
                        break;
                    }
                }
            }
        }
        // The item count may have changed, so the grid height is recomputed.
        setRecyclerHeight();

        // The listener only records that the page was scrolled vertically; onResume acts on the
        // flag.
        viewDataBinding.scrollControlcar.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY != oldScrollY) {
                    isScroll = true;
                }
            }
        });
    }


    /**
     * While isFirstLogin is true the guide dialog owns the first refresh, so resuming does
     * nothing. Otherwise a scrolled page is sent back to the top, and a refresh runs on every
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLogin == false) {
            if(isScroll) {
                isScroll = false;
                // Posting queues the scroll on the view's message queue behind pending work
                // instead of running it inside onResume.
                viewDataBinding.scrollControlcar.post(new Runnable() {
                    @Override
                    public void run() {
                        viewDataBinding.scrollControlcar.fullScroll(View.FOCUS_UP);
                    }
                });
            }
            viewDataBinding.refreshControlcar.autoRefresh();
        }


    }

    /**
     * Starts one network round. The unread count is observed first, and the image, update time,
     * contract and plate requests go out for every user. Non-"3" users also request the control
     * set, the car position and the parking flag. "3" users request the position only when
     * CAR_LOCATION is not "0". The renewal reminder check runs only with an attached activity and
     * a signed-in user.
     */
    private void requestInfo() {

        getPushMergeUnreadCount();
        // The user may have been missing when the fragment was created, so it is fetched again
        // here.
        if(gBookUser==null) {
            gBookUser = AppMain.getGBookUser();
        }

        if (gBookUser != null && "3".equals(gBookUser.getUserIdentity())) {
            if(!"0".equals(gBookUser.getCAR_LOCATION())){
                // The map entry points are disabled while the position request is pending; the
                // reply handler enables them only for well-formed coordinates.
                viewDataBinding.imgControlcarMap.setEnabled(false);
                viewDataBinding.textControlcarAddress.setEnabled(false);
                getMyCarFinderInfo();
            }
        }
        viewModel.requestVehicleImage();
        viewModel.requestUpdateTime();
        viewModel.requestContractAndEvInfo();
        viewModel.requestVehicleNumber();
        if (gBookUser != null && !"3".equals(gBookUser.getUserIdentity())) {
            viewModel.requestControlCarSet();
            viewDataBinding.imgControlcarMap.setEnabled(false);
            viewDataBinding.textControlcarAddress.setEnabled(false);
            getMyCarFinderInfo();
            viewModel.requestRemoteParking();
        }

        if(getActivity()!=null&&AppMain.getGBookUser()!=null){
            getProtocalContinuedInfo();
        }
    }


    /**
     * ControlList singleton obtained in initCash; initControlList calls into it, so it stays null
     * until initCash has set up a visible grid.
     */
    private ControlList controlInstance;
    /**
     * Dispatches a grid tap by the id of commonList at that position. "8" sends the charging
     * command, "2" asks for confirmation first, "10" opens the control settings screen, "12" opens
     * remote parking, and "11" opens the remote charging form. Any other id is sent as a remote
     * control command. Tracking only fires when AppMain.onOff is "1" and a tracker exists.
     */
    private SocControlCarAdapter.OnControlCarItemClickListener mControlListener = new SocControlCarAdapter.OnControlCarItemClickListener() {
        @Override
        public void onControlCarItemListener(final int position) {
            if ("8".equals(commonList.get(position).getId())) {
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/yuanchengcaozuo")).title("yuanchengcaozuo").dimension(1, "yuanchengcaozuo").with(getTracker());
                    }
                }
                viewModel.sendRemoteCharging();
            } else if ("2".equals(commonList.get(position).getId())) {
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/yuanchengcaozuo")).title("yuanchengcaozuo").dimension(1, "yuanchengcaozuo").with(getTracker());
                    }
                }
                // The tapped position is passed to showDialog and comes back as value in
                // confirmButton, which looks up the item id again at send time; cancel clears the
                // adapter's request state instead.
                ImportantHintDialog importantHintDialog = new ImportantHintDialog(getActivity());
                importantHintDialog.showDialog(MessageHelp.getMsgContent("1G1015"), new ImportantHintDialog.DialogListener() {
                    @Override
                    public void confirmButton(int value) {
                        socControlCarAdapter.notifyDataSetChanged();
                        viewModel.sendRemoteControl(commonList.get(value).getId());
                    }
                }, new ImportantHintDialog.DialogCancelListener() {
                    @Override
                    public void cancelButton() {
                        socControlCarAdapter.resetRequestStatus();
                    }
                }, position);

            } else if ("10".equals(commonList.get(position).getId())) {
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/kongcheshezhi")).title("kongcheshezhi").dimension(1, "kongcheshezhi").with(getTracker());
                    }
                }

                // The settings screen is opened with isEvCar true here, whatever isEv holds.
                Intent intent = new Intent(getActivity(), VehicleControlActivity.class);
                intent.putExtra("isEvCar", true);
                startActivity(intent);
            } else if ("12".equals(commonList.get(position).getId())) {
                // Until the user has chosen not to see tips again, the explanation is fetched
                // first and its observer shows the dialog; afterwards the tap goes straight to
                // gotoRemoteParking.
                if(getActivity()!=null&&!VehicleSpHelp.getNoTips(getActivity())){
                    dialogHelp.showLoadDialog(getActivity());
                    viewModel.requestExplainInfo();

                }
                else {
                    gotoRemoteParking();
                }
            } else if ("11".equals(commonList.get(position).getId())) {
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/yuanchengchongdian")).title("yuanchengchongdian").dimension(1, "yuanchengchongdian").with(getTracker());
                    }
                }
                judegRegister("CHARGING_USERREGISTER");
            } else {
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/yuanchengcaozuo")).title("yuanchengcaozuo").dimension(1, "yuanchengcaozuo").with(getTracker());
                    }
                }

                viewModel.sendRemoteControl(commonList.get(position).getId());
            }
        }
    };
    /**
     * Confirming the explanation stores the no-tips choice when it is ticked, so later taps skip
     * the dialog, and then launches remote parking.
     */
    private TipsDialog.DialogListener mTipsListener = new TipsDialog.DialogListener() {
        @Override
        public void confirmButton(boolean noTips) {
            if (AppMain.onOff.equals("1")) {
                if (getTracker() != null) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/yaokongbochetongyi")).title("yaokongbochetongyi").dimension(1, "yaokongbochetongyi").with(getTracker());
                }
            }
            if(noTips&&getActivity()!=null){
                VehicleSpHelp.setNoTips(getActivity());
            }
            gotoRemoteParking();
        }
    };
    /**
     * Builds a new commonList from a control set string. For an electric car, addRemoteCharging
     * runs first; it appends to the full control list rather than to commonList. Items parsed from
     * controlNo are copied in order, with "10" inserted after the first one. Then "11" is added,
     * and "12" too when the cached parking flag is "1". Example: parsed items A, B, C give A, 10,
     * B, C, 11, plus 12 if the flag is set; an empty parse gives 10, 11 and maybe 12.
     */
    private void initControlList(String controlNo) {
        commonList = new ArrayList<>();
        if (isEv) {
            addRemoteCharging();
        }
        controlInstance.setCommonStr(controlNo);
        List<VehicleControlBean> list = controlInstance.getCommonList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                commonList.add(list.get(i));
                if (i == 0) {
                    VehicleControlBean vehicleControlBean = new VehicleControlBean("10", "控车设置");
                    commonList.add(vehicleControlBean);
                }
            }
            VehicleControlBean vehicleControlBean = new VehicleControlBean("11", "远程充电");
            commonList.add(vehicleControlBean);
            if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.REMOTE_PARKING_IS_SHOW)
                    && "1".equals(dataBaseHelper.getData(userGuid, vin, DataBaseHelper.REMOTE_PARKING_IS_SHOW))) {
                vehicleControlBean = new VehicleControlBean("12", "遥控泊车");
                commonList.add(vehicleControlBean);
            }
        } else {
            VehicleControlBean vehicleControlBean = new VehicleControlBean("10", "控车设置");
            commonList.add(vehicleControlBean);
            vehicleControlBean = new VehicleControlBean("11", "远程充电");
            commonList.add(vehicleControlBean);
            if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.REMOTE_PARKING_IS_SHOW)
                    && "1".equals(dataBaseHelper.getData(userGuid, vin, DataBaseHelper.REMOTE_PARKING_IS_SHOW))) {
                vehicleControlBean = new VehicleControlBean("12", "遥控泊车");
                commonList.add(vehicleControlBean);
            }
        }

        socControlCarAdapter.setList(commonList);

        //recycle view的高度
        setRecyclerHeight();
    }

    /**
     * Handles the more-menu popup. Position 1 opens the scanner flagged as coming from the vehicle
     * home with isGoBack false, 2 opens the common questions form, and 3 opens the notice list;
     * other positions do nothing.
     */
    ControlCarPopupWindow.OnControlCarMenuClickListener listener = new ControlCarPopupWindow.OnControlCarMenuClickListener() {
        @Override
        public void OnMenuClick(int position) {
            switch (position) {
                case 1:
                    if (AppMain.onOff.equals("1")) {
                        if (getTracker() != null) {
                            TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/saoyisao")).title("saoyisao").dimension(1, "saoyisao").with(getTracker());
                        }
                    }

                    Intent intent = new Intent(getActivity(), ScanCodeActivity.class);
                    intent.putExtra("formVehicleHome", true);
                    intent.putExtra("isGoBack", false);
                    startActivity(intent);
                    break;
                case 2:
                    if (AppMain.onOff.equals("1")) {
                        if (getTracker() != null) {
                            TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/kefuzhongxin")).title("kefuzhongxin").dimension(1, "kefuzhongxin").with(getTracker());
                        }
                    }

                    FormItem formItem = new FormItem("common-question");
                    Bundle data = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                    ActivityFactory.getInstance().gotoNextForm(getActivity(), data);
                    break;
                case 3:
                    if (AppMain.onOff.equals("1")) {
                        if (getTracker() != null) {
                            TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/xitongsixin")).title("xitongsixin").dimension(1, "xitongsixin").with(getTracker());
                        }
                    }

                    Intent intent1 = new Intent(getActivity(), MvNoticeTopActivity.class);
                    startActivity(intent1);
                    break;
            }
        }
    };

    /**
     * Appends the "8" item to the singleton's full list only if no item with that id exists, so
     * calling it on every rebuild keeps a single copy.
     */
    private void addRemoteCharging() {
        boolean flag = false;
        for (VehicleControlBean item : controlList) {
            if ("8".equals(item.getId())) {
                flag = true;
                break;
            }
        }
        if (flag == false) {
            VehicleControlBean vehicleControlBean = new VehicleControlBean("8", "立即充电");
            controlList.add(vehicleControlBean);
        }
    }

    /**
     * Reads two service entries, G1915 as a URL and G1916 as a package name; both must be
     * non-empty or nothing happens. If that package is installed, its launch intent is started in
     * a new task; otherwise the URL is opened with a VIEW intent. Any exception while launching is
     * caught and ignored, so a failed launch leaves the screen as it was.
     */
    private void gotoRemoteParking() {

        String remoteParagShowId = "G1915";
        String remoteParagPkgId = "G1916";

        String remoteParagUrl = GbmoInterface.getServiceUrl(remoteParagShowId);
        if (remoteParagUrl != null && !"".equals(remoteParagUrl)) {
            String packageStr = GbmoInterface.getServiceUrl(remoteParagPkgId);
            if (packageStr != null && !"".equals(packageStr)) {
                try {
                    if (getActivity() != null && isAvilible(getActivity(), packageStr)) {
                        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageStr);
                        // getLaunchIntentForPackage returns null for a package without a launcher
                        // activity, and in that case nothing is started.
                        if (intent != null) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } else {
                        Uri uri = Uri.parse(remoteParagUrl);
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(uri);
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                }
            }
        }


    }

    /**
     * Collects the package names of all installed packages and checks them for an exact match with
     * packageName.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packageManager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * Passes the name straight to activityJump with no check of its own.
     */
    private void judegRegister(String methodname) {
//        MAP_USERREGISTER:地图注册,CHARGING_USERREGISTER:远程充电注册
        activityJump(methodname);
    }


    /**
     * CHARGING_USERREGISTER opens the remote charging form. MAP_USERREGISTER opens the charging
     * station map with isPhevCar false, but only after permission checks 3, 4, 11 and 12 all pass;
     * otherwise it requests permission group 13. Any other name does nothing.
     */
    private void activityJump(String methodname) {
        if ("CHARGING_USERREGISTER".equals(methodname)) {
            FormItem formItem = new FormItem("remote_charging");
            Bundle data = ActivityFactory.getInstance().prepareNextFormParams(formItem);
            ActivityFactory.getInstance().gotoNextForm(getActivity(), data);
        } else if ("MAP_USERREGISTER".equals(methodname)) {
            if(getActivity()!=null&&PermissionHelp.checkPermission(getActivity(),3)&&PermissionHelp.checkPermission(getActivity(),4)&&PermissionHelp.checkPermission(getActivity(),11)&&PermissionHelp.checkPermission(getActivity(),12)) {
                FormItem formItem = new FormItem("charging_station_map");
                Bundle data = ActivityFactory.getInstance().prepareNextFormParams(formItem);

                data.putBoolean("isPhevCar", false);
                ActivityFactory.getInstance().gotoNextForm(getActivity(), data);
            }
            else {
                PermissionHelp.requestPermission(getActivity(),13,"位置权限和存储权限",null);
            }
        }
    }


    /**
     * 从契约并且evinfo接口拿数据，明确是否纯电车
     *
     * @param contractAndEvInfoBean
     */
    private void checkSinglePowerVehicle(ContractAndEvInfoBean contractAndEvInfoBean) {
        // Acts only when the result code is 0G1000 and EConnect is present. A non-empty isEvCar
        // value is cached. When it is "1" and the EML return code ends in "000", the car is marked
        // electric and each non-empty charge field is cached. The range is then shown and drives
        // the gauge, while an empty range shows "-". A value other than "1" does not clear isEv.
        EConnect eConnect = contractAndEvInfoBean.getEConnect();
        if (contractAndEvInfoBean.getResult() != null && "0G1000".equals(contractAndEvInfoBean.getResult().getCode())
                && eConnect != null) {

            String isEVCar_str = eConnect.getIsEvCar();


            if (!"".equals(isEVCar_str)) {
                dataBaseHelper.addData(userGuid, vin, DataBaseHelper.ISEVCAR, isEVCar_str);
                if ("1".equals(isEVCar_str) && eConnect.getEml() != null && eConnect.getEml().getReturnCode() != null && eConnect.getEml().getReturnCode().endsWith("000")) {
                    isEv = true;
                    if (eConnect.getEml() != null && eConnect.getEml().getVehicleInfo() != null && eConnect.getEml().getVehicleInfo().getChargeInfo() != null) {
                        ChargeInfo chargeInfo = eConnect.getEml().getVehicleInfo().getChargeInfo();
                        if (chargeInfo.getEvDistanceAC() != null && !"".equals(chargeInfo.getEvDistanceAC()))
                            dataBaseHelper.addData(userGuid, vin, DataBaseHelper.EV_Distance_AC, chargeInfo.getEvDistanceAC());
                        if (chargeInfo.getEvTravelableDistance() != null && !"".equals(chargeInfo.getEvTravelableDistance())) {
                            dataBaseHelper.addData(userGuid, vin, DataBaseHelper.EvTravelableDistance, chargeInfo.getEvTravelableDistance());
                            viewDataBinding.textControlcarKilometre.setText(chargeInfo.getEvTravelableDistance());
                            // The range string is parsed as a float; for example "250" selects the
                            // third gauge level because it lies above 200 and at most 300.
                            setImgResource(Float.parseFloat(chargeInfo.getEvTravelableDistance()));
                        } else {
                            viewDataBinding.textControlcarKilometre.setText("-");
                        }
                        if (chargeInfo.getChargePlugStatus() != null && !"".equals(chargeInfo.getChargePlugStatus()))
                            dataBaseHelper.addData(userGuid, vin, DataBaseHelper.Charge_PlugStatus, chargeInfo.getChargePlugStatus());
                        if (chargeInfo.getChargeRemainingAmount() != null && !"".equals(chargeInfo.getChargeRemainingAmount()))
                            dataBaseHelper.addData(userGuid, vin, DataBaseHelper.ChargeRemainingAmount, chargeInfo.getChargeRemainingAmount());
                    }


                }
            }
        }
    }


    /**
     * Start and end of the last computed reminder window in yyyy-MM-dd form, written by
     * saveContinuedInfo just before it stores them as "start&end".
     */
    private String startExpireBasic;
    private String startExpireMore;
    private String nowExpireBasic;
    private String nowExpireMore;
    private TipsDialog tipsDialog;


    /**
     * Paints every field from the cache so the screen has content before the network answers. Each
     * field uses its cached value if present, else a placeholder string on first login, else "-"
     * or empty text. Then it applies the "3" user's visibility rules. When the grid is visible, it
     * creates a fresh commonList, the adapter and the ControlList reference, and fills the grid.
     */
    private void initCash() {
        if (isFirstLogin) {
            viewDataBinding.imgControlcarMore.setImageResource(R.drawable.soc_more_redpoint);

        } else {
            viewDataBinding.imgControlcarMore.setImageResource(R.drawable.soc_more);

        }

        // Only a cached "1" changes isEv; any other cached value leaves it as it was.
        if ("1".equals(dataBaseHelper.getData(userGuid, vin, DataBaseHelper.ISEVCAR))) {
            isEv = true;
        }

        String carTypeValue = AppMain.getcarName();
        if (carTypeValue != null && !"".equals(carTypeValue)) {
            if (isFirstLogin) {
                viewDataBinding.textControlcarCartype.setText(R.string.text_controlcar_11);
            } else {
                viewDataBinding.textControlcarCartype.setText(carTypeValue);
            }
        } else {
            if (isFirstLogin) {
                viewDataBinding.textControlcarCartype.setText(R.string.text_controlcar_11);
            } else {
                viewDataBinding.textControlcarCartype.setText("-");
            }
        }

        // A cached plate wins; otherwise first login shows a placeholder and later visits fall
        // back to the last seven VIN characters when the VIN is longer than seven.
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.CAR_NUMBER)) {
            carNumber = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.CAR_NUMBER);
            viewDataBinding.textControlcarPlatenum.setText(carNumber);
        } else {
            if (isFirstLogin) {
                viewDataBinding.textControlcarPlatenum.setText(R.string.text_controlcar_12);
            } else {
                if (vin != null && vin.length() > 7) {
                    viewDataBinding.textControlcarPlatenum.setText(vin.substring(vin.length() - 7));
                }
            }

        }

        if (isFirstLogin) {
            viewDataBinding.textControlcarAddress.setText(getResources().getString(R.string.text_controlcar_13));
        } else {
            viewDataBinding.textControlcarAddress.setText(getResources().getString(R.string.text_controlcar_8));
        }


        // The cached update time was already reformatted by initMileage, so it is shown after the
        // label prefix as it is.
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.DATETIME)) {
            String datetime = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.DATETIME);
            String updateTime = getResources().getString(R.string.update_time) + datetime;
            viewDataBinding.textControlcarTime.setText(updateTime);
        } else {
            if (isFirstLogin) {
                viewDataBinding.textControlcarTime.setText(R.string.text_controlcar_10);
            } else {
                viewDataBinding.textControlcarTime.setText("");
            }
        }


        // A cached range is parsed as a float for the gauge. With no cached value, first login
        // shows the placeholder text and a gauge of 246, which falls in the third level (above 200
        // up to 300); later visits show "-" and 0, the lowest level.
        String kilometreValue = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.EvTravelableDistance);
        if (kilometreValue != null && !"".equals(kilometreValue)) {
            viewDataBinding.textControlcarKilometre.setText(kilometreValue);
            setImgResource(Float.parseFloat(kilometreValue));
        } else {

            if (isFirstLogin) {
                viewDataBinding.textControlcarKilometre.setText(R.string.text_controlcar_14);
                setImgResource(246f);
            } else {
                viewDataBinding.textControlcarKilometre.setText("-");
                setImgResource(0f);
            }
        }

        if(gBookUser==null) {
            gBookUser = AppMain.getGBookUser();
        }

        // For "3" users a CAR_LOCATION of "0" hides the location block and a CAR_INFORMATION of
        // "0" hides the grid; other users' visibility is not changed here.
        if (gBookUser != null && "3".equals(gBookUser.getUserIdentity())) {
            String carInformation = gBookUser.getCAR_INFORMATION();
            if("0".equals(gBookUser.getCAR_LOCATION())){
                viewDataBinding.relativeControlcarLocation.setVisibility(View.GONE);
            }
            else {
                viewDataBinding.relativeControlcarLocation.setVisibility(View.VISIBLE);
            }
            if ("0".equals(carInformation))
                viewDataBinding.recyclerControlcar.setVisibility(View.GONE);
            else
                viewDataBinding.recyclerControlcar.setVisibility(View.VISIBLE);
        }

        // The grid, its list and the adapter are set up only when the grid is visible, so a hidden
        // grid creates none of them here.
        if (viewDataBinding.recyclerControlcar.getVisibility() == View.VISIBLE) {
            commonList = new ArrayList<>();
            controlInstance = ControlList.getInstance();
            controlList = controlInstance.getControlList();
            socControlCarAdapter = new SocControlCarAdapter(getActivity(), commonList, mControlListener);

            viewDataBinding.recyclerControlcar.setAdapter(socControlCarAdapter);

            // A cached control set takes priority and goes through initControlList; otherwise a
            // default id list is used.
            if(dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.CONTROLNO)){
                controlNo = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.CONTROLNO);
                initControlList(controlNo);
            }else{
                // Default ids: "3" users get 3, 6 and 7; others get 1, 10, 3, 7, 6 and 11. Ids 10
                // and 11 are built here, with 12 added right after 11 when the cached parking flag
                // is "1". Every other id is copied from each ControlList item with that id, so an
                // id not found there adds nothing.
                String[] array_controlList = null;
                if(gBookUser != null && "3".equals(gBookUser.getUserIdentity())){
                    array_controlList = new String[]{"3", "6", "7"};
                }else{
                    array_controlList = new String[]{"1", "10", "3", "7", "6","11"};
                }
                for (String itemId : array_controlList) {
                    if(itemId.equals("10")){
                        VehicleControlBean vehicleControlBean = new VehicleControlBean("10", "控车设置");
                        commonList.add(vehicleControlBean);
                    }else if(itemId.equals("11")){
                        VehicleControlBean vehicleControlBean = new VehicleControlBean("11", "远程充电");
                        commonList.add(vehicleControlBean);
                        if(dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.REMOTE_PARKING_IS_SHOW)
                                && "1".equals(dataBaseHelper.getData(userGuid, vin, DataBaseHelper.REMOTE_PARKING_IS_SHOW))){
                            vehicleControlBean = new VehicleControlBean("12", "遥控泊车");
                            commonList.add(vehicleControlBean);
                        }

                    }else{
                        for (VehicleControlBean vehicleControlBean : controlInstance.getControlList()) {
                            if (itemId.equals(vehicleControlBean.getId())) {
                                commonList.add(vehicleControlBean);
                            }
                        }
                    }

                }
                socControlCarAdapter.setList(commonList);
                setRecyclerHeight();
            }

        }


    }

    /**
     * Sizes the grid for two columns. rows is the item count divided by two, rounded up, and the
     * height in dp is (rows - 1) * 160 + 200. Example: five or six items give three rows and 520
     * dp; one item gives 200 dp. Without an activity the dp value is not converted and the
     * existing height is set back.
     */
    private void setRecyclerHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewDataBinding.recyclerControlcar.getLayoutParams();
        int rows = (commonList.size() % 2 == 1) ? (commonList.size() / 2 + 1) : (commonList.size() / 2);
        int listHeight = (rows - 1) * 80 * 2 + 200;
        if(getActivity()!=null) {
            layoutParams.height = Util.dip2px(getActivity(), listHeight);
        }
        viewDataBinding.recyclerControlcar.setLayoutParams(layoutParams);
    }

    /**
     * Picks one of five gauge images and progress backgrounds in steps of 100: up to 100 is level
     * 1, above 100 to 200 is level 2, above 200 to 300 is level 3, above 300 to 400 is level 4,
     * and above 400 is level 5. A NaN distance matches no branch and leaves both images unchanged.
     */
    private void setImgResource(float distance) {
        if (distance <= 100) {
            viewDataBinding.imgControlcarElectric.setImageResource(R.drawable.soc_electric1);
            viewDataBinding.linearControlcar.setBackgroundResource(R.drawable.soc_progress1);
        } else if (distance <= 200 && distance > 100) {
            viewDataBinding.imgControlcarElectric.setImageResource(R.drawable.soc_electric2);
            viewDataBinding.linearControlcar.setBackgroundResource(R.drawable.soc_progress2);
        } else if (distance <= 300 && distance > 200) {
            viewDataBinding.imgControlcarElectric.setImageResource(R.drawable.soc_electric3);
            viewDataBinding.linearControlcar.setBackgroundResource(R.drawable.soc_progress3);
        } else if (distance <= 400 && distance > 300) {
            viewDataBinding.imgControlcarElectric.setImageResource(R.drawable.soc_electric4);
            viewDataBinding.linearControlcar.setBackgroundResource(R.drawable.soc_progress4);
        } else if (distance > 400) {
            viewDataBinding.imgControlcarElectric.setImageResource(R.drawable.soc_electric5);
            viewDataBinding.linearControlcar.setBackgroundResource(R.drawable.soc_progress5);
        }
    }

    /**
     * Acts only on a result code ending in "000" with a non-null list. A non-empty date time is
     * parsed and reformatted by the view model, shown after the update-time label and cached; if
     * parsing yields null, the old text stays. The driving monitor items are cached as a JSON
     * string under OILINFO.
     */
    private void initMileage(UpdateTimeBean updateTimeBean) {
        if (updateTimeBean.getResult() != null && updateTimeBean.getResult().getCode() != null && updateTimeBean.getResult().getCode().endsWith("000") && updateTimeBean.getList() != null) {
            String dateTimeStr = "";
            if (!"".equals(updateTimeBean.getDateTime())) {
                dateTimeStr = updateTimeBean.getDateTime();
                Date time = viewModel.stringToDate(dateTimeStr);
                if (time != null) {
                    dateTimeStr = viewModel.dateToString(time);
                    String updateTime = getResources().getString(R.string.update_time) + dateTimeStr;
                    viewDataBinding.textControlcarTime.setText(updateTime);
                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.DATETIME, dateTimeStr);
                }
            }
            DrivingMonitorInfoList drivingMonitorInfoListList = updateTimeBean.getList();
            if (drivingMonitorInfoListList != null && drivingMonitorInfoListList.getItemList() != null) {
                List<DrivingMonitorInfoItem> itemList = drivingMonitorInfoListList.getItemList();
                dataBaseHelper.addData(userGuid, vin, DataBaseHelper.OILINFO, JSON.toJSONString(itemList));

            }

        }
    }

    public MessageDialog messageDialog;

    /**
     * Handles the three clickable areas: the location (map icon or address text), the more button
     * and the key button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_controlcar_map:
            case R.id.text_controlcar_address:
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/cheliangweizhi")).title("cheliangweizhi").dimension(1, "cheliangweizhi").with(getTracker());
                    }
                }

                // Without an activity, or without either of permissions 3 and 4, it requests
                // permission 3 and stops, so the map opens only on a later tap.
                if(getActivity()==null||!PermissionHelp.checkPermission(getActivity(), 3)||!PermissionHelp.checkPermission(getActivity(), 4)){
                    PermissionHelp.requestPermission(getActivity(), 3, "位置权限", null);
                    return;
                }
                // 车辆地图
                // 此处的参数key值不能变！否则无法接收参数！
                FormItem formItem = new FormItem("car-position");
                // The location is the "lat,lon" pair from the last finder reply, in the form the
                // server sent it.
                formItem.map.put(KEY_LOCATION, carLat + "," + carLon);
                formItem.map.put(KEY_DATETIME, datetime);
                Bundle data = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                data.putSerializable(PARAM_FORMITEM, formItem);
                data.putSerializable(PARAM_G_BOOK_USER, AppMain.getGBookUser());
                data.putSerializable(PARAM_ZENRYOKU_USER, AppMain.getZenryokuUser());
                ActivityFactory.getInstance().gotoNextForm(getActivity(), data, true);
                break;
            case R.id.img_controlcar_more:
                // The popup gets the current unread count. Its offsets are 16 dp down and 4 dp
                // right, or 32 and 8 pixels when no activity is attached to convert dp.
                ControlCarPopupWindow controlCarPopupWindow = new ControlCarPopupWindow(getActivity(), msgCount);
                controlCarPopupWindow.setOnControlCarMenuClickListener(listener);
                int offY = 32;
                int offX = 8;
                if(getActivity()!=null) {
                    offY = Util.dip2px(getActivity(), 16);
                    offX = Util.dip2px(getActivity(), 4);
                }
                controlCarPopupWindow.showAsDropDown(viewDataBinding.imgControlcarMore, offX, offY);
                // Dims the window to half opacity while the menu is open; the dismiss listener
                // restores full opacity.
                background(0.5f);
                controlCarPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        background(1.0f);
                    }
                });
                break;

            case R.id.text_controlcar_dk:
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shuziyaoshi")).title("shuziyaoshi").dimension(1, "shuziyaoshi").with(getTracker());
                    }
                }
                // Opens the key module's screen through ModuleCall with an empty bundle; any
                // exception is printed, and the click does nothing more.
                try {
                    Bundle bundle = new Bundle();
                    if (getActivity() != null) {
                        ModuleCall.openActivity(getActivity(), "com.subaru.home", bundle);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 两个页面间的压暗效果
     */
    public void background(float alpha) {
        // Changes the alpha of the host activity's whole window, so it needs the fragment to be
        // attached.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }


    /**
     * 获得未读消息数量
     */
    public void getPushMergeUnreadCount() {
        // Subscribes to the merged unread count with the fragment as owner. A count above zero
        // shows the red-dot icon, replacing whatever icon initCash set for first login; zero shows
        // the plain icon.
        viewModel.getMergeMsgCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                msgCount = integer;
                if (msgCount > 0) {
                    viewDataBinding.imgControlcarMore.setImageResource(R.drawable.soc_more_redpoint);
                } else {
                    viewDataBinding.imgControlcarMore.setImageResource(R.drawable.soc_more);
                }
            }
        });
    }

    /**
     * 发送请求获取服务器上的车辆位置信息
     */
    // longitude/latitude为经纬度*10^6
    private void getMyCarFinderInfo() {
        // Requests the car position with request id 11019 and argument "1". The handler runs on
        // the main thread and only handles what 0. The parsed positions list holds the code, the
        // date time, the latitude and the longitude in that order.
        Handler findHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String response = (String) msg.obj;

                    ArrayList<String> dateTimes = new ArrayList<String>();
                    ArrayList<String> positions = new ArrayList<String>();
                    ArrayList<String> errors = new ArrayList<String>();

                    MyCarSettingConnector.getInstance().receiveGetCarFinder(response, dateTimes, positions, errors);
                    String errorCode = "";
                    // An empty positions list leaves errorCode empty, which falls through to the
                    // disabled branch.
                    if (positions.size() > 0) {
                        errorCode = positions.get(0);
                    }
                    if (errorCode != null && errorCode.equals("011000")) {
                        datetime = positions.get(1);
                        carLat = positions.get(2);
                        carLon = positions.get(3);
                        boolean rs1 = SocControlCarFragment.this.checkCoordinatesFormat(carLat);
                        boolean rs2 = SocControlCarFragment.this.checkCoordinatesFormat(carLon);
                        // Both coordinates have to pass checkCoordinatesFormat for the map to
                        // open; the address lookup below runs either way.
                        if (rs1 && rs2) {
                            viewDataBinding.imgControlcarMap.setEnabled(true);
                            viewDataBinding.textControlcarAddress.setEnabled(true);
                        } else {
                            viewDataBinding.imgControlcarMap.setEnabled(false);
                            viewDataBinding.textControlcarAddress.setEnabled(false);
                        }

                        getAddress(carLat + "," + carLon);

                    } else if (errorCode != null && errorCode.equals("111003")) {
                        viewDataBinding.imgControlcarMap.setEnabled(false);
                        viewDataBinding.textControlcarAddress.setEnabled(false);
                    } else {
                        viewDataBinding.imgControlcarMap.setEnabled(false);
                        viewDataBinding.textControlcarAddress.setEnabled(false);
                    }

                }
            }
        };

        AsyncTaskManager asyncCircularTaskManager = new AsyncTaskManager(getActivity(), "11019", findHandler);
        asyncCircularTaskManager.execute(new String[]{"1"});
    }

    /**
     * Reverse geocodes a "lat,lon" string into the address text. Anything other than exactly two
     * comma-separated parts starts no search and leaves the text as it was. Each part is
     * normalised by getLocationValue and divided by one million, so a value of 121500000 becomes
     * 121.5, and the pair is then converted to the map's coordinate system. An empty or missing
     * address shows "-".
     */
    private void getAddress(String location){
        GeoCoder geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            // Only reverse lookups are issued, so the forward geocode callback is left empty.
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                //获取反向地理编码结果
                if(result==null||result.getAddress()==null||"".equals(result.getAddress())){
                    viewDataBinding.textControlcarAddress.setText("-");
                }
                else {
                    viewDataBinding.textControlcarAddress.setText(result.getAddress());
                }
            }
        };
        // 设置地理编码检索监听者
        geoCoder.setOnGetGeoCodeResultListener(listener);
        String[] gcs = location.split(",");
        if(gcs.length==2){
            double lat = Double.parseDouble(MyLocationBaidu.getLocationValue(gcs[0], "lat")) / 1000000;
            double lng = Double.parseDouble(MyLocationBaidu.getLocationValue(gcs[1], "lon")) / 1000000;
            LatLng ll = new LatLng(lat, lng);
            ll = MyLocationBaidu.convertBaiduGeoPoint(ll);

            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
        }

    }


    private boolean checkCoordinatesFormat(String coordinates) {
        if (coordinates == null || coordinates.equals("")) {
            return false;
        } else {
            String[] arr = coordinates.replace("+", "").replace("-", "").split("\\.");
            if (arr.length != 4) {
                return false;
            } else {
                for (int i = 0; i < arr.length; i++) {
                    String item = arr[i];
                    try {
                        Integer.parseInt(item);
                    } catch (NumberFormatException e) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    //服务器提醒标志位申请
    private void getProtocalContinuedInfo() {
        // Asks the server through request E1007 whether renewal reminders are due. On code 0E1000
        // the basic and more reminders are checked the same way. A flag of "1" and a user identity
        // other than "3" lead to a reminder, unless the preference under "userGuid;noticeType"
        // holds a "start&end" pair for which both DateUtils.checkTime calls pass. A missing
        // preference file or key, an empty value, or a value that does not split into two parts
        // all count as due.
        Handler getContinuedHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String message = (String) msg.obj;
                    String code = null;
                    ProtocalContinuedInfoBean protocalContinuedInfoBean = new ProtocalContinuedInfoBean();
                    code = InsurancePointConnector.getInstance().receiveProtocalContinuedInfo(message, protocalContinuedInfoBean);

                    if ("0E1000".equals(code)) {
                        //提醒标志位Basic
                        String continuedShowBasic = protocalContinuedInfoBean.getContinuedShowBasic();

                        //提醒类型Basic
                        String noticeTypeBasic = protocalContinuedInfoBean.getNoticeTypeBasic();

                        //提醒标志位more
                        String continuedShowMore = protocalContinuedInfoBean.getContinuedShowMore();

                        //提醒类型more
                        String noticeTypeMore = protocalContinuedInfoBean.getNoticeTypeMore();

                        String serviceTime = protocalContinuedInfoBean.getServiceTime();

                        SharedPreferences continuedInfoSp = null;
                        if (getActivity() != null) {
                            continuedInfoSp = getActivity().getSharedPreferences("SocContinuedInfo", Context.MODE_PRIVATE);
                        }

                        // These lookups rely on a signed-in user, which requestInfo checked before
                        // starting the request; the local userGuid hides the field of the same
                        // name.
                        String memberClass = AppMain.getGBookUser().getUserIdentity();
                        String userGuid = AppMain.getGBookUser().getUserGuid();


                        if (continuedShowBasic != null && !continuedShowBasic.equals("")) {
                            //需要提醒Basic
                            if (continuedShowBasic.equals("1")) {
                                boolean needShow = false;
                                if (memberClass != null && !memberClass.equals("3")) {
                                    //有sp
                                    if (continuedInfoSp != null) {
                                        //有sp 有该类型的提示
                                        if (continuedInfoSp.contains(userGuid + ";" + noticeTypeBasic)) {
                                            //有sp 有该类型的提示 提示时间
                                            String timeStr = continuedInfoSp.getString(userGuid + ";" + noticeTypeBasic, "");
                                            if (!timeStr.equals("")) {
                                                String[] timeStrArr = timeStr.split("&");
                                                if (timeStrArr.length == 2 && DateUtils.checkTime(serviceTime, timeStrArr[0], true)
                                                        && DateUtils.checkTime(timeStrArr[1], serviceTime, false)) {
                                                    //有sp 有该类型的提示 提示时间 true不需要提示
                                                    needShow = false;
                                                } else {
                                                    needShow = true;
                                                }
                                            } else {
                                                needShow = true;
                                            }
                                        } else {
                                            needShow = true;
                                        }
                                    } else {
                                        needShow = true;
                                    }
                                }
                                if (needShow) {
                                    // Type "1" marks the basic reminder; hasShowDialog uses it to
                                    // pick the basic notice type, days and message.
                                    hasShowDialog(protocalContinuedInfoBean, "1", continuedInfoSp);
                                }
                            }
                        }

                        //服务器提醒标志位more
                        if (continuedShowMore != null && !continuedShowMore.equals("")) {
                            //需要提醒more
                            if (continuedShowMore.equals("1")) {
                                boolean needShow = false;
                                if (memberClass != null && !memberClass.equals("3")) {
                                    //有sp
                                    if (continuedInfoSp != null) {
                                        //有sp 有该类型的提示
                                        if (continuedInfoSp.contains(userGuid + ";" + noticeTypeMore)) {
                                            //有sp 有该类型的提示 提示时间
                                            String timeStr = MvUtils.nullSafe(continuedInfoSp.getString(userGuid + ";" + noticeTypeMore, ""));
                                            if("".equals(timeStr)){
                                                needShow = true;
                                            }
                                            else {
                                                String[] timeStrArr = timeStr.split("&");
                                                if (timeStrArr.length == 2 && DateUtils.checkTime(serviceTime, timeStrArr[0], true)
                                                        && DateUtils.checkTime(timeStrArr[1], serviceTime, false)) {
                                                    //有sp 有该类型的提示 提示时间 true不需要提示
                                                    needShow = false;
                                                } else {
                                                    needShow = true;
                                                }
                                            }

                                        } else {
                                            needShow = true;
                                        }
                                    } else {
                                        needShow = true;
                                    }
                                }
                                if (needShow) {
                                    // Type "2" marks the more reminder, handled the same way with
                                    // the more fields.
                                    hasShowDialog(protocalContinuedInfoBean, "2", continuedInfoSp);
                                }
                            }
                        }
                    }
                }
            }
        };
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(getActivity(), "E1007", getContinuedHandler, false);
        asyncTaskManager.execute(new String[]{});

    }

    //发送提醒标志位申请
    private void hasShowDialog(final ProtocalContinuedInfoBean protocalContinuedInfoBean, final String type, final SharedPreferences continuedInfoSp) {
        // Sends request E1008 with the reminder type and remaining days, but only while the
        // activity exists and is not finishing. A reply with code 0E1000 and sub-code 0E5000 shows
        // the expiry dialog with the basic or more message. Both buttons save the reminder window,
        // and the first also opens the continued use form. Any other reply saves nothing, so the
        // reminder is checked again on the next refresh.
        Handler hasShowHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String message = (String) msg.obj;
                    String code = null;
                    Gbook17ContractBean gbook17ContractBean = new Gbook17ContractBean();
                    code = InsurancePointConnector.getInstance().receiveContinuedShow(message, gbook17ContractBean);

                    if ("0E1000".equals(code) && gbook17ContractBean.getSubCode() != null && gbook17ContractBean.getSubCode().equals("0E5000")) {
                        if (type.equals("1")) {
                            DialogHint.showExpirationDateDialog(getActivity(), protocalContinuedInfoBean.getContinuedMsgBasic(), 0, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            saveContinuedInfo(protocalContinuedInfoBean, type, continuedInfoSp);
                                            FormItem formItem = new FormItem("setting-gbook-continued_use");
                                            Bundle data = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                                            ActivityFactory.getInstance().gotoNextForm(getActivity(), data);
                                        }
                                    }
                                    , new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            saveContinuedInfo(protocalContinuedInfoBean, type, continuedInfoSp);
                                        }
                                    });
                        } else if (type.equals("2")) {
                            DialogHint.showExpirationDateDialog(getActivity(), protocalContinuedInfoBean.getContinuedMsgMore(), 0, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            saveContinuedInfo(protocalContinuedInfoBean, type, continuedInfoSp);
                                            FormItem formItem = new FormItem("setting-gbook-continued_use");
                                            Bundle data = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                                            ActivityFactory.getInstance().gotoNextForm(getActivity(), data);
                                        }
                                    }
                                    , new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            saveContinuedInfo(protocalContinuedInfoBean, type, continuedInfoSp);
                                        }
                                    });
                        }

                    }
                }
            }
        };

        StringBuffer request2 = new StringBuffer();
        // The body is built by plain concatenation: an SPML root holding an empty COMMON element,
        // then RENEWAL_TYPE and SURPLUS_DAYS elements with the notice type and remaining days of
        // the chosen type; a type other than "1" or "2" sends only COMMON.
        request2.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>");
        // COMMON
        request2.append("<COMMON>").append("</COMMON>");

        if (type.equals("1")) {
            //提醒类型Basic
            request2.append("<RENEWAL_TYPE>").append(protocalContinuedInfoBean.getNoticeTypeBasic()).append("</RENEWAL_TYPE>");

            //剩余天数
            request2.append("<SURPLUS_DAYS>").append(protocalContinuedInfoBean.getSurplusDaysBasic()).append("</SURPLUS_DAYS>");
        } else if (type.equals("2")) {
            //提醒类型more
            request2.append("<RENEWAL_TYPE>").append(protocalContinuedInfoBean.getNoticeTypeMore()).append("</RENEWAL_TYPE>");

            //剩余天数
            request2.append("<SURPLUS_DAYS>").append(protocalContinuedInfoBean.getSurplusDaysMore()).append("</SURPLUS_DAYS>");
        }
        request2.append("</SPML>");

        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(getActivity(), "E1008", hasShowHandler, request2.toString(), false);
        if (getActivity() != null && !getActivity().isFinishing())
            asyncTaskManager.execute(new String[]{});
    }

    //设置sp
    private void saveContinuedInfo(ProtocalContinuedInfoBean protocalContinuedInfoBean, String type, SharedPreferences continuedInfoSp) {
        // Computes the window in which the reminder counts as shown and stores it as "start&end"
        // under "userGuid;noticeType". End is the service date plus the remaining days. Start is
        // end minus 30 for basic types 10 and 14 or more type 12, end minus 7 for basic 11 and 15
        // or more 13, and the service date itself for other types. Example: service date D, 20
        // remaining days and type 10 give end D+20 and start D-10.
        String surplusDaysBasic = protocalContinuedInfoBean.getSurplusDaysBasic();
        String surplusDaysMore = protocalContinuedInfoBean.getSurplusDaysMore();
        String userGuid = AppMain.getGBookUser().getUserGuid();

        String noticeTypeBasic = protocalContinuedInfoBean.getNoticeTypeBasic();
        String noticeTypeMore = protocalContinuedInfoBean.getNoticeTypeMore();
        String serviceTime = protocalContinuedInfoBean.getServiceTime();
        if (type.equals("1")) {
            try {
                // The service time is parsed as yyyy-MM-dd, and the same formatter writes the
                // stored dates, so both sides of the window share one format.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date date = sdf.parse(serviceTime);

                Calendar nowCalendar = Calendar.getInstance();
                Calendar startCalendar = Calendar.getInstance();
                if (date != null) {
                    nowCalendar.setTime(date);
                    startCalendar.setTime(date);
                    // Empty or missing remaining days leave both start and end on the service
                    // date.
                    if (surplusDaysBasic != null && !surplusDaysBasic.equals("")) {
                        nowCalendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(surplusDaysBasic));
                        if (noticeTypeBasic.equals("10") || noticeTypeBasic.equals("14")) {
                            startCalendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(surplusDaysBasic) - 30);
                        } else if (noticeTypeBasic.equals("11") || noticeTypeBasic.equals("15")) {
                            startCalendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(surplusDaysBasic) - 7);
                        }

                    }

                    Date newDate = nowCalendar.getTime();
                    Date newStartDate = startCalendar.getTime();

                    nowExpireBasic = sdf.format(newDate);
                    startExpireBasic = sdf.format(newStartDate);
                }
            } catch (ParseException e) {
                // If the service time does not parse, the trace is printed and the start and end
                // fields keep their previous values, which are still written below.
                e.printStackTrace();
            }
            continuedInfoSp.edit().putString(userGuid + ";" + noticeTypeBasic, startExpireBasic + "&" + nowExpireBasic).apply();

        } else if (type.equals("2")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date date = sdf.parse(serviceTime);
                Calendar nowCalendar = Calendar.getInstance();
                Calendar startCalendar = Calendar.getInstance();
                if (date != null) {
                    nowCalendar.setTime(date);
                    startCalendar.setTime(date);
                    // Same calculation as the basic branch, with only types 12 and 13 moving the
                    // start date.
                    if (surplusDaysMore != null && !surplusDaysMore.equals("")) {
                        nowCalendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(surplusDaysMore));
                        if ("12".equals(noticeTypeMore)) {
                            startCalendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(surplusDaysMore) - 30);
                        } else if ("13".equals(noticeTypeMore)) {
                            startCalendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(surplusDaysMore) - 7);
                        }

                    }
                    Date newDate = nowCalendar.getTime();
                    Date newStartDate = startCalendar.getTime();

                    nowExpireMore = sdf.format(newDate);

                    startExpireMore = sdf.format(newStartDate);
                }
            } catch (ParseException e) {
                // A parse failure here likewise keeps the previous more-window values, which the
                // next line still stores.
                e.printStackTrace();
            }
            continuedInfoSp.edit().putString(userGuid + ";" + noticeTypeMore, startExpireMore + "&" + nowExpireMore).apply();

        }

    }
}
