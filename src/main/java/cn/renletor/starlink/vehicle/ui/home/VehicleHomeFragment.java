/*
 * Drives the vehicle home screen: cached values keyed by user GUID and VIN are drawn from
 * DataBaseHelper first, then requestVehicleInfo fires the ViewModel requests whose LiveData
 * observers redraw the views and write results back to the cache. The contract/EV reply and the
 * update-time reply can arrive in either order, and the flags haveContractAndEvInfoBean and
 * haveUpdateTimeBean decide which reply draws the hybrid, electric or fuel panel. On first launch,
 * sample data and a three-step guide are shown, and dismissing the last step starts the real
 * requests. Clicks go through onClick to goto methods that open forms via ActivityFactory, with
 * prepareNextFormParams adding the extras.
 */
package cn.renletor.starlink.vehicle.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity.VehicleHomeActivity;
import cn.renletor.starlink.baidulink.HomeLinkConnector;
import cn.renletor.starlink.baidulink.HomelinkAgreementStatusBean;
import cn.renletor.starlink.databinding.FragmentVehicleHomeBinding;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.multiplevehicles.MvNoticeTopActivity;
import cn.renletor.starlink.multiplevehicles.bean.MenuPointStatusBean;
import cn.renletor.starlink.multiplevehicles.service.RequestJson;
import cn.renletor.starlink.multiplevehicles.service.RequestXml;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.multiplevehicles.util.RetrofitHelp;
import cn.renletor.starlink.multiplevehicles.util.RetrofitHelpXml;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.net.MyDealerRemoteMainteMailConnector;
import cn.renletor.starlink.net.aftermv.AfterMvConnector;
import cn.renletor.starlink.util.CarInfo;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.Gbook17ContractBean;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.RedPushNum;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.XmlToJson;
import cn.renletor.starlink.vehicle.base.BaseFragment;
import cn.renletor.starlink.vehicle.bean.ChargeInfo;
import cn.renletor.starlink.vehicle.bean.ContractAndEvInfoBean;
import cn.renletor.starlink.vehicle.bean.DrivingMonitorInfoItem;
import cn.renletor.starlink.vehicle.bean.DrivingMonitorInfoList;
import cn.renletor.starlink.vehicle.bean.EConnect;
import cn.renletor.starlink.vehicle.bean.EpfVehicleInfo;
import cn.renletor.starlink.vehicle.bean.GFlgList;
import cn.renletor.starlink.vehicle.bean.GetControlCarSetBean;
import cn.renletor.starlink.vehicle.bean.GetExplainInfoBean;
import cn.renletor.starlink.vehicle.bean.PhevVehicleInfo;
import cn.renletor.starlink.vehicle.bean.RemoteParkingBean;
import cn.renletor.starlink.vehicle.bean.Result;
import cn.renletor.starlink.vehicle.bean.ResultBean;
import cn.renletor.starlink.vehicle.bean.SafeDrivingScoreBean;
import cn.renletor.starlink.vehicle.bean.UpdateTimeBean;
import cn.renletor.starlink.vehicle.bean.VehicleControlBean;
import cn.renletor.starlink.vehicle.bean.VehicleImageBean;
import cn.renletor.starlink.vehicle.bean.VehicleNumberBean;
import cn.renletor.starlink.vehicle.bean.WarningNotification;
import cn.renletor.starlink.vehicle.bean.WarningNotificationBean;
import cn.renletor.starlink.vehicle.guideview.CommonOperationComponent;
import cn.renletor.starlink.vehicle.guideview.ControlSettingComponent;
import cn.renletor.starlink.vehicle.guideview.GuideBuilder;
import cn.renletor.starlink.vehicle.guideview.VehicleInfoComponent;
import cn.renletor.starlink.vehicle.tools.ConversionTools;
import cn.renletor.starlink.vehicle.ui.control.VehicleControlActivity;
import cn.renletor.starlink.vehicle.ui.home.adapter.VehicleControlAdapter;
import cn.renletor.starlink.vehicle.ui.home.adapter.VehicleControlItemDecoration;
import cn.renletor.starlink.vehicle.ui.scan.ScanCodeActivity;
import cn.renletor.starlink.vehicle.utils.ControlList;
import cn.renletor.starlink.vehicle.utils.DataBaseHelper;
import cn.renletor.starlink.vehicle.utils.ImportantHintDialog;
import cn.renletor.starlink.vehicle.utils.TipsDialog;
import cn.renletor.starlink.vehicle.utils.UserProfileDialog;
import cn.renletor.starlink.vehicle.utils.VehicleSpHelp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.TrackHelper;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @ClassName: VehicleHomeFragment
 * @Description: 车辆首页Fragment
 */

public class VehicleHomeFragment extends BaseFragment<FragmentVehicleHomeBinding, VehicleHomeViewModel> implements View.OnClickListener {

    /**
     * Bundle key under which prepareNextFormParams stores itemLoginCheck when a login-check form
     * is opened, so the login screen knows which form to continue to.
     */
    protected static final String PARAM_LAST_ACTION = "lastAction";
    /**
     * Set to "g-book" by gotoCustomerService and gotoWarningNotification. Because it is a public
     * static field, its value is shared by every instance and outlives this fragment.
     */
    public static String tempLastAction = "";
    // 车辆标题详情是否显示
    private boolean isVehicleDetailShow = false;
    // 车辆详情
    private String[] arrDetaileInfoType = null;
    /**
     * The three detail arrays are filled in parallel by initUpdateTimeData: index i holds the
     * type, display name and value of the i-th driving-monitor item. Each array is reallocated on
     * every reply, so all three always have the same length.
     */
    private String[] arrDetaileInfoTypeName = null;
    private String[] arrDetaileInfoData = null;
    // 车辆详情更新时间
    private String strDetaileInfoDetectionTime = "";
    // 控制设置
    private String controlNo = "";
    // 车辆控制Adapter
    private VehicleControlAdapter vehicleControlAdapter;
    // 是否是第一次进入
    private boolean isFirst;
    /**
     * Both flags start equal to isFirst. The update-time and warning observers use them to wipe
     * the guide's sample values on the first empty or failed reply, then clear them so later
     * failures leave the screen as it is.
     */
    private boolean isFirstRequestUpdateTime;
    private boolean isFirstRequestWarning;
    // 快捷操作按钮
    private List<VehicleControlBean> commonList;
    // 控制项管理
    private ControlList controlInstance;
    // 全部控制项
    private List<VehicleControlBean> controlList;
    // 是否新能源车
    private boolean isEv;
    // 是否插电混动车
    private boolean isPhev;
    // 用户资料对话框
    private UserProfileDialog userProfileDialog;
    // 数据库
    private DataBaseHelper dataBaseHelper;
    // 车牌号
    private String carNumber;
    // 用户Id
    private String userGuid;
    // 车辆vin码
    private String vin;
    // 智能驾驶评分页面URL
    private String SDSH5Url;
    // 保险开通标识
    private String insuranceFlag;
    // 是否已获取合同及电动车信息、更新时间数据
    private boolean haveContractAndEvInfoBean;
    /**
     * Set to true by the update-time observer on its first reply, even a null one.
     * initPhevVehicle(bean) and checkSinglePowerVehicle draw the energy panels only after this is
     * true. In the other direction, initUpdateTimeData redraws them only once
     * haveContractAndEvInfoBean is true, so whichever reply comes second does the drawing.
     */
    private boolean haveUpdateTimeBean;
    // 充电信息
    private ChargeInfo chargeInfo;
    /**
     * Latest driving-monitor items from the update-time reply. It stays null until that reply
     * arrives, and the hybrid and fuel renderers fall back to cache checks while it is null.
     */
    private List<DrivingMonitorInfoItem> drivingMonitorList;
    /**
     * Rebuilt from each contract reply by receive17GetContract and attached as a serializable
     * extra when the owners-desk form is opened.
     */
    private Gbook17ContractBean contractBean;
    // 用户profile dialog
    private UserProfileDialog.DialogListener mUserProfileListener = new UserProfileDialog.DialogListener() {

        // Confirming the user-profile dialog shown after the guide opens the action_user_profile
        // form through gotoNextForm.
        @Override
        public void confirmButton() {
            gotoGenerate();
        }
    };
    /**
     * Handles taps on the horizontal shortcut list. The shortcut id picks the action: "8" sends a
     * charging command, "2" asks for confirmation first, and any other id is sent straight to
     * sendRemoteControl.
     */
    private VehicleControlAdapter.OnClickListener mControlListener = new VehicleControlAdapter.OnClickListener() {

        @Override
        public void onItemListener(int position) {
            // Analytics are sent only when AppMain.onOff is "1" and the hosting activity can
            // supply a Piwik tracker. Every tracking call in this class uses the same guard.
            if (AppMain.onOff.equals("1") && getTracker() != null) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/aicheshouyeyuanchengcaozuo"))
                        .title("aicheshouyeyuanchengcaozuo")
                        .dimension(2, "aicheshouyeyuanchengcaozuo")
                        .with(getTracker());
            }

            // The dispatch uses the id of the bean at the tapped position in commonList, not the
            // position itself, so reordering the shortcuts does not change which command is sent.
            if ("8".equals(commonList.get(position).getId())) {
                mViewModel.sendRemoteCharging();
            } else if ("2".equals(commonList.get(position).getId())) {
                // Id "2" shows the 1G1015 message in an ImportantHintDialog. Confirming sends the
                // command and cancelling resets the adapter, so the shortcut does not stay in its
                // pending state.
                new ImportantHintDialog(getActivity()).showDialog(MessageHelp.getMsgContent("1G1015"), new ImportantHintDialog.DialogListener() {
                            @Override
                            public void confirmButton(int position) {
                                // The position used here is the confirmButton callback's own
                                // argument, not the outer one. The list is redrawn before the
                                // command is sent.
                                vehicleControlAdapter.notifyDataSetChanged();
                                mViewModel.sendRemoteControl(commonList.get(position).getId());
                            }
                        }, new ImportantHintDialog.DialogCancelListener() {
                            @Override
                            public void cancelButton() {
                                // Cancelling clears the adapter's pending-request state, which a
                                // successful send would otherwise clear in the remote-control
                                // result observer.
                                vehicleControlAdapter.resetRequestStatus();
                            }
                        }, position
                );
            } else {
                mViewModel.sendRemoteControl(commonList.get(position).getId());
            }
        }

        @Override
        public void dismiss() {

        }

        @Override
        public void showGuide() {
            // The adapter's showGuide callback starts the three-step guide chain at the shortcut
            // list.
            showCommonOperationGuide();
        }
    };
    /**
     * Target action stored before a login-check navigation. gotoNextForm passes it to
     * AppMain.isAuthorizationChecked, and prepareNextFormParams copies it into the bundle.
     */
    private String itemLoginCheck = "";
    // 是否有跳转过账户登陆页面
    protected boolean activityActionFlg = false;
    /**
     * Once gotoCustomerService sets this flag, nothing in this class clears it. From then on,
     * gotoNextForm skips its login-check branch for this fragment instance.
     */
    protected boolean tabActionFlg = false;
    // 远程泊车说明对话框
    private TipsDialog tipsDialog;
    /**
     * Runs when the remote-parking explanation dialog is confirmed: it records the analytics
     * event, saves the "do not show again" choice if ticked, then launches remote parking.
     */
    private TipsDialog.DialogListener mTipsListener = new TipsDialog.DialogListener() {
        @Override
        public void confirmButton(boolean isShowAgain) {
            if (AppMain.onOff.equals("1") && getTracker() != null) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/aicheshouyeyaokongboche"))
                        .title("aicheshouyeyaokongboche")
                        .dimension(2, "aicheshouyeyaokongboche")
                        .with(getTracker());
            }
            // 不再提示
            if (isShowAgain && getActivity() != null) {
                // Saving this choice makes onClick's remote-parking case skip the explanation
                // request and call gotoRemoteParking directly next time.
                VehicleSpHelp.setNoTips(getActivity());
            }
            gotoRemoteParking();
        }
    };
    // 未读消息数
    private int pushUnreadCount = 0;
    /**
     * Holds the merged unread-count request. getPushMergeUnreadCount replaces it on every refresh,
     * and onDestroyView cancels it.
     */
    private Subscription pushUnreadSubscription;

    @Override
    protected int getLayoutResId() {
        // The binding type FragmentVehicleHomeBinding is generated from this layout, so every
        // mDataBinding view used below must exist in it.
        return R.layout.fragment_vehicle_home;
    }

    @Override
    protected void initView() {
        // The first-launch flag is read from shared preferences. Without an activity, the fragment
        // assumes first launch and shows the guide layout.
        if (getActivity() != null) {
            isFirst = VehicleSpHelp.getVehicleSp(getActivity(), "homeIsFirst");
        } else {
            isFirst = true;
        }
        // Both request flags are tied to the first-launch state, so the sample values are cleared
        // only in the guide flow.
        isFirstRequestUpdateTime = isFirstRequestWarning = isFirst;

        userProfileDialog = new UserProfileDialog(getActivity());
        tipsDialog = new TipsDialog(getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The shortcut list scrolls horizontally, and VehicleControlItemDecoration adds the
        // spacing between items.
        mDataBinding.rvShortcut.setLayoutManager(layoutManager);
        mDataBinding.rvShortcut.addItemDecoration(new VehicleControlItemDecoration(getActivity()));

        // ControlList is a shared singleton. controlList refers to its full control list, which
        // addRemoteCharging may extend with the charging entry.
        controlInstance = ControlList.getInstance();
        controlList = controlInstance.getControlList();

        commonList = new ArrayList<>();
        // 第一次进入时显示引导用的默认快捷操作
        if (isFirst) {
            // These are the guide's sample shortcuts. The outer loop runs over the id array, so
            // shortcuts are added in the order 1, 3, 4, 6 whatever their order in the full list,
            // and an id missing from the list is simply skipped.
            String[] commonControlArr = new String[]{"1", "3", "4", "6"};
            for (String str : commonControlArr) {
                for (VehicleControlBean bean : controlInstance.getControlList()) {
                    if (str.equals(bean.getId())) {
                        commonList.add(bean);
                    }
                }
            }
            // The guide needs the residue panel visible. Otherwise it stays hidden until a
            // renderer shows it, and autoRefresh starts loading real data.
            mDataBinding.relResiduePart.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.relResiduePart.setVisibility(View.GONE);
            // Refreshes, whether automatic or pulled by the user, reach requestVehicleInfo through
            // the listener registered below.
            mDataBinding.refreshLayout.autoRefresh();
        }

        // The adapter receives the list both in its constructor and through setList. Later
        // rebuilds only call setList with the new list.
        vehicleControlAdapter = new VehicleControlAdapter(getActivity(), commonList, mControlListener);
        vehicleControlAdapter.setList(commonList);
        mDataBinding.rvShortcut.setAdapter(vehicleControlAdapter);
        mDataBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Each pull-to-refresh reissues every home request. Every reply observer calls
                // finishRefresh, so the spinner stops at the first reply.
                requestVehicleInfo();
            }
        });

        // 默认隐藏车辆状况确认
        mDataBinding.layoutEntrance.linVehicleConditionConfirmation.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Records the page view for the vehicle home screen under dimension 1, while the click
        // events use dimension 2.
        if (AppMain.onOff.equals("1") && getTracker() != null) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/aicheshouye"))
                    .title("aicheshouye")
                    .dimension(1, "aicheshouye")
                    .with(getTracker());
        }

        // 初始化请求参数
        GBookUser puser = AppMain.getGBookUser();
        // userGuid and vin form the cache key for every DataBaseHelper read and write in this
        // class. They stay null when no user is logged in.
        if (puser != null) {
            userGuid = puser.getUserGuid();
            vin = puser.getVIN();
        }
        // 初始化数据库
        dataBaseHelper = DataBaseHelper.getInstance(getActivity());

        // After the guide has been seen, the last cached values are drawn at once. Otherwise fixed
        // sample values are drawn so the guide has something to point at.
        if (!isFirst) {
            // 非首次进入取本地存储
            initDataBase();
        } else {
            // 引导页示例数据
            mDataBinding.tvTitle.setText("京A 88888");
            // The sample update time is the current time formatted as yyyy-MM-dd HH:mm, the same
            // format dateToString produces for real replies.
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            String strCurrDatetime = sdfNew.format(date);
            mDataBinding.tvUpdateTime.setText(getResources().getString(R.string.update_time) + strCurrDatetime);
            mDataBinding.tvEnduranceMileage.setText("362");

            // The sample warning uses the same "index/total  text" format that
            // initWarningNotification builds, so the guide looks like real data.
            List<String> msgList = new ArrayList<>();
            msgList.add("1/3  车窗未关");
            List<View> viewList = new ArrayList<>();
            for (int i = 0; i < msgList.size(); i++) {
                // Each message gets its own inflated item_rolling_view row, inflated without a
                // parent because the rolling layout takes ownership of the views.
                RelativeLayout rollingView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_rolling_view, null);
                TextView textView = rollingView.findViewById(R.id.tv_title);
                textView.setText(msgList.get(i));
                viewList.add(rollingView);
            }
            mDataBinding.rollingTextLayout.setVisibility(View.VISIBLE);
            // The scroller needs its views set before startScroll is called.
            // initWarningNotification also stops it before replacing the views.
            mDataBinding.rollingTextLayout.setEasyViews(viewList);
            mDataBinding.rollingTextLayout.startScroll();

            // In the guide, the charging and warning entrances are hidden and the condition-check
            // and guide-only health-report entrances are shown. The last guide step reverses the
            // last two.
            mDataBinding.layoutEntrance.linCharging.setVisibility(View.GONE);
            mDataBinding.layoutEntrance.linWarningNotification.setVisibility(View.GONE);
            mDataBinding.layoutEntrance.linVehicleConditionConfirmation.setVisibility(View.VISIBLE);
            mDataBinding.layoutEntrance.linHealthDiagnosisReportGuide.setVisibility(View.VISIBLE);
        }
        // 获取车牌号
        mViewModel.getVehicleNumberData().observe(this, new Observer<VehicleNumberBean>() {
            @Override
            public void onChanged(VehicleNumberBean vehicleNumberBean) {
                // A non-empty plate number is shown and cached. Otherwise the last seven VIN
                // characters are shown when the VIN is longer than seven: a 17-character VIN gives
                // substring(10, 17). A shorter or null VIN leaves the title as it was.
                if (vehicleNumberBean != null && vehicleNumberBean.getCarNumber() != null && !"".equals(vehicleNumberBean.getCarNumber())) {
                    carNumber = vehicleNumberBean.getCarNumber();
                    mDataBinding.tvTitle.setText(carNumber);
                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.CAR_NUMBER, carNumber);
                } else {
                    if (vin != null && vin.length() > 7) {
                        mDataBinding.tvTitle.setText(vin.substring(vin.length() - 7, vin.length()));
                    }
                }

                // Every data observer stops the refresh spinner, so the first reply of the batch
                // ends the pull-to-refresh animation.
                mDataBinding.refreshLayout.finishRefresh();
            }
        });
        // 获取车辆更新时间数据
        mViewModel.getUpdateTimeData().observe(this, new Observer<UpdateTimeBean>() {
            @Override
            public void onChanged(UpdateTimeBean updateTimeBean) {
                // Set before the null check, so even a failed reply lets the contract observer go
                // on to draw the energy panels.
                haveUpdateTimeBean = true;
                if (updateTimeBean != null) {
                    try {
                        initUpdateTimeData(updateTimeBean);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null reply means the request failed. The generic E99999 message is shown
                    // on every failure, not only the first.
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                    // 首次请求失败时清空显示
                    if (isFirstRequestUpdateTime) {
                        mDataBinding.tvUpdateTime.setText("");
                        mDataBinding.tvEnduranceMileage.setText("-");
                        isFirstRequestUpdateTime = false;
                    }
                }

                mDataBinding.refreshLayout.finishRefresh();
            }
        });
        // 获取车辆预警数据
        mViewModel.getWarningNotificationData().observe(this, new Observer<WarningNotificationBean>() {
            @Override
            public void onChanged(WarningNotificationBean warningNotificationBean) {
                // Warnings are drawn only when both the list wrapper and its item list exist. A
                // reply without items hides the condition-check entrance.
                if (warningNotificationBean != null) {
                    if (warningNotificationBean.getList() != null && warningNotificationBean.getList().getItemList() != null) {
                        initWarningNotification(warningNotificationBean.getList().getItemList());
                    } else {
                        // 首次请求无数据时隐藏滚动消息
                        if (isFirstRequestWarning) {
                            mDataBinding.rollingTextLayout.setVisibility(View.GONE);
                            isFirstRequestWarning = false;
                        }
                        mDataBinding.layoutEntrance.linVehicleConditionConfirmation.setVisibility(View.GONE);
                    }
                } else {
                    mDataBinding.layoutEntrance.linVehicleConditionConfirmation.setVisibility(View.GONE);
                }

                mDataBinding.refreshLayout.finishRefresh();
                // Posting to the header view runs the activity callback after the current UI work.
                // The call happens only when the host is a VehicleHomeActivity.
                mDataBinding.relVehicleHeader.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() instanceof VehicleHomeActivity) {
                            ((VehicleHomeActivity) getActivity()).updateGLinkContractCallBack();
                        }
                    }
                });
            }
        });
        // 获取车辆图片
        mViewModel.getVehicleImageData().observe(this, new Observer<VehicleImageBean>() {
            @Override
            public void onChanged(VehicleImageBean vehicleImageBean) {
                // The image URL is loaded only when the whole chain of getters is non-null. The
                // current drawable serves as placeholder, so the old picture stays until the new
                // one loads, and the URL is cached for the next start.
                if (vehicleImageBean != null && vehicleImageBean.getMyCarPicture() != null && vehicleImageBean.getMyCarPicture().getImageUrl() != null) {
                    String imageUrl = vehicleImageBean.getMyCarPicture().getImageUrl();
                    if (getActivity() != null) {
                        Glide.with(getActivity()).load(imageUrl).dontAnimate().placeholder(mDataBinding.ivVehicle.getDrawable()).into(mDataBinding.ivVehicle);
                    }

                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.IMAGE_URL, imageUrl);
                }

                mDataBinding.refreshLayout.finishRefresh();
            }
        });
        // 获取合同及电动车信息
        mViewModel.getContractAndEvInfoData().observe(this, new Observer<ContractAndEvInfoBean>() {
            @Override
            public void onChanged(ContractAndEvInfoBean contractAndEvInfoBean) {
                // Set before the null check, so initUpdateTimeData will redraw the panels from its
                // own data even when this reply failed.
                haveContractAndEvInfoBean = true;
                if (contractAndEvInfoBean != null) {
                    // The contract copy is built first. Then the vehicle type is decided, which
                    // draws the energy panels and the entrance flags.
                    receive17GetContract(contractAndEvInfoBean);
                    checkHybridElectricVehicleData(contractAndEvInfoBean);
                }

                mDataBinding.refreshLayout.finishRefresh();
            }
        });
        // 获取快捷操作设置
        mViewModel.getControlCarSetData().observe(this, new Observer<GetControlCarSetBean>() {
            @Override
            public void onChanged(GetControlCarSetBean getControlCarSetBean) {
                // The assignment sits inside the condition, so for a non-null reply controlNo
                // takes the reply's value even when it is empty. Only a non-empty value rebuilds
                // and caches the shortcuts.
                if (getControlCarSetBean != null && !"".equals(controlNo = getControlCarSetBean.getControlNo())) {
                    initControlList(controlNo);
                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.CONTROLNO, controlNo);
                }

                mDataBinding.refreshLayout.finishRefresh();
            }
        });
        // 获取保险开通情况
        mViewModel.getSafeDrivingScoreData().observe(this, new Observer<SafeDrivingScoreBean>() {
            @Override
            public void onChanged(SafeDrivingScoreBean safeDrivingScoreBean) {
                if (safeDrivingScoreBean != null && safeDrivingScoreBean.getResult() != null && safeDrivingScoreBean.getResult().getCode() != null) {
                    // Only code 023000 counts as success. A flag of "0" or "1" shows the
                    // safe-driving entrance, other flags leave it as it is, and this observer
                    // never stops the refresh spinner.
                    if ("023000".equals(safeDrivingScoreBean.getResult().getCode())) {
                        insuranceFlag = safeDrivingScoreBean.getInsuranceFlag();
                        if (insuranceFlag.equals("0") || insuranceFlag.equals("1")) {
                            mDataBinding.layoutEntrance.linSafeDrivingScore.setVisibility(View.VISIBLE);
                        }
                        // The flag and message are cached so that initDataBase can hide the
                        // entrance at start when the flag is neither 0 nor 1.
                        dataBaseHelper.addData(userGuid, vin, DataBaseHelper.InsuranceFlag, insuranceFlag);
                        dataBaseHelper.addData(userGuid, vin, DataBaseHelper.Message, safeDrivingScoreBean.getMessage());
                    }
                }
            }
        });
        // 控车后结果是否成功
        mViewModel.getRemoteControlResult().observe(this, new Observer<ResultBean>() {
            @Override
            public void onChanged(ResultBean resultBean) {
                if (resultBean != null && resultBean.getResult() != null && resultBean.getResult().getCode() != null) {
                    String code = resultBean.getResult().getCode();
                    // A code longer than three characters counts as success when it ends in "000".
                    // For example, a code like ABC000 shows nothing, while any other ending shows
                    // the message looked up by the full code.
                    if (code.length() > 3) {
                        String getcode = code.substring(code.length() - 3, code.length());
                        if (!"000".equals(getcode)) {
                            messageDialog.showDialog(MessageHelp.getMsgContent(code), null);
                        }
                    } else {
                        // A code of three characters or fewer, or a reply without a code, is
                        // treated as a generic failure.
                        messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                    }
                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                }
                // The adapter's pending state is reset after every result, whether the command
                // succeeded or failed.
                vehicleControlAdapter.resetRequestStatus();
            }
        });
        // 远程泊车是否显示
        mViewModel.getRemoteParkingResult().observe(this, new Observer<RemoteParkingBean>() {
            @Override
            public void onChanged(RemoteParkingBean remoteParkingBean) {
                if (remoteParkingBean != null) {
                    // The show flag is applied and cached only when present. initRemoteParkingBtn
                    // shows the entrance for "1" and hides it for anything else.
                    String remoteParkBtnIsShow = remoteParkingBean.getRemoteParkBtnIsShow();
                    if (remoteParkBtnIsShow != null) {
                        initRemoteParkingBtn(remoteParkBtnIsShow);
                        dataBaseHelper.addData(userGuid, vin, DataBaseHelper.REMOTE_PARKING_IS_SHOW, remoteParkBtnIsShow);
                    }
                }
            }
        });
        // Answers the explanation request made by onClick's remote-parking case, so it first hides
        // the loading indicator that case showed.
        mViewModel.getExplainInfoData().observe(this, new Observer<GetExplainInfoBean>() {
            @Override
            public void onChanged(GetExplainInfoBean getExplainInfoBean) {
                dismissLoading();
                if (getExplainInfoBean != null) {
                    // 解码
                    String explainInfo = Utility.decode(getExplainInfoBean.getDescription());
                    // The description is passed through Utility.decode before display. Confirming
                    // the dialog runs mTipsListener, which opens remote parking.
                    tipsDialog.showDialog(explainInfo, mTipsListener);
                }
            }
        });
        // 控制充电后结果是否成功
        mViewModel.getRemoteChargingResult().observe(this, new Observer<ResultBean>() {
            @Override
            public void onChanged(ResultBean resultBean) {
                // Uses the same result-code rules as the remote-control observer: a code ending in
                // "000" is silent, and anything else shows a message.
                if (resultBean != null && resultBean.getResult() != null && resultBean.getResult().getCode() != null) {
                    String code = resultBean.getResult().getCode();
                    if (code.length() > 3) {
                        String getcode = code.substring(code.length() - 3, code.length());
                        if (!"000".equals(getcode)) {
                            messageDialog.showDialog(MessageHelp.getMsgContent(code), null);
                        }
                    } else {
                        messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                    }
                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                }
                vehicleControlAdapter.resetRequestStatus();
            }
        });
        // 获取推送红点数据
        getTextNum();
    }

    @Override
    protected void initViewModel() {
        // The ViewModel is scoped to this fragment, so its LiveData survives configuration changes
        // together with the fragment.
        mViewModel = new ViewModelProvider(this).get(VehicleHomeViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
        // The click listener is bound to both the root layout and the included entrance layout,
        // because the entrance buttons live in their own binding.
        mDataBinding.setOnClickListener(this);
        mDataBinding.layoutEntrance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //进行点击事件的快速点击限制
        if (Utils.isFastClick()) {
            // Handling goes ahead only when Utils.isFastClick() returns true, so that method
            // decides whether a tap is accepted.
            switch (v.getId()) {
                case R.id.iv_message:
                    gotoInformationNotification();
                    break;
                case R.id.iv_scan:
                    gotoScanCode();
                    break;
                case R.id.tv_vehicle_position:
                    // The location link is ignored while the detail face of the header is showing.
                    if (!isVehicleDetailShow) {
                        gotoMyCarLocation();
                    }
                    break;
                case R.id.rel_vehicle_header:
                    // 采用翻转动画展示车辆详细信息
                    if (!isVehicleDetailShow) {
                        // isVehicleDetailShow changes only when a flip animation ends, so a tap
                        // during the animation chooses based on the old face.
                        showVehicleDetail();
                    } else {
                        hideVehicleDetail();
                    }
                    break;
                case R.id.rel_customer_service:
                    gotoCustomerService();
                    break;
                case R.id.lin_safe_driving_score:
                    gotoSafeDrivingScore();
                    break;
                case R.id.lin_energy_consumption_resume:
                    gotoEnergyConsumptionResume();
                    break;
                case R.id.lin_warning_notification:
                    gotoWarningNotification();
                    break;
                case R.id.lin_vehicle_condition_confirmation:
                    gotoRemoteCheck();
                    break;
                case R.id.lin_vehicle_setting:
                    gotoMyCarSetting();
                    break;
                case R.id.lin_home_interconnection:
                    gotoHomeInterconnection();
                    break;
                case R.id.lin_intelligent_driving_score:
                    gotoIntelligentDrivingScore();
                    break;
                case R.id.lin_charging_station_retrieval:
                    gotoChargingStationRetrieval();
                    break;
                case R.id.lin_vehicle_control_setting:
                    gotoVehicleControl();
                    break;
                case R.id.lin_health_diagnosis_report:
                    gotoHealthDiagnosisReport();
                    break;
                case R.id.lin_health_diagnosis_report_guide:
                    gotoHealthDiagnosisReport();
                    break;
                case R.id.lin_remote_parking:
                    // Until the user has ticked "do not show again", the explanation is fetched
                    // first and the dialog's confirm button opens parking. After that, parking
                    // opens directly.
                    if (getActivity() != null && !VehicleSpHelp.getNoTips(getActivity())) {
                        showLoading();
                        mViewModel.requestExplainInfo();
                    } else {
                        gotoRemoteParking();
                    }
                    break;
                case R.id.lin_remote_charging:
                    gotoRemoteCharging();
                    break;
            }
        }
    }

    /**
     * Fires eight independent ViewModel requests plus the unread-count merge. Their replies arrive
     * in any order, which is why the renderers check the have flags and the cache.
     */
    private void requestVehicleInfo() {
        mViewModel.requestVehicleNumber();
        mViewModel.requestUpdateTime();
        mViewModel.requestWarningNotification();
        mViewModel.requestVehicleImage();
        mViewModel.requestSafeDrivingScore();
        mViewModel.requestContractAndEvInfo();
        mViewModel.requestControlCarSet();
        mViewModel.requestRemoteParking();
        getPushMergeUnreadCount();
    }

    /**
     * Rebuilds the shortcut list from a control-number string. For electric or hybrid cars the
     * charging control is first added to the full list, then ControlList derives the shortcuts,
     * and the new ArrayList created here is replaced by that result.
     */
    private void initControlList(String controlNo){
        commonList = new ArrayList<>();
        if(isEv || isPhev){
            addRemoteCharging();
        }
        controlInstance.setCommonStr(controlNo);
        commonList = controlInstance.getCommonList();
        vehicleControlAdapter.setList(commonList);
    }

    /**
     * Adds the charging control with id "8" at most once, scanning for an existing id before
     * appending to the shared full list.
     */
    private void addRemoteCharging(){
        boolean hasRemoteCharging = false;
        for(VehicleControlBean bean:controlList){
            if("8".equals(bean.getId())){
                hasRemoteCharging = true;
                break;
            }
        }

        if(!hasRemoteCharging){
            controlList.add(new VehicleControlBean("8","立即充电"));
        }
    }

    /**
     * Draws the last cached values in a fixed order: title, time, image, vehicle type, entrance
     * flags, shortcuts, insurance and parking. Values that were never cached leave their views as
     * they are, except the update time, which is cleared.
     */
    private void initDataBase() {
        // 初始化数据库
        DataBaseHelper.getInstance(getActivity());
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.CAR_NUMBER)) {
            carNumber = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.CAR_NUMBER);
            mDataBinding.tvTitle.setText(carNumber);
        } else {
            // Without a cached plate, the last seven characters of a VIN longer than seven are
            // shown, as in the plate observer.
            if (vin != null && vin.length() > 7) {
                mDataBinding.tvTitle.setText(vin.substring(vin.length() - 7, vin.length()));
            }
        }
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.DATETIME)) {
            String datetime = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.DATETIME);
            mDataBinding.tvUpdateTime.setText(getResources().getString(R.string.update_time) + datetime);
        } else {
            mDataBinding.tvUpdateTime.setText("");
        }

        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.IMAGE_URL)) {
            String imageUrl = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.IMAGE_URL);
            if (getActivity() != null) {
                Glide.with(getActivity()).load(imageUrl).dontAnimate().placeholder(mDataBinding.ivVehicle.getDrawable()).into(mDataBinding.ivVehicle);
            }
        }

        // A cached power-train value of "4" selects the hybrid layout. The two lower detail cells
        // are hidden and the upper labels switch to electric range and average fuel use.
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.ISPHEV) &&
                "4".equals(dataBaseHelper.getData(userGuid, vin, DataBaseHelper.ISPHEV))) {
            isPhev = true;
            mDataBinding.relativeSinglepowerVehicle.setVisibility(View.GONE);
            mDataBinding.relativePhevVehicle.setVisibility(View.VISIBLE);

            mDataBinding.layoutVehicleDetail.tvBl.setVisibility(View.GONE);
            mDataBinding.layoutVehicleDetail.tvBlUnit.setVisibility(View.GONE);

            mDataBinding.layoutVehicleDetail.tvBr.setVisibility(View.GONE);
            mDataBinding.layoutVehicleDetail.tvBrUnit.setVisibility(View.GONE);
            mDataBinding.layoutVehicleDetail.tvTlUnit.setText(getResources().getString(R.string.endurance_mileage_phev));
            mDataBinding.layoutVehicleDetail.tvTrUnit.setText(getResources().getString(R.string.average_fuel_consumption));
            String plugStatus = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.Charge_PlugStatus);
            String remainingAmount = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.ChargeRemainingAmount);
            String distance = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.EvTravelableDistance);
            String oilInfo = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.OILINFO);
            // The oil data was cached as a JSON array by initUpdateTimeData and is parsed back
            // with fastjson into DrivingMonitorInfoItem objects.
            List<DrivingMonitorInfoItem> oilInfoList = JSONArray.parseArray(oilInfo, DrivingMonitorInfoItem.class);
            initPhevVehicle(plugStatus, remainingAmount, distance, oilInfoList);
        } else {
            isPhev = false;
            mDataBinding.relativeSinglepowerVehicle.setVisibility(View.VISIBLE);
            mDataBinding.relativePhevVehicle.setVisibility(View.GONE);
            mDataBinding.layoutVehicleDetail.tvBl.setVisibility(View.VISIBLE);
            mDataBinding.layoutVehicleDetail.tvBlUnit.setVisibility(View.VISIBLE);

            mDataBinding.layoutVehicleDetail.tvBr.setVisibility(View.VISIBLE);
            mDataBinding.layoutVehicleDetail.tvBrUnit.setVisibility(View.VISIBLE);
            mDataBinding.layoutVehicleDetail.tvTlUnit.setText(getResources().getString(R.string.remaining_oil_quantity));
            mDataBinding.layoutVehicleDetail.tvTrUnit.setText(getResources().getString(R.string.endurance_mileage_unit));
            // Among single-power cars, a cached ISEVCAR value of "1" selects the electric panel.
            // Anything else, or no cached value, selects the fuel panel.
            if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.ISEVCAR) &&
                    "1".equals(dataBaseHelper.getData(userGuid, vin, DataBaseHelper.ISEVCAR))) {
                isEv = true;
                String plugStatus = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.Charge_PlugStatus);
                String remainingAmount = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.ChargeRemainingAmount);
                String distance = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.EvTravelableDistance);
                String distanceAc = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.EV_Distance_AC);
                initEvVehicleInfo(plugStatus, remainingAmount, distance, distanceAc);
            } else {
                isEv = false;
                String oilInfo = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.OILINFO);
                List<DrivingMonitorInfoItem> oilInfoList = JSONArray.parseArray(oilInfo, DrivingMonitorInfoItem.class);
                initOilVehicleInfo(oilInfoList);
            }
        }
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.G_FLG_LIST)) {
            String gFlgListData = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.G_FLG_LIST);
            // The flags were written with fastjson's toJSONString and are read back here with Gson
            // into GFlgList.
            GFlgList gFlgList = new Gson().fromJson(gFlgListData, GFlgList.class);
            initGFgData(gFlgList);
        }
        // 设置快捷键
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.CONTROLNO)) {
            controlNo = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.CONTROLNO);
            initControlList(controlNo);
        } else {
            // Without a cached setting, the default shortcuts are ids 1, 3, 7 and 6, not the
            // guide's 1, 3, 4 and 6. They are added to whatever list commonList references after
            // the vehicle-type branch above has already called initControlList.
            String[] commonControlArr = new String[]{"1", "3", "7", "6"};
            for (String str : commonControlArr) {
                for (VehicleControlBean bean : controlInstance.getControlList()) {
                    if (str.equals(bean.getId())) {
                        commonList.add(bean);
                    }
                }
            }
            vehicleControlAdapter.setList(commonList);
        }
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.InsuranceFlag)) {
            insuranceFlag = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.InsuranceFlag);
            // A cached flag other than "0" or "1" hides the safe-driving entrance. The insurance
            // observer only ever shows it.
            if (!insuranceFlag.equals("0") && !insuranceFlag.equals("1")) {
                mDataBinding.layoutEntrance.linSafeDrivingScore.setVisibility(View.GONE);
            }
        }

        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.REMOTE_PARKING_IS_SHOW)) {
            initRemoteParkingBtn(dataBaseHelper.getData(userGuid, vin, DataBaseHelper.REMOTE_PARKING_IS_SHOW));
        }
    }

    /**
     * Only the exact string "1" shows the remote-parking entrance; null, empty or any other value
     * hides it.
     */
    private void initRemoteParkingBtn(String isShow) {
        if ("1".equals(isShow)) {
            mDataBinding.layoutEntrance.linRemoteParking.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.layoutEntrance.linRemoteParking.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the rolling warning text from the reply. Only caution-level items are kept, and SECC
     * items and the rear-seat reminder are dropped.
     */
    private void initWarningNotification(List<WarningNotification> itemList) {
        List<String> messageList = new ArrayList<>();
        for (WarningNotification warningNotification : itemList) {
            // 仅显示注意级别的预警，排除SECC和后排座椅遗忘提醒
            if ("caution".equals(warningNotification.getSecurity()) && !"SECC".equals(warningNotification.getType())
                    && !"后排座椅放置遗忘".equals(warningNotification.getTypeName())) {
                // Each line is the type name followed directly by the data name, with no
                // separator.
                messageList.add(warningNotification.getTypeName() + warningNotification.getDataName());
            }
        }

        List<String> msgList = new ArrayList<>();
        for (int i = 0; i < messageList.size(); i++) {
            // The int addition i + 1 runs before string concatenation, so with three messages the
            // prefixes are "1/3  ", "2/3  " and "3/3  ".
            msgList.add(i + 1 + "/" + messageList.size() + "  " + messageList.get(i));
        }
        // When every item was filtered out, the scroller is hidden, but the condition-check
        // entrance below is still shown.
        if (msgList.size() == 0) {
            mDataBinding.rollingTextLayout.setVisibility(View.GONE);
        } else {
            List<View> viewList = new ArrayList<>();
            for (int i = 0; i < msgList.size(); i++) {
                RelativeLayout rollingView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_rolling_view, null);
                TextView textView = rollingView.findViewById(R.id.tv_title);
                textView.setText(msgList.get(i));
                viewList.add(rollingView);
            }
            mDataBinding.rollingTextLayout.setVisibility(View.VISIBLE);
            // The scroller is stopped before its views are replaced, then restarted with the new
            // list.
            mDataBinding.rollingTextLayout.stopScroll();
            mDataBinding.rollingTextLayout.setEasyViews(viewList);
            mDataBinding.rollingTextLayout.startScroll();
        }

        // Any non-null item list shows the condition-check entrance, even when no line survived
        // the filter.
        mDataBinding.layoutEntrance.linVehicleConditionConfirmation.setVisibility(View.VISIBLE);
    }

    /**
     * Reformats the update time and draws the driving-monitor data. The incoming time uses the
     * pattern yyyyMMddHHmmss and is shown as yyyy-MM-dd HH:mm, dropping the seconds. A text that
     * does not match the pattern throws ParseException out to the observer.
     */
    private void initUpdateTimeData(UpdateTimeBean updateTimeBean) throws ParseException {
        if (!"".equals(updateTimeBean.getDateTime())) {
            String oldDateTime = updateTimeBean.getDateTime();
            // A separate detection-time string is kept in strDetaileInfoDetectionTime using
            // Utility.formatDateGLink.
            strDetaileInfoDetectionTime = Utility.formatDateGLink(oldDateTime);

            Date date = stringToDate(oldDateTime);
            String strNewDateTime = dateToString(date);

            mDataBinding.tvUpdateTime.setText(getResources().getString(R.string.update_time) + strNewDateTime);

            // The displayed form, not the raw server form, is cached, so initDataBase can show it
            // unchanged.
            dataBaseHelper.addData(userGuid, vin, DataBaseHelper.DATETIME, strNewDateTime);
        }

        // 车辆工况监控数据
        DrivingMonitorInfoList oInfoList = updateTimeBean.getList();
        if (oInfoList != null && oInfoList.getItemList() != null) {
            drivingMonitorList = oInfoList.getItemList();
            // The list is cached as JSON so that initDataBase can redraw the fuel or hybrid panel
            // on the next start.
            dataBaseHelper.addData(userGuid, vin, DataBaseHelper.OILINFO, JSON.toJSONString(drivingMonitorList));
            // 已获取合同及电动车信息时，根据车辆类型更新车辆统计数据
            if (haveContractAndEvInfoBean) {
                if (isPhev) {
                    mDataBinding.relativeSinglepowerVehicle.setVisibility(View.GONE);
                    mDataBinding.relativePhevVehicle.setVisibility(View.VISIBLE);
                    mDataBinding.layoutVehicleDetail.tvBl.setVisibility(View.GONE);
                    mDataBinding.layoutVehicleDetail.tvBlUnit.setVisibility(View.GONE);
                    mDataBinding.layoutVehicleDetail.tvBr.setVisibility(View.GONE);
                    mDataBinding.layoutVehicleDetail.tvBrUnit.setVisibility(View.GONE);
                    mDataBinding.layoutVehicleDetail.tvTlUnit.setText(getResources().getString(R.string.endurance_mileage_phev));
                    mDataBinding.layoutVehicleDetail.tvTrUnit.setText(getResources().getString(R.string.average_fuel_consumption));
                    // The hybrid battery values come from the chargeInfo stored by the contract
                    // reply. Without it, the hybrid panel is not redrawn here.
                    if (chargeInfo != null) {
                        initPhevVehicle(chargeInfo.getChargePlugStatus(), chargeInfo.getChargeRemainingAmount(), chargeInfo.getEvTravelableDistance(), drivingMonitorList);
                    }
                } else {
                    mDataBinding.relativeSinglepowerVehicle.setVisibility(View.VISIBLE);
                    mDataBinding.relativePhevVehicle.setVisibility(View.GONE);
                    mDataBinding.layoutVehicleDetail.tvBl.setVisibility(View.VISIBLE);
                    mDataBinding.layoutVehicleDetail.tvBlUnit.setVisibility(View.VISIBLE);
                    mDataBinding.layoutVehicleDetail.tvBr.setVisibility(View.VISIBLE);
                    mDataBinding.layoutVehicleDetail.tvBrUnit.setVisibility(View.VISIBLE);
                    mDataBinding.layoutVehicleDetail.tvTlUnit.setText(getResources().getString(R.string.remaining_oil_quantity));
                    mDataBinding.layoutVehicleDetail.tvTrUnit.setText(getResources().getString(R.string.endurance_mileage_unit));
                    if (isEv) {
                        if (chargeInfo != null) {
                            initEvVehicleInfo(chargeInfo.getChargePlugStatus(), chargeInfo.getChargeRemainingAmount(), chargeInfo.getEvTravelableDistance(), chargeInfo.getEvDistanceAC());
                        } else {
                            // An electric car without charge info is drawn with nulls, so each
                            // value falls back to "-" or the empty icon unless a cached value
                            // exists.
                            initEvVehicleInfo(null, null, null, null);
                        }
                    } else {
                        initOilVehicleInfo(drivingMonitorList);
                    }
                }
            }

            // ODO is written to the lower-left detail cell for every vehicle type, although the
            // hybrid layout keeps that cell hidden.
            for (DrivingMonitorInfoItem data : drivingMonitorList) {
                // 车辆详细数据更新ODO值
                if ("ODO".equals(data.getType())) {
                    if (data.getData() != null && !"".equals(data.getData())) {
                        mDataBinding.layoutVehicleDetail.tvBl.setText(data.getData());
                    } else {
                        mDataBinding.layoutVehicleDetail.tvBl.setText("-");
                    }
                }
            }

            // 车辆详细参数表组合
            int size = drivingMonitorList.size();
            // The arrays are reallocated to the list size on every reply, so stale entries from a
            // longer earlier list never remain.
            arrDetaileInfoType = new String[size];
            arrDetaileInfoTypeName = new String[size];
            arrDetaileInfoData = new String[size];
            for (int i = 0; i < size; i++) {
                DrivingMonitorInfoItem dataItem = drivingMonitorList.get(i);
                String type = dataItem.getType();
                String typeName = dataItem.getTypeName();
                String data = dataItem.getData();

                arrDetaileInfoType[i] = type;
                arrDetaileInfoTypeName[i] = typeName;
                arrDetaileInfoData[i] = data;
            }
        }
    }

    /**
     * The parser is created per call with Locale.CHINA. SimpleDateFormat.parse throws
     * ParseException when the leading text does not match yyyyMMddHHmmss.
     */
    private Date stringToDate(String dateString) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return simpleDateFormat.parse(dateString);
    }

    /**
     * Used for both the sample time and real replies, so both show as yyyy-MM-dd HH:mm.
     */
    public static String dateToString(Date data) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return simpleDateFormat.format(data);
    }

    /**
     * Decides between the hybrid and single-power layouts. The hybrid path is taken only when the
     * hybrid result code is 0G1000 and the power-train value is "4". Every other path resets to
     * the single-power layout and defers to checkSinglePowerVehicle, then the entrance flags are
     * applied and cached.
     */
    private void checkHybridElectricVehicleData(ContractAndEvInfoBean contractAndEvInfoBean) {
        // 判断车是否为插电混动汽车
        PhevVehicleInfo oPhevVehicleInfo = contractAndEvInfoBean.getPhevVehicleInfo();
        if (oPhevVehicleInfo != null) {
            Result ophevResult = oPhevVehicleInfo.getResult();
            if (ophevResult != null) {
                String code = ophevResult.getCode();
                if (code != null && "0G1000".equals(code)) {
                    EpfVehicleInfo pfVehicleInfo = oPhevVehicleInfo.getEpfVehicleInfo();
                    // 设置是否为混动车
                    if (pfVehicleInfo != null && pfVehicleInfo.getPowerTrain() != null && !"".equals(pfVehicleInfo.getPowerTrain())) {
                        // Any non-empty power-train value is cached, not only "4". initDataBase
                        // repeats the "4" test on the cached value.
                        dataBaseHelper.addData(userGuid, vin, DataBaseHelper.ISPHEV, pfVehicleInfo.getPowerTrain());
                    }
                    // A power-train value of "4" selects the hybrid layout, with the two lower
                    // detail cells hidden and the upper labels set to electric range and average
                    // fuel use.
                    if (pfVehicleInfo != null && "4".equals(pfVehicleInfo.getPowerTrain())) {
                        isPhev = true;
                        mDataBinding.relativeSinglepowerVehicle.setVisibility(View.GONE);
                        mDataBinding.relativePhevVehicle.setVisibility(View.VISIBLE);
                        mDataBinding.layoutVehicleDetail.tvBl.setVisibility(View.GONE);
                        mDataBinding.layoutVehicleDetail.tvBlUnit.setVisibility(View.GONE);
                        mDataBinding.layoutVehicleDetail.tvBr.setVisibility(View.GONE);
                        mDataBinding.layoutVehicleDetail.tvBrUnit.setVisibility(View.GONE);
                        mDataBinding.layoutVehicleDetail.tvTlUnit.setText(getResources().getString(R.string.endurance_mileage_phev));
                        mDataBinding.layoutVehicleDetail.tvTrUnit.setText(getResources().getString(R.string.average_fuel_consumption));
                        // 判断充电状态
                        initPhevVehicle(contractAndEvInfoBean);
                    } else {
                        isPhev = false;
                        mDataBinding.relativeSinglepowerVehicle.setVisibility(View.VISIBLE);
                        mDataBinding.relativePhevVehicle.setVisibility(View.GONE);
                        mDataBinding.layoutVehicleDetail.tvBl.setVisibility(View.VISIBLE);
                        mDataBinding.layoutVehicleDetail.tvBlUnit.setVisibility(View.VISIBLE);
                        mDataBinding.layoutVehicleDetail.tvBr.setVisibility(View.VISIBLE);
                        mDataBinding.layoutVehicleDetail.tvBrUnit.setVisibility(View.VISIBLE);
                        mDataBinding.layoutVehicleDetail.tvTlUnit.setText(getResources().getString(R.string.remaining_oil_quantity));
                        mDataBinding.layoutVehicleDetail.tvTrUnit.setText(getResources().getString(R.string.endurance_mileage_unit));
                        checkSinglePowerVehicle(contractAndEvInfoBean);
                    }
                } else {
                    // A hybrid result code other than 0G1000 is treated like a single-power car,
                    // and so are a missing result and a missing hybrid section below.
                    isPhev = false;
                    mDataBinding.relativeSinglepowerVehicle.setVisibility(View.VISIBLE);
                    mDataBinding.relativePhevVehicle.setVisibility(View.GONE);
                    mDataBinding.layoutVehicleDetail.tvBl.setVisibility(View.VISIBLE);
                    mDataBinding.layoutVehicleDetail.tvBlUnit.setVisibility(View.VISIBLE);
                    mDataBinding.layoutVehicleDetail.tvBr.setVisibility(View.VISIBLE);
                    mDataBinding.layoutVehicleDetail.tvBrUnit.setVisibility(View.VISIBLE);
                    mDataBinding.layoutVehicleDetail.tvTlUnit.setText(getResources().getString(R.string.remaining_oil_quantity));
                    mDataBinding.layoutVehicleDetail.tvTrUnit.setText(getResources().getString(R.string.endurance_mileage_unit));
                    checkSinglePowerVehicle(contractAndEvInfoBean);
                }
            } else {
                isPhev = false;
                mDataBinding.relativeSinglepowerVehicle.setVisibility(View.VISIBLE);
                mDataBinding.relativePhevVehicle.setVisibility(View.GONE);
                mDataBinding.layoutVehicleDetail.tvBl.setVisibility(View.VISIBLE);
                mDataBinding.layoutVehicleDetail.tvBlUnit.setVisibility(View.VISIBLE);
                mDataBinding.layoutVehicleDetail.tvBr.setVisibility(View.VISIBLE);
                mDataBinding.layoutVehicleDetail.tvBrUnit.setVisibility(View.VISIBLE);
                mDataBinding.layoutVehicleDetail.tvTlUnit.setText(getResources().getString(R.string.remaining_oil_quantity));
                mDataBinding.layoutVehicleDetail.tvTrUnit.setText(getResources().getString(R.string.endurance_mileage_unit));
                checkSinglePowerVehicle(contractAndEvInfoBean);
            }
        } else {
            isPhev = false;
            mDataBinding.relativeSinglepowerVehicle.setVisibility(View.VISIBLE);
            mDataBinding.relativePhevVehicle.setVisibility(View.GONE);
            mDataBinding.layoutVehicleDetail.tvBl.setVisibility(View.VISIBLE);
            mDataBinding.layoutVehicleDetail.tvBlUnit.setVisibility(View.VISIBLE);
            mDataBinding.layoutVehicleDetail.tvBr.setVisibility(View.VISIBLE);
            mDataBinding.layoutVehicleDetail.tvBrUnit.setVisibility(View.VISIBLE);
            mDataBinding.layoutVehicleDetail.tvTlUnit.setText(getResources().getString(R.string.remaining_oil_quantity));
            mDataBinding.layoutVehicleDetail.tvTrUnit.setText(getResources().getString(R.string.endurance_mileage_unit));
            checkSinglePowerVehicle(contractAndEvInfoBean);
        }

        // Entrance flags are applied and cached only when present. When they are missing, the
        // current entrance visibility stays.
        if (contractAndEvInfoBean.getgFlgList() != null) {
            GFlgList gFlgList = contractAndEvInfoBean.getgFlgList();
            initGFgData(gFlgList);
            dataBaseHelper.addData(userGuid, vin, DataBaseHelper.G_FLG_LIST, JSON.toJSONString(gFlgList));
        }
    }

    /**
     * Draws the hybrid battery and fuel sections from a live contract reply and caches the charge
     * values. The battery and fuel views are updated only once haveUpdateTimeBean is true;
     * otherwise only the cache and chargeInfo are updated, for initUpdateTimeData to use.
     */
    private void initPhevVehicle(ContractAndEvInfoBean contractAndEvInfoBean) {
        mDataBinding.layoutEntrance.linCharging.setVisibility(View.VISIBLE);
        EConnect eConnect = contractAndEvInfoBean.getEConnect();
        // The empty-battery icon, used for every "no data" case in this method.
        Integer emptyElectricityIcon;
        emptyElectricityIcon = R.drawable.img_electricity_empty;
        if (eConnect != null) {
            String isEvCar = eConnect.getIsEvCar();
            // The EV flag is cached for hybrids too, although initDataBase only reads it for
            // single-power cars.
            if (!"".equals(isEvCar)) {
                dataBaseHelper.addData(userGuid, vin, DataBaseHelper.ISEVCAR, isEvCar);
            }

            if (eConnect.getEml() != null
                    && eConnect.getEml().getVehicleInfo() != null
                    && eConnect.getEml().getVehicleInfo().getChargeInfo() != null) {
                chargeInfo = eConnect.getEml().getVehicleInfo().getChargeInfo();

                // Each charge value is cached separately when it is not empty, so a later reply
                // missing one field keeps the older cached value of that field.
                if (!"".equals(chargeInfo.getEvDistanceAC())) {
                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.EV_Distance_AC, chargeInfo.getEvDistanceAC());
                }

                if (!"".equals(chargeInfo.getEvTravelableDistance())) {
                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.EvTravelableDistance, chargeInfo.getEvTravelableDistance());
                }

                if (!"".equals(chargeInfo.getChargePlugStatus())) {
                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.Charge_PlugStatus, chargeInfo.getChargePlugStatus());
                }

                if (!"".equals(chargeInfo.getChargeRemainingAmount())) {
                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.ChargeRemainingAmount, chargeInfo.getChargeRemainingAmount());
                }

                if (chargeInfo.getEvTravelableDistance() != null && !"".equals(chargeInfo.getEvTravelableDistance())) {
                    mDataBinding.layoutVehicleDetail.tvTl.setText(chargeInfo.getEvTravelableDistance());
                } else {
                    // When the reply has no range value but one is cached, the current text is
                    // left untouched instead of being replaced with "-".
                    if (!dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.EvTravelableDistance)) {
                        mDataBinding.layoutVehicleDetail.tvTl.setText("-");
                    }
                }
                if (haveUpdateTimeBean) {
                    initControlList(controlNo);
                    // After initControlList may have added the charging control, the full list is
                    // read again from ControlList.
                    controlList = controlInstance.getControlList();
                    mDataBinding.layoutEntrance.linRemoteCharging.setVisibility(View.VISIBLE);
                    // 插头状态为0时表示充电中
                    if ("0".equals(chargeInfo.getChargePlugStatus())) {
                        if (getActivity() != null) {
                            Glide.with(getActivity()).load(R.drawable.img_electricity_charging).dontAnimate().into(mDataBinding.ivPhevResidue);
                        }
                        mDataBinding.tvPhevResiduePercentage.setText("充电中");
                    } else if (chargeInfo.getChargeRemainingAmount() != null &&
                            !"".equals(chargeInfo.getChargeRemainingAmount()) && getActivity() != null) {
                        // 根据电量百分比展示不同电量状态
                        int number = -1;
                        // Unparseable text leaves number at -1, which falls through to the "no
                        // battery info" case.
                        try {
                            number = Integer.parseInt(chargeInfo.getChargeRemainingAmount());
                        } catch (Exception e) {
                        }
                        // Battery bands: 0–20 low, 21–40, 41–60, 61–80, 81–99, and 100 or more
                        // full, each with its own icon. For example, "57" parses to 57 and shows
                        // the 41–60 icon with the text "57%".
                        if (number >= 0 && number <= 20) {
                            Glide.with(getActivity()).load(R.drawable.img_electricity_deficiency).dontAnimate().into(mDataBinding.ivPhevResidue);
                            mDataBinding.tvPhevResiduePercentage.setText(number + "%");
                        } else if (number > 20 && number <= 40) {
                            Glide.with(getActivity()).load(R.drawable.img_electricity_2).dontAnimate().into(mDataBinding.ivPhevResidue);
                            mDataBinding.tvPhevResiduePercentage.setText(number + "%");
                        } else if (number > 40 && number <= 60) {
                            Glide.with(getActivity()).load(R.drawable.img_electricity_3).dontAnimate().into(mDataBinding.ivPhevResidue);
                            mDataBinding.tvPhevResiduePercentage.setText(number + "%");
                        } else if (number > 60 && number <= 80) {
                            Glide.with(getActivity()).load(R.drawable.img_electricity_4).dontAnimate().into(mDataBinding.ivPhevResidue);
                            mDataBinding.tvPhevResiduePercentage.setText(number + "%");
                        } else if (number > 80 && number <= 99) {
                            Glide.with(getActivity()).load(R.drawable.img_electricity_5).dontAnimate().into(mDataBinding.ivPhevResidue);
                            mDataBinding.tvPhevResiduePercentage.setText(number + "%");
                        } else if (number >= 100) {
                            Glide.with(getActivity()).load(R.drawable.img_electricity_full).dontAnimate().into(mDataBinding.ivPhevResidue);
                            mDataBinding.tvPhevResiduePercentage.setText(number + "%");
                        } else {
                            Glide.with(getActivity()).load(emptyElectricityIcon).dontAnimate().into(mDataBinding.ivPhevResidue);
                            mDataBinding.tvPhevResiduePercentage.setText("暂无电量信息");
                        }
                    } else {
                        // The empty icon is shown only when nothing is cached, so a cached reading
                        // drawn by initDataBase stays on screen.
                        if (dataBaseHelper == null || !dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.ChargeRemainingAmount)) {
                            if (getActivity() != null) {
                                Glide.with(getActivity()).load(emptyElectricityIcon).dontAnimate().into(mDataBinding.ivPhevResidue);
                            }
                            mDataBinding.tvPhevResiduePercentage.setText("暂无电量信息");
                        }
                    }
                }
            }
            // 无充电信息且无存储数据时显示暂无电量
            else {
                if (dataBaseHelper == null || !dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.ChargeRemainingAmount)) {
                    if (getActivity() != null) {
                        Glide.with(getActivity()).load(emptyElectricityIcon).dontAnimate().into(mDataBinding.ivPhevResidue);
                    }
                    mDataBinding.tvPhevResiduePercentage.setText("暂无电量信息");
                }
            }
        }
        // 无充电信息且无存储数据时显示暂无电量
        else {
            if (dataBaseHelper == null || !dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.ChargeRemainingAmount)) {
                if (getActivity() != null) {
                    Glide.with(getActivity()).load(emptyElectricityIcon).dontAnimate().into(mDataBinding.ivPhevResidue);
                }
                mDataBinding.tvPhevResiduePercentage.setText("暂无电量信息");
            }
        }
        // The fuel section also waits for the update-time reply, because drivingMonitorList comes
        // only from that reply.
        if (haveUpdateTimeBean) {
            if (drivingMonitorList != null) {
                for (DrivingMonitorInfoItem data : drivingMonitorList) {
                    // Fuel bands: 21–100 full icon, 0–20 low icon, and anything else, or
                    // unparseable text, the empty icon. The text joins the raw value with the
                    // item's unit, so "15" with unit "%" shows the low icon and "15%".
                    if ("FUGAGE".equals(data.getType())) {
                        String number = data.getData();
                        if (number != null && !"".equals(number)) {
                            // 根据油量百分比展示不同油量状态
                            int litreNumber = -1;
                            try {
                                litreNumber = Integer.parseInt(number);
                            } catch (Exception e) {
                            }
                            if (litreNumber > 20 && litreNumber <= 100) {
                                Glide.with(getActivity()).load(R.drawable.img_fuel_full).dontAnimate().into(mDataBinding.ivPhevResidueOil);
                                mDataBinding.tvPhevResiduePercentageOil.setText(number + data.getUnit());
                            } else if (litreNumber >= 0 && litreNumber <= 20) {
                                Glide.with(getActivity()).load(R.drawable.img_fuel_deficiency).dontAnimate().into(mDataBinding.ivPhevResidueOil);
                                mDataBinding.tvPhevResiduePercentageOil.setText(number + data.getUnit());
                            } else {
                                Glide.with(getActivity()).load(R.drawable.img_fuel_empty).dontAnimate().into(mDataBinding.ivPhevResidueOil);
                                mDataBinding.tvPhevResiduePercentageOil.setText("暂无油量信息");
                            }
                        } else {
                            Glide.with(getActivity()).load(R.drawable.img_fuel_empty).dontAnimate().into(mDataBinding.ivPhevResidueOil);
                            mDataBinding.tvPhevResiduePercentageOil.setText("暂无油量信息");
                        }
                    }
                    // RAGE fills the hybrid range, TOFC the upper-right detail cell and ODO the
                    // total mileage. An empty value shows "-".
                    if ("RAGE".equals(data.getType())) {
                        if (data.getData() != null && !"".equals(data.getData())) {
                            mDataBinding.tvPhevEnduranceMileage.setText(data.getData());
                        } else {
                            mDataBinding.tvPhevEnduranceMileage.setText("-");
                        }
                    }
                    if ("TOFC".equals(data.getType())) {
                        if (data.getData() != null && !"".equals(data.getData())) {
                            mDataBinding.layoutVehicleDetail.tvTr.setText(data.getData());
                        } else {
                            mDataBinding.layoutVehicleDetail.tvTr.setText("-");
                        }
                    }
                    // 车辆详细数据更新ODO值
                    if ("ODO".equals(data.getType())) {
                        if (data.getData() != null && !"".equals(data.getData())) {
                            mDataBinding.tvPhevTotalMileage.setText(data.getData());
                        } else {
                            mDataBinding.tvPhevTotalMileage.setText("-");
                        }
                    }
                }

            } else {
                // The fuel placeholders replace the current text only when no oil data is cached.
                if (dataBaseHelper == null || !dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.OILINFO)) {
                    Glide.with(getActivity()).load(R.drawable.img_fuel_empty).dontAnimate().into(mDataBinding.ivPhevResidueOil);
                    mDataBinding.tvPhevResiduePercentageOil.setText("暂无油量信息");
                    mDataBinding.tvPhevEnduranceMileage.setText("-");
                    mDataBinding.tvPhevTotalMileage.setText("-");
                }
            }
        }
    }

    /**
     * 混动车
     *
     * @param chargePlugStatus     充电插头状态
     * @param chargeRemainingAmout 充电百分比
     * @param fage                 电动续航里程
     * @param drivingMonitorList   车辆工况数据
     */
    private void initPhevVehicle(String chargePlugStatus, String chargeRemainingAmout, String fage, List<DrivingMonitorInfoItem> drivingMonitorList) {
        // Replay variant, called by initDataBase with cached strings and by initUpdateTimeData
        // with the stored chargeInfo. Unlike the bean overload, it draws at once without waiting
        // for haveUpdateTimeBean and writes nothing to the cache.
        mDataBinding.layoutEntrance.linCharging.setVisibility(View.VISIBLE);
        // Rebuilding the shortcuts here makes sure the charging shortcut is offered, since isPhev
        // is already true whenever this is called.
        initControlList(controlNo);
        controlList = controlInstance.getControlList();
        mDataBinding.layoutEntrance.linRemoteCharging.setVisibility(View.VISIBLE);
        // 电动续航里程
        if (fage != null && !"".equals(fage)) {
            mDataBinding.layoutVehicleDetail.tvTl.setText(fage);
        } else {
            // A missing range leaves any text already drawn from the cache. "-" is shown only when
            // nothing is cached.
            if (dataBaseHelper == null || !dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.EvTravelableDistance)) {
                mDataBinding.layoutVehicleDetail.tvTl.setText("-");
            }
        }
        // 插头状态为0时表示充电中，否则根据电量百分比展示不同电量状态
        if ("0".equals(chargePlugStatus)) {
            if (getActivity() != null) {
                Glide.with(getActivity()).load(R.drawable.img_electricity_charging).dontAnimate().into(mDataBinding.ivPhevResidue);
            }
            mDataBinding.tvPhevResiduePercentage.setText("充电中");
        } else if (chargeRemainingAmout != null && !"".equals(chargeRemainingAmout) && getActivity() != null) {
            int number = -1;
            try {
                number = Integer.parseInt(chargeRemainingAmout);
            } catch (Exception e) {
            }
            // Uses the same battery bands as the bean overload: 0–20, 21–40, 41–60, 61–80, 81–99
            // and 100 or more. Negative or unparseable values show "no battery info".
            if (number >= 0 && number <= 20) {
                Glide.with(getActivity()).load(R.drawable.img_electricity_deficiency).dontAnimate().into(mDataBinding.ivPhevResidue);
                mDataBinding.tvPhevResiduePercentage.setText(number + "%");
            } else if (number > 20 && number <= 40) {
                Glide.with(getActivity()).load(R.drawable.img_electricity_2).dontAnimate().into(mDataBinding.ivPhevResidue);
                mDataBinding.tvPhevResiduePercentage.setText(number + "%");
            } else if (number > 40 && number <= 60) {
                Glide.with(getActivity()).load(R.drawable.img_electricity_3).dontAnimate().into(mDataBinding.ivPhevResidue);
                mDataBinding.tvPhevResiduePercentage.setText(number + "%");
            } else if (number > 60 && number <= 80) {
                Glide.with(getActivity()).load(R.drawable.img_electricity_4).dontAnimate().into(mDataBinding.ivPhevResidue);
                mDataBinding.tvPhevResiduePercentage.setText(number + "%");
            } else if (number > 80 && number <= 99) {
                Glide.with(getActivity()).load(R.drawable.img_electricity_5).dontAnimate().into(mDataBinding.ivPhevResidue);
                mDataBinding.tvPhevResiduePercentage.setText(number + "%");
            } else if (number >= 100) {
                Glide.with(getActivity()).load(R.drawable.img_electricity_full).dontAnimate().into(mDataBinding.ivPhevResidue);
                mDataBinding.tvPhevResiduePercentage.setText(number + "%");
            } else {
                Glide.with(getActivity()).load(R.drawable.img_electricity_empty).dontAnimate().into(mDataBinding.ivPhevResidue);
                mDataBinding.tvPhevResiduePercentage.setText("暂无电量信息");
            }
        } else {
            if (dataBaseHelper == null || !dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.ChargeRemainingAmount)) {
                if (getActivity() != null) {
                    Glide.with(getActivity()).load(R.drawable.img_electricity_empty).dontAnimate().into(mDataBinding.ivPhevResidue);
                }
                mDataBinding.tvPhevResiduePercentage.setText("暂无电量信息");
            }
        }
        // Uses the same fuel bands and the same RAGE, TOFC and ODO mapping as the bean overload.
        if (drivingMonitorList != null) {
            for (DrivingMonitorInfoItem data : drivingMonitorList) {
                if ("FUGAGE".equals(data.getType())) {
                    String number = data.getData();
                    if (number != null && !"".equals(number)) {
                        // 根据油量百分比展示不同油量状态
                        int litreNumber = -1;
                        try {
                            litreNumber = Integer.parseInt(number);
                        } catch (Exception e) {
                        }
                        if (litreNumber > 20 && litreNumber <= 100) {
                            Glide.with(getActivity()).load(R.drawable.img_fuel_full).dontAnimate().into(mDataBinding.ivPhevResidueOil);
                            mDataBinding.tvPhevResiduePercentageOil.setText(number + data.getUnit());
                        } else if (litreNumber >= 0 && litreNumber <= 20) {
                            Glide.with(getActivity()).load(R.drawable.img_fuel_deficiency).dontAnimate().into(mDataBinding.ivPhevResidueOil);
                            mDataBinding.tvPhevResiduePercentageOil.setText(number + data.getUnit());
                        } else {
                            Glide.with(getActivity()).load(R.drawable.img_fuel_empty).dontAnimate().into(mDataBinding.ivPhevResidueOil);
                            mDataBinding.tvPhevResiduePercentageOil.setText("暂无油量信息");
                        }
                    } else {
                        Glide.with(getActivity()).load(R.drawable.img_fuel_empty).dontAnimate().into(mDataBinding.ivPhevResidueOil);
                        mDataBinding.tvPhevResiduePercentageOil.setText("暂无油量信息");
                    }
                }
                if ("RAGE".equals(data.getType())) {
                    if (data.getData() != null && !"".equals(data.getData())) {
                        mDataBinding.tvPhevEnduranceMileage.setText(data.getData());
                    } else {
                        mDataBinding.tvPhevEnduranceMileage.setText("-");
                    }
                }
                if ("TOFC".equals(data.getType())) {
                    if (data.getData() != null && !"".equals(data.getData())) {
                        mDataBinding.layoutVehicleDetail.tvTr.setText(data.getData());
                    } else {
                        mDataBinding.layoutVehicleDetail.tvTr.setText("-");
                    }
                }
                // 车辆详细数据更新ODO值
                if ("ODO".equals(data.getType())) {
                    if (data.getData() != null && !"".equals(data.getData())) {
                        mDataBinding.tvPhevTotalMileage.setText(data.getData());
                    } else {
                        mDataBinding.tvPhevTotalMileage.setText("-");
                    }
                }
            }
        } else {
            // Without a list, the fuel placeholders are drawn only when no oil data is cached.
            if (dataBaseHelper == null || !dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.OILINFO)) {
                Glide.with(getActivity()).load(R.drawable.img_fuel_empty).dontAnimate().into(mDataBinding.ivPhevResidueOil);
                mDataBinding.tvPhevResiduePercentageOil.setText("暂无油量信息");
                mDataBinding.tvPhevEnduranceMileage.setText("-");
                mDataBinding.tvPhevTotalMileage.setText("-");
            }
        }
    }

    /**
     * Decides between electric and fuel for single-power cars from the EV flag in the reply. When
     * eConnect is null, nothing is drawn or cached here and the panels keep their earlier content.
     */
    private void checkSinglePowerVehicle(ContractAndEvInfoBean contractAndEvInfoBean) {
        EConnect eConnect = contractAndEvInfoBean.getEConnect();
        if (eConnect != null) {
            String isEvCar = eConnect.getIsEvCar();
            if (!"".equals(isEvCar)) {
                dataBaseHelper.addData(userGuid, vin, DataBaseHelper.ISEVCAR, isEvCar);
                // Only an EV flag of "1" counts as electric, and the flag is cached first so
                // initDataBase makes the same choice next start.
                if ("1".equals(isEvCar)) {
                    isEv = true;
                    if (eConnect.getEml() != null && eConnect.getEml().getVehicleInfo() != null && eConnect.getEml().getVehicleInfo().getChargeInfo() != null) {
                        chargeInfo = eConnect.getEml().getVehicleInfo().getChargeInfo();
                        // The electric panel is drawn now only if the update-time reply and its
                        // list already arrived. Otherwise initUpdateTimeData draws it from the
                        // chargeInfo stored here.
                        if (haveUpdateTimeBean && drivingMonitorList != null) {
                            initEvVehicleInfo(chargeInfo.getChargePlugStatus(), chargeInfo.getChargeRemainingAmount(), chargeInfo.getEvTravelableDistance(), chargeInfo.getEvDistanceAC());
                        }
                        // Charge values are cached after drawing, each only when not empty, as in
                        // the hybrid path.
                        if (!"".equals(chargeInfo.getEvDistanceAC())) {
                            dataBaseHelper.addData(userGuid, vin, DataBaseHelper.EV_Distance_AC, chargeInfo.getEvDistanceAC());
                        }

                        if (!"".equals(chargeInfo.getEvTravelableDistance())) {
                            dataBaseHelper.addData(userGuid, vin, DataBaseHelper.EvTravelableDistance, chargeInfo.getEvTravelableDistance());
                        }

                        if (!"".equals(chargeInfo.getChargePlugStatus())) {
                            dataBaseHelper.addData(userGuid, vin, DataBaseHelper.Charge_PlugStatus, chargeInfo.getChargePlugStatus());
                        }
                        if (!"".equals(chargeInfo.getChargeRemainingAmount())) {
                            dataBaseHelper.addData(userGuid, vin, DataBaseHelper.ChargeRemainingAmount, chargeInfo.getChargeRemainingAmount());
                        }
                    } else {
                        // An electric car without charge info is drawn at once with nulls, falling
                        // back to "-" unless cached values exist.
                        initEvVehicleInfo(null, null, null, null);
                    }
                } else {
                    // Any other EV flag, including empty, means a fuel car. drivingMonitorList may
                    // still be null here, in which case initOilVehicleInfo keeps the cached text.
                    isEv = false;
                    initOilVehicleInfo(drivingMonitorList);
                }
            } else {
                isEv = false;
                initOilVehicleInfo(drivingMonitorList);
            }
        }
    }

    /**
     * 设置入口
     *
     * @param gFlgList
     */
    private void initGFgData(GFlgList gFlgList) {
        // A DrBtnDisplay value of "1" swaps the warning entrance for the health-report entrance.
        // Otherwise the warning entrance shows only when the user's navi status is 1 or 2 and the
        // auth plan is 1 or 0, both read from AppMain's current user.
        if ("1".equals(gFlgList.getDrBtnDisplay())) {
            mDataBinding.layoutEntrance.linWarningNotification.setVisibility(View.GONE);
            mDataBinding.layoutEntrance.linHealthDiagnosisReport.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.layoutEntrance.linHealthDiagnosisReport.setVisibility(View.GONE);
            if (("1".equals(AppMain.getGBookUser().getNaviStatus()) || "2".equals(AppMain.getGBookUser().getNaviStatus()))
                    && ("1".equals(AppMain.getGBookUser().getAuthNaviPlan()) || "0".equals(AppMain.getGBookUser().getAuthNaviPlan()))) {
                mDataBinding.layoutEntrance.linWarningNotification.setVisibility(View.VISIBLE);
            } else {
                mDataBinding.layoutEntrance.linWarningNotification.setVisibility(View.GONE);
            }
        }
        // Each entrance follows its own flag, where only "1" shows it.
        if ("1".equals(gFlgList.getCarHomeFlg())) {
            mDataBinding.layoutEntrance.linHomeInterconnection.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.layoutEntrance.linHomeInterconnection.setVisibility(View.GONE);
        }
        // After the score entrance is set, the score page URL is Base64-decoded by transUrl into
        // SDSH5Url, which gotoIntelligentDrivingScore passes as the URL extra.
        if ("1".equals(gFlgList.getSdsBtnFlg())) {
            mDataBinding.layoutEntrance.linIntelligentDrivingScore.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.layoutEntrance.linIntelligentDrivingScore.setVisibility(View.GONE);
        }

        /* 设置智能驾驶评分页面URL */
        SDSH5Url = transUrl(gFlgList.getSdsH5Url());
    }

    /**
     * 纯油车
     *
     * @param oilInfoList
     */
    private void initOilVehicleInfo(List<DrivingMonitorInfoItem> oilInfoList) {
        // Draws the fuel panel and rebuilds the shortcuts without the charging entry, because isEv
        // and isPhev are false on every path that calls this.
        initControlList(controlNo);
        mDataBinding.relResiduePart.setVisibility(View.VISIBLE);
        mDataBinding.layoutEntrance.linRemoteCharging.setVisibility(View.GONE);
        // The icon is sized to 37×54 dp. Without an activity to convert units, fixed pixel sizes
        // of 74×108 are used, twice the dp values.
        int width = 0, height = 0;
        if (getActivity() != null) {
            width = ConversionTools.dip2px(getActivity(), 37);
            height = ConversionTools.dip2px(getActivity(), 54);
        } else {
            width = 74;
            height = 108;
        }
        if (oilInfoList != null) {
            for (DrivingMonitorInfoItem data : oilInfoList) {
                if ("FUGAGE".equals(data.getType())) {
                    String number = data.getData();
                    if (number != null && !"".equals(number)) {
                        // 根据油量百分比展示不同油量状态
                        int litreNumber = -1;
                        try {
                            litreNumber = Integer.parseInt(number);
                        } catch (Exception e) {
                        }
                        // Fuel bands match the hybrid ones, 21–100 full and 0–20 low. A value in
                        // either band fills both the detail cell and the residue panel with value
                        // plus unit, and hides the message line.
                        if (litreNumber > 20 && litreNumber <= 100) {
                            Glide.with(getActivity()).load(R.drawable.img_fuel_full).dontAnimate().override(width, height).into(mDataBinding.ivResidue);
                            mDataBinding.layoutVehicleDetail.tvTl.setText(number + data.getUnit());
                            mDataBinding.linResidue.setVisibility(View.VISIBLE);
                            mDataBinding.tvResiduePercentage.setText(number + data.getUnit());
                            mDataBinding.tvResidueType.setText("剩余油量");
                            mDataBinding.tvResidueMessage.setVisibility(View.INVISIBLE);
                        } else if (litreNumber >= 0 && litreNumber <= 20) {
                            Glide.with(getActivity()).load(R.drawable.img_fuel_deficiency).dontAnimate().override(width, height).into(mDataBinding.ivResidue);
                            mDataBinding.layoutVehicleDetail.tvTl.setText(number + data.getUnit());
                            mDataBinding.linResidue.setVisibility(View.VISIBLE);
                            mDataBinding.tvResiduePercentage.setText(number + data.getUnit());
                            mDataBinding.tvResidueType.setText("剩余油量");
                            mDataBinding.tvResidueMessage.setVisibility(View.INVISIBLE);
                        } else {
                            // An out-of-range or unparseable value hides the numbers, shows "no
                            // fuel info" and sets the detail cell to "-".
                            Glide.with(getActivity()).load(R.drawable.img_fuel_empty).dontAnimate().override(width, height).into(mDataBinding.ivResidue);
                            mDataBinding.linResidue.setVisibility(View.INVISIBLE);
                            mDataBinding.tvResidueMessage.setVisibility(View.VISIBLE);
                            mDataBinding.tvResidueMessage.setText("暂无油量信息");
                            mDataBinding.tvResidueMessage.setSelected(false);
                            mDataBinding.layoutVehicleDetail.tvTl.setText("-");
                        }
                    } else {
                        Glide.with(getActivity()).load(R.drawable.img_fuel_empty).dontAnimate().override(width, height).into(mDataBinding.ivResidue);
                        mDataBinding.linResidue.setVisibility(View.INVISIBLE);
                        mDataBinding.tvResidueMessage.setVisibility(View.VISIBLE);
                        mDataBinding.tvResidueMessage.setText("暂无油量信息");
                        mDataBinding.tvResidueMessage.setSelected(false);
                        mDataBinding.layoutVehicleDetail.tvTl.setText("-");
                    }
                }
                // RAGE fills both the header range and the upper-right detail cell, TOFC the
                // lower-right cell and ODO the lower-left cell.
                if ("RAGE".equals(data.getType())) {
                    if (data.getData() != null && !"".equals(data.getData())) {
                        mDataBinding.layoutVehicleDetail.tvTr.setText(data.getData());
                        mDataBinding.tvEnduranceMileage.setText(data.getData());
                    } else {
                        mDataBinding.layoutVehicleDetail.tvTr.setText("-");
                        mDataBinding.tvEnduranceMileage.setText("-");
                    }
                }
                if ("TOFC".equals(data.getType())) {
                    if (data.getData() != null && !"".equals(data.getData())) {
                        mDataBinding.layoutVehicleDetail.tvBr.setText(data.getData());
                    } else {
                        mDataBinding.layoutVehicleDetail.tvBr.setText("-");
                    }
                }
                // 车辆详细数据更新ODO值
                if ("ODO".equals(data.getType())) {
                    if (data.getData() != null && !"".equals(data.getData())) {
                        mDataBinding.layoutVehicleDetail.tvBl.setText(data.getData());
                    } else {
                        mDataBinding.layoutVehicleDetail.tvBl.setText("-");
                    }
                }
            }
        } else {
            // Without a list, the empty state is drawn only when no oil data is cached, so cached
            // text from initDataBase survives.
            if (dataBaseHelper == null || !dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.OILINFO)) {
                Glide.with(getActivity()).load(R.drawable.img_fuel_empty).dontAnimate().override(width, height).into(mDataBinding.ivResidue);
                mDataBinding.linResidue.setVisibility(View.INVISIBLE);
                mDataBinding.tvResidueMessage.setVisibility(View.VISIBLE);
                mDataBinding.tvResidueMessage.setText("暂无油量信息");
                mDataBinding.tvResidueMessage.setSelected(false);
                mDataBinding.layoutVehicleDetail.tvTl.setText("-");
            }
        }
        // The fuel labels are applied on every call, and the charging entrance is hidden, undoing
        // any earlier electric layout.
        mDataBinding.layoutVehicleDetail.tvTlUnit.setText(getResources().getString(R.string.remaining_oil_quantity));
        mDataBinding.layoutVehicleDetail.tvTrUnit.setText(getResources().getString(R.string.endurance_mileage_unit));
        mDataBinding.layoutVehicleDetail.tvBrUnit.setText(getResources().getString(R.string.average_fuel_consumption));
        mDataBinding.layoutEntrance.linCharging.setVisibility(View.GONE);
    }

    /**
     * 新能源车
     *
     * @param plugStatus
     * @param remainingAmout
     * @param distance
     * @param distanceAc
     */
    private void initEvVehicleInfo(String plugStatus, String remainingAmout, String distance, String distanceAc) {
        // Draws the electric panel and shows both charging entrances, rebuilding the shortcuts so
        // the charging control is added while isEv is true.
        mDataBinding.relResiduePart.setVisibility(View.VISIBLE);
        mDataBinding.layoutEntrance.linCharging.setVisibility(View.VISIBLE);
        initControlList(controlNo);
        controlList = controlInstance.getControlList();
        mDataBinding.layoutEntrance.linRemoteCharging.setVisibility(View.VISIBLE);
        // The battery icon is sized to 51×28 dp, with fixed pixel sizes of 102×56 used when no
        // activity is attached.
        int width = 0, height = 0;
        if (getActivity() != null) {
            width = ConversionTools.dip2px(getActivity(), 51);
            height = ConversionTools.dip2px(getActivity(), 28);
        } else {
            width = 102;
            height = 56;
        }
        // 插头状态为0时表示充电中，否则根据电量百分比展示不同电量状态
        if ("0".equals(plugStatus)) {
            // Plug status "0" shows the charging icon and message and hides the percentage, while
            // the detail cell still shows the level when it parses. For example, "80" shows "80%".
            Glide.with(getActivity()).load(R.drawable.img_electricity_charging).dontAnimate().override(width, height).into(mDataBinding.ivResidue);
            mDataBinding.linResidue.setVisibility(View.INVISIBLE);
            mDataBinding.tvResidueMessage.setVisibility(View.VISIBLE);
            mDataBinding.tvResidueMessage.setText("充电中");
            if (remainingAmout != null && !"".equals(remainingAmout)) {
                try {
                    int number = Integer.parseInt(remainingAmout);
                    mDataBinding.layoutVehicleDetail.tvTl.setText(number + "%");
                } catch (Exception e) {
                    mDataBinding.layoutVehicleDetail.tvTl.setText("-");
                }
            } else {
                if (dataBaseHelper == null || !dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.ChargeRemainingAmount)) {
                    mDataBinding.layoutVehicleDetail.tvTl.setText("-");
                }
            }
            // The charging message is marked selected, while every "no info" message sets selected
            // to false, so the layout can style the two states apart.
            mDataBinding.tvResidueMessage.setSelected(true);
        } else if (remainingAmout != null && !"".equals(remainingAmout)) {
            int number = -1;
            try {
                number = Integer.parseInt(remainingAmout);
            } catch (Exception e) {
            }
            // Battery bands are 0–20, 21–40, 41–60, 61–80, 81–99 and 100 or more, each filling the
            // detail cell and residue panel with "n%". Negative or unparseable values show "no
            // battery info" and "-".
            if (number >= 0 && number <= 20) {
                Glide.with(getActivity()).load(R.drawable.img_electricity_deficiency).dontAnimate().override(width, height).into(mDataBinding.ivResidue);
                mDataBinding.layoutVehicleDetail.tvTl.setText(number + "%");
                mDataBinding.linResidue.setVisibility(View.VISIBLE);
                mDataBinding.tvResiduePercentage.setText(number + "%");
                mDataBinding.tvResidueType.setText("电池电量");
                mDataBinding.tvResidueMessage.setVisibility(View.INVISIBLE);
            } else if (number > 20 && number <= 40) {
                Glide.with(getActivity()).load(R.drawable.img_electricity_2).dontAnimate().override(width, height).into(mDataBinding.ivResidue);
                mDataBinding.layoutVehicleDetail.tvTl.setText(number + "%");
                mDataBinding.linResidue.setVisibility(View.VISIBLE);
                mDataBinding.tvResiduePercentage.setText(number + "%");
                mDataBinding.tvResidueType.setText("电池电量");
                mDataBinding.tvResidueMessage.setVisibility(View.INVISIBLE);
            } else if (number > 40 && number <= 60) {
                Glide.with(getActivity()).load(R.drawable.img_electricity_3).dontAnimate().override(width, height).into(mDataBinding.ivResidue);
                mDataBinding.layoutVehicleDetail.tvTl.setText(number + "%");
                mDataBinding.linResidue.setVisibility(View.VISIBLE);
                mDataBinding.tvResiduePercentage.setText(number + "%");
                mDataBinding.tvResidueType.setText("电池电量");
                mDataBinding.tvResidueMessage.setVisibility(View.INVISIBLE);
            } else if (number > 60 && number <= 80) {
                Glide.with(getActivity()).load(R.drawable.img_electricity_4).dontAnimate().override(width, height).into(mDataBinding.ivResidue);
                mDataBinding.layoutVehicleDetail.tvTl.setText(number + "%");
                mDataBinding.linResidue.setVisibility(View.VISIBLE);
                mDataBinding.tvResiduePercentage.setText(number + "%");
                mDataBinding.tvResidueType.setText("电池电量");
                mDataBinding.tvResidueMessage.setVisibility(View.INVISIBLE);
            } else if (number > 80 && number <= 99) {
                Glide.with(getActivity()).load(R.drawable.img_electricity_5).dontAnimate().override(width, height).into(mDataBinding.ivResidue);
                mDataBinding.layoutVehicleDetail.tvTl.setText(number + "%");
                mDataBinding.linResidue.setVisibility(View.VISIBLE);
                mDataBinding.tvResiduePercentage.setText(number + "%");
                mDataBinding.tvResidueType.setText("电池电量");
                mDataBinding.tvResidueMessage.setVisibility(View.INVISIBLE);
            } else if (number >= 100) {
                Glide.with(getActivity()).load(R.drawable.img_electricity_full).dontAnimate().override(width, height).into(mDataBinding.ivResidue);
                mDataBinding.layoutVehicleDetail.tvTl.setText(number + "%");
                mDataBinding.linResidue.setVisibility(View.VISIBLE);
                mDataBinding.tvResiduePercentage.setText(number + "%");
                mDataBinding.tvResidueType.setText("电池电量");
                mDataBinding.tvResidueMessage.setVisibility(View.INVISIBLE);
            } else {
                Glide.with(getActivity()).load(R.drawable.img_electricity_empty).dontAnimate().override(width, height).into(mDataBinding.ivResidue);
                mDataBinding.linResidue.setVisibility(View.INVISIBLE);
                mDataBinding.tvResidueMessage.setVisibility(View.VISIBLE);
                mDataBinding.tvResidueMessage.setText("暂无电量信息");
                mDataBinding.tvResidueMessage.setSelected(false);
                mDataBinding.layoutVehicleDetail.tvTl.setText("-");
            }
        } else {
            // With no level in the reply, the empty state is drawn only when no level is cached.
            if (dataBaseHelper == null || !dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.ChargeRemainingAmount)) {
                Glide.with(getActivity()).load(R.drawable.img_electricity_empty).dontAnimate().override(width, height).into(mDataBinding.ivResidue);
                mDataBinding.linResidue.setVisibility(View.INVISIBLE);
                mDataBinding.tvResidueMessage.setVisibility(View.VISIBLE);
                mDataBinding.tvResidueMessage.setText("暂无电量信息");
                mDataBinding.tvResidueMessage.setSelected(false);
                mDataBinding.layoutVehicleDetail.tvTl.setText("-");
            }

        }

        // The range goes to both the header and the upper-right cell, labelled as AC-off range.
        // The AC range goes to the lower-right cell. A missing value keeps cached text, or shows
        // "-" when nothing is cached.
        if (distance != null && !"".equals(distance)) {
            mDataBinding.tvEnduranceMileage.setText(distance);
            mDataBinding.layoutVehicleDetail.tvTr.setText(distance);
        } else {
            if (dataBaseHelper == null || !dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.EvTravelableDistance)) {
                mDataBinding.tvEnduranceMileage.setText("-");
                mDataBinding.layoutVehicleDetail.tvTr.setText("-");
            }
        }
        if (distanceAc != null && !"".equals(distanceAc)) {
            mDataBinding.layoutVehicleDetail.tvBr.setText(distanceAc);
        } else {
            if (dataBaseHelper == null || !dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.EV_Distance_AC)) {
                mDataBinding.layoutVehicleDetail.tvBr.setText("-");
            }

        }
        // The electric labels are applied last, overriding whichever layout was drawn before.
        mDataBinding.layoutVehicleDetail.tvTlUnit.setText(getResources().getString(R.string.remaining_electricity_quantity));
        mDataBinding.layoutVehicleDetail.tvTrUnit.setText(getResources().getString(R.string.ac_off_endurance_mileage));
        mDataBinding.layoutVehicleDetail.tvBrUnit.setText(getResources().getString(R.string.ac_on_endurance_mileage));
    }

    /**
     * 展示车辆更新时间和详细信息
     */
    public void showVehicleDetail() {
        // 采用翻转动画展示车辆详细信息
        ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(mDataBinding.relVehicleHeader, "rotationY", 0.0f, 90.0f);
        // The flip runs in two 500 ms halves. The header turns 0→90° until it is edge-on, the
        // detail face is sized and shown at that point, then a second animator turns it −90→0°, so
        // the swap is hidden mid-turn.
        headerAnimator.setDuration(500);
        headerAnimator.setInterpolator(new LinearInterpolator());
        ObjectAnimator headerAnimatorRe = ObjectAnimator.ofFloat(mDataBinding.relVehicleHeader, "rotationY", -90.0f, 0.0f);
        headerAnimatorRe.setDuration(500);
        headerAnimatorRe.setInterpolator(new LinearInterpolator());
        // The shown flag changes only when the second half ends, which is the moment onClick's
        // toggle starts hiding instead of showing.
        headerAnimatorRe.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isVehicleDetailShow = true;
            }
        });
        headerAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // The detail face takes the header's current height, so swapping faces does not
                // change the header area's size.
                int height = mDataBinding.relVehicleHeader.getHeight();
                ViewGroup.LayoutParams params = mDataBinding.layoutVehicleDetail.relDetail.getLayoutParams();
                params.height = height;
                mDataBinding.layoutVehicleDetail.relDetail.setLayoutParams(params);
                mDataBinding.layoutVehicleDetail.relDetail.setVisibility(View.VISIBLE);
                headerAnimatorRe.start();
            }
        });
        headerAnimator.start();
    }

    /**
     * 隐藏车辆详细信息
     */
    private void hideVehicleDetail() {
        // Mirrors showVehicleDetail: at the 90° midpoint the detail face is hidden, and the flag
        // is cleared when the return half ends.
        ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(mDataBinding.relVehicleHeader, "rotationY", 0.0f, 90.0f);
        headerAnimator.setDuration(500);
        headerAnimator.setInterpolator(new LinearInterpolator());
        final ObjectAnimator headerAnimatorRe = ObjectAnimator.ofFloat(mDataBinding.relVehicleHeader, "rotationY", -90.0f, 0.0f);
        headerAnimatorRe.setDuration(500);
        headerAnimatorRe.setInterpolator(new LinearInterpolator());
        headerAnimatorRe.addListener(new AnimatorListenerAdapter() { // 动画监听
            public void onAnimationEnd(Animator animation) {
                isVehicleDetailShow = false;
            }
        });
        headerAnimator.addListener(new AnimatorListenerAdapter() { // 动画监听
            public void onAnimationEnd(Animator animation) {
                mDataBinding.layoutVehicleDetail.relDetail.setVisibility(View.GONE);
                headerAnimatorRe.start();
            }
        });
        headerAnimator.start();
    }

    /**
     * Copies the contract reply into a fresh Gbook17ContractBean for the customer-service form.
     * CODE is set only when a result exists, and the flag fields only when the flag list exists,
     * so they stay unset otherwise.
     */
    private void receive17GetContract(ContractAndEvInfoBean contractAndEvInfoBean) {
        contractBean = new Gbook17ContractBean();
        if (contractAndEvInfoBean.getResult() != null) {
            contractBean.setCODE(contractAndEvInfoBean.getResult().getCode());
        }
        contractBean.setPAYMENT_FLG(contractAndEvInfoBean.getPaymentFlg());
        contractBean.setMESSAGE(contractAndEvInfoBean.getMessage());
        if (contractAndEvInfoBean.getgFlgList() != null) {
            GFlgList list = contractAndEvInfoBean.getgFlgList();
            contractBean.setGBOOK_CENTER(list.getgBookCenter());
            contractBean.setOPERATOR_SERVICE(list.getOperatorService());
            contractBean.setCHANGE_PHONE(list.getChangePhone());
            contractBean.setMESSAGE_LIST(list.getMessageList());
            contractBean.setG_RENEW(list.getgRenew());
            contractBean.setCAR_HOME_FLG(list.getCarHomeFlg());
            contractBean.setDRBTN_DISPLAY(list.getDrBtnDisplay());
            contractBean.setSDSBTN_FLG(list.getSdsBtnFlg());
            contractBean.setSDSH5_URL(list.getSdsH5Url());

        }
    }

    /**
     * 回到前台运行该方法
     */
    @Override
    public void onResume() {
        // On every resume, the cached shortcut setting is reapplied. dataBaseHelper is assigned in
        // initData, which therefore must have run first.
        super.onResume();
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.CONTROLNO)) {
            controlNo = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.CONTROLNO);
            initControlList(controlNo);
        }
        // After the guide, each resume scrolls to the top and starts a full refresh, so all home
        // requests run again whenever the screen returns.
        if (!isFirst) {
            mDataBinding.scrollView.scrollTo(0, 0);
            mDataBinding.refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // The pending unread-count request is cancelled before the views go away, so its callbacks
        // do not update a destroyed view.
        if (pushUnreadSubscription != null) {
            pushUnreadSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * 展示常用操作引导蒙版
     */
    private void showCommonOperationGuide() {
        // First guide step, highlighting the shortcut list with a transparent mask. When it is
        // dismissed, the adapter is told the guide is over and the control-setting step follows.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(mDataBinding.rvShortcut)
                .setAlpha(0)
                .setHighTargetCorner(20)
                .setHighTargetPadding(0);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                vehicleControlAdapter.guideDismiss();
                showControlSettingGuide();
            }
        });
        builder.addComponent(new CommonOperationComponent());
        builder.createGuide().show(getActivity());
    }

    private void showControlSettingGuide() {
        GuideBuilder builder = new GuideBuilder();
        // Second step, with a dim mask of alpha 150. The negative left and right padding narrows
        // the highlight to less than the entrance's width.
        builder.setTargetView(mDataBinding.layoutEntrance.linVehicleControlSetting)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPaddingLeft(-20)
                .setHighTargetPaddingRight(-20);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showVehicleInfoGuide();
            }
        });
        builder.addComponent(new ControlSettingComponent());
        builder.createGuide().show(getActivity());
    }

    private void showVehicleInfoGuide() {
        GuideBuilder builder = new GuideBuilder();
        // Last step, highlighting the vehicle image. Dismissing it finishes the guide and switches
        // the screen to real data.
        builder.setTargetView(mDataBinding.ivVehicle)
                .setAlpha(0)
                .setHighTargetCorner(20)
                .setHighTargetPadding(0);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // The guide-seen flag is saved before the requests start, so the next initView
                // skips the guide and uses the cache.
                isFirst = false;
                if (getActivity() != null) {
                    VehicleSpHelp.setVehicleSp(getActivity(), "homeIsFirst");
                }
                requestVehicleInfo();
                // The profile dialog appears once: it shows while cloudOpenFirst reads true, then
                // the flag is written with the same setter used for homeIsFirst.
                if (VehicleSpHelp.getVehicleSp(getActivity(), "cloudOpenFirst")) {
                    userProfileDialog.showDialog(mUserProfileListener);
                    VehicleSpHelp.setVehicleSp(getActivity(), "cloudOpenFirst");
                }
                // The sample time, range and guide-only entrances are cleared so no sample value
                // stays visible while the real replies load.
                mDataBinding.tvUpdateTime.setText("");
                mDataBinding.tvEnduranceMileage.setText("-");
                mDataBinding.relResiduePart.setVisibility(View.GONE);
                // 默认隐藏车辆状况确认
                mDataBinding.layoutEntrance.linHealthDiagnosisReportGuide.setVisibility(View.GONE);
                mDataBinding.layoutEntrance.linVehicleConditionConfirmation.setVisibility(View.GONE);
            }
        });
        builder.addComponent(new VehicleInfoComponent());
        builder.createGuide().show(getActivity());
    }

    /************** 起始页面跳转 *************/
    /**
     * 创建车牌
     */
    private void gotoGenerate() {
        // Opens the user-profile form. A login-check only happens for the actions that set
        // activityActionFlg.
        FormItem item = new FormItem("action_user_profile");
        //Jump
        gotoNextForm(item);
    }

    /**
     * 远程泊车
     */
    private void gotoRemoteParking() {
        // Needs two service values: G1915 is used as a link and G1916 as a package name. If either
        // is empty, nothing happens. An installed package is launched as a new task; otherwise the
        // link is opened with ACTION_VIEW, and any exception from either start is swallowed.
        String parkingOpenApplink = GbmoInterface.getServiceUrl("G1915");
        if (parkingOpenApplink == null || "".equals(parkingOpenApplink)) {
            return;
        }
        String packgeName = GbmoInterface.getServiceUrl("G1916");
        if (packgeName == null || "".equals(packgeName)) {
            return;
        }
        try {
            // 判断pkg是否存在
            if (getActivity() != null && isAvilible(getActivity(), packgeName)) {
                PackageManager packageManager = getActivity().getPackageManager();
                // 获取启动该软件的intent
                Intent openlink = packageManager.getLaunchIntentForPackage(packgeName);
                // getLaunchIntentForPackage returns null for a package without a launcher
                // activity, in which case nothing is started.
                if (openlink != null) {
                    // 以新任务启动
                    openlink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(openlink);
                }
            } else {
                Uri uri = Uri.parse(parkingOpenApplink);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 判断软件有没有被安装
     *
     * @param context
     * @param packgeName
     * @return 有安装@true 没有安装@false
     */
    private boolean isAvilible(Context context, String packgeName) {
        // Checks whether a package is installed by scanning every package PackageManager returns
        // for an exact name match.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packgeName);
    }

    /**
     * 客户服务
     */
    public void gotoCustomerService() {
        // Marks this navigation as a tab action, which makes every later gotoNextForm skip the
        // login check, then opens owners-desk. prepareNextFormParams attaches contractBean to it.
        if (AppMain.onOff.equals("1") && getTracker() != null) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/aicheshouyelianxikefu"))
                    .title("aicheshouyelianxikefu")
                    .dimension(2, "aicheshouyelianxikefu")
                    .with(getTracker());
        }
        FormItem item = new FormItem("owners-desk");
        tabActionFlg = true;
        tempLastAction = "g-book";
        //Jump
        gotoNextForm(item);
    }

    /**
     * 信息通知
     */
    private void gotoInformationNotification() {
        if (AppMain.onOff.equals("1") && getTracker() != null) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/aicheshouyexitongsixin"))
                    .title("aicheshouyexitongsixin")
                    .dimension(2, "aicheshouyexitongsixin")
                    .with(getTracker());
        }
        // The notice screen is opened directly with an Intent, bypassing ActivityFactory and the
        // login check.
        startActivity(new Intent(getActivity(), MvNoticeTopActivity.class));
    }

    /**
     * 扫一扫
     */
    public void gotoScanCode() {
        if (AppMain.onOff.equals("1") && getTracker() != null) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/aicheshouyesaoyisao"))
                    .title("aicheshouyesaoyisao")
                    .dimension(2, "aicheshouyesaoyisao")
                    .with(getTracker());
        }
        // The extras tell the scan screen it was opened from the vehicle home and should not go
        // back.
        Intent intent = new Intent(getActivity(), ScanCodeActivity.class);
        intent.putExtra("formVehicleHome", true);
        intent.putExtra("isGoBack", false);
        startActivity(intent);
    }

    /**
     * 停车地点
     */
    public void gotoMyCarLocation() {
        // Stores the real target in itemLoginCheck and requests login-check. gotoNextForm then
        // opens the target directly if AppMain already allows it.
        itemLoginCheck = "car-finder-top";
        FormItem item = new FormItem("login-check");
        activityActionFlg = true;
        //Jump
        gotoNextForm(item);
    }

    /**
     * 控车设置
     */
    public void gotoVehicleControl() {
        if (AppMain.onOff.equals("1") && getTracker() != null) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/aicheshouyekongcheshezhi"))
                    .title("aicheshouyekongcheshezhi")
                    .dimension(2, "aicheshouyekongcheshezhi")
                    .with(getTracker());
        }
        // The vehicle-control screen gets the current type flags, which come from the last reply
        // or the cache.
        Intent intent = new Intent(getActivity(), VehicleControlActivity.class);
        intent.putExtra("isEvCar", isEv);
        intent.putExtra("isPhevCar", isPhev);
        startActivity(intent);
    }

    /**
     * 远程充电
     */
    public void gotoRemoteCharging() {
        // Charging goes through judegRegister, which goes straight to activityJump with the
        // charging type.
        judegRegister("CHARGING_USERREGISTER");
    }

    /**
     * 充电站检索
     */
    public void gotoChargingStationRetrieval() {
        if (!Utils.isFastClick()) {
            judegRegister("MAP_USERREGISTER");
        }
    }

    /**
     * 远程空调
     */
    public void gotoRemoteAirConditioning() {
        // Starts the asynchronous car-info request. Navigation happens only inside its result
        // handler.
        getCarInfo();
    }

    /**
     * 能耗履历
     */
    public void gotoEnergyConsumptionResume() {
        // Opens energy history only when the EHISTORYONOFF service value is "1". Otherwise
        // DialogHint shows a suspension notice under the EHISTORYWARNMSG key, with the inline text
        // as its fallback.
        if (("1").equals(GbmoInterface.getServiceVal("EHISTORYONOFF"))) {
            FormItem item = new FormItem("ecological_history");
            // Jump
            gotoNextForm(item);
        } else {
            DialogHint.showTipsDialog(getActivity(), null,
                    "EHISTORYWARNMSG", "自2021年10月29日起，我们将对健康诊断报告服务、智能驾驶评分服务、能耗履历服务进行平台技术调整，"
                            + "调整期间上述服务将暂停提供，后续更新信息还请随时关注。如有其他疑问请致电智行互联服务中心。");
        }

    }

    /**
     * 健康诊断报告
     */
    public void gotoHealthDiagnosisReport() {
        // The health-report entrance opens the userinfo_perfect form. This is used for both the
        // real and the guide-only entrance.
        FormItem item = new FormItem("userinfo_perfect");
        //Jump
        gotoNextForm(item);
    }

    /**
     * 警报通知
     */
    public void gotoWarningNotification() {
        // Sets the shared tempLastAction before opening the warning notice form.
        FormItem item = new FormItem("warning_notice");
        tempLastAction = "g-book";
        //Jump
        gotoNextForm(item);
    }

    /**
     * 车况确认
     */
    public void gotoRemoteCheck() {
        // Same login-check pattern as the parking location. prepareNextFormParams adds isEvCar for
        // this target.
        itemLoginCheck = "mycar-remote-check";
        FormItem item = new FormItem("login-check");
        activityActionFlg = true;
        //Jump
        gotoNextForm(item);
    }

    /**
     * 我的车辆设置
     */
    public void gotoMyCarSetting() {
        // Opens the userinfoperect_nocar form with no extra parameters.
        FormItem item = new FormItem("userinfoperect_nocar");
        //Jump
        gotoNextForm(item);
    }


    /**
     * 启动百度互联
     */
    public void gotoHomeInterconnection() {
        // The B2005 request posts its reply to this main-thread handler as what 0 with the XML
        // string. Code 0B2000 opens the device list when isagree_welcome is "1" and the agreement
        // form otherwise; any other code does nothing.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    HomelinkAgreementStatusBean mHomelinkAgreementStatusBean = new HomelinkAgreementStatusBean();
                    String resultCode = HomeLinkConnector.getInstance().ReceiveAgreementStatus((String) msg.obj, mHomelinkAgreementStatusBean);
                    if ((resultCode).equals("0B2000")) {
                        if (mHomelinkAgreementStatusBean.getIsagree_welcome().equals("1")) {
                            FormItem item = new FormItem("homelink_list");
                            //Jump
                            gotoNextForm(item);
                        } else {
                            FormItem item = new FormItem("homelink_agreement");
                            //Jump
                            gotoNextForm(item);
                        }

                    }
                }
            }
        };
        new AsyncTaskManager(getActivity(), "B2005", handler, true).execute(new String[]{});
    }

    /**
     * 智能驾驶评分
     */
    public void gotoIntelligentDrivingScore() {
        // Opens the score page with the decoded SDSH5Url only when the SDSONOFF service value is
        // "1". Otherwise a suspension notice is shown under the SDSWARNMSG key.
        if (("1").equals(GbmoInterface.getServiceVal("SDSONOFF"))) {
            FormItem item = new FormItem("action_gbook_sds");
            Bundle params = ActivityFactory.getInstance().prepareNextFormParams(item);
            params.putString("URL", SDSH5Url);
            ActivityFactory.getInstance().gotoNextForm(getActivity(), params);
        } else {
            DialogHint.showTipsDialog(getActivity(), null,
                    "SDSWARNMSG", "自2021年10月29日起，我们将对健康诊断报告服务、智能驾驶评分服务、能耗履历服务进行平台技术调整，"
                            + "调整期间上述服务将暂停提供，后续更新信息还请随时关注。如有其他疑问请致电智行互联服务中心。");
        }

    }

    /**
     * 安全驾驶评分
     */
    public void gotoSafeDrivingScore() {
        // The position extra is true unless the insurance flag is "1". The local isFirst hides the
        // field of the same name inside this method.
        FormItem item = new FormItem("g-book_integral_new_one");
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(item);
        boolean isFirst = !insuranceFlag.equals("1");
        params.putBoolean("position", isFirst);
        ActivityFactory.getInstance().gotoNextForm(getActivity(), params);
    }

    /**
     * Routes every form navigation through ActivityFactory. When tabActionFlg is false and a
     * login-check was requested, AppMain.isAuthorizationChecked(itemLoginCheck) decides: true
     * opens the target form itself, false opens login-check with the target stored under
     * lastAction.
     */
    protected void gotoNextForm(FormItem item) {
        Bundle params;
        if (!tabActionFlg) {
            if (activityActionFlg && item.getAction().equals("login-check")) {
                if (AppMain.isAuthorizationChecked(itemLoginCheck)) { //登陆验证
                    if (itemLoginCheck.equals("mycar-remote-check")) {
                        // activityActionFlg is still true here, but the item is the target, not
                        // login-check. For mycar-remote-check, prepareNextFormParams therefore
                        // takes its second branch and adds isEvCar.
                        params = prepareNextFormParams(new FormItem(itemLoginCheck));
                        ActivityFactory.getInstance().gotoNextForm(getActivity(), params);
                    } else {
                        params = prepareNextFormParams(new FormItem(itemLoginCheck));
                        ActivityFactory.getInstance().gotoNextForm(getActivity(), params);
                    }
                } else {
                    params = prepareNextFormParams(item);
                    ActivityFactory.getInstance().gotoNextForm(getActivity(), params);
                }
            } else {
                params = prepareNextFormParams(item);
                ActivityFactory.getInstance().gotoNextForm(getActivity(), params);
            }
        } else {
            params = prepareNextFormParams(item);
            ActivityFactory.getInstance().gotoNextForm(getActivity(), params);
        }
    }

    /**
     * Adds the extras each target needs, then clears activityActionFlg, so the flag covers exactly
     * one navigation. For example, an unauthorized gotoRemoteCheck gives
     * lastAction=mycar-remote-check and isEvCar=isEv||isPhev on the login-check bundle.
     */
    protected Bundle prepareNextFormParams(FormItem item) {
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(item);
        if (activityActionFlg && item.getAction().equals("login-check")) { //登陆验证
            params.putString(PARAM_LAST_ACTION, itemLoginCheck);
            if (itemLoginCheck.equals("mycar-remote-check")) {
                if (isEv || isPhev) {
                    params.putBoolean("isEvCar", true);
                } else {
                    params.putBoolean("isEvCar", false);
                }
            }
        } else if (item.getAction().equals("mycar-remote-check")) {
            if (isEv || isPhev) {
                params.putBoolean("isEvCar", true);
            } else {
                params.putBoolean("isEvCar", false);
            }
        } else if (item.getAction().equals("owners-desk")) { // 客服中心
            // The customer-service form receives the contract copy, which is null until the first
            // contract reply has arrived.
            params.putSerializable("Gbook17ContractBean", contractBean);
        } else if (item.getAction().equals("charging_station_map")) {
            // The charging map receives the hybrid flag, so it can tell hybrids apart from pure
            // electric cars.
            params.putBoolean("isPhevCar", isPhev);
        }
        activityActionFlg = false;
        return params;
    }
    @Override
    public Tracker getTracker() {
        // The tracker comes from the AppMain application object and is null when the fragment is
        // detached.
        if (getActivity() != null) {
            return (((AppMain) getActivity().getApplication()).getTracker());
        }
        return null;
    }

    /**
     * 点击控车btn的 判断
     *
     * @param type
     */
    private void judegRegister(String type) {
        // Passes the type straight to activityJump, with no check of its own.
        activityJump(type);
    }

    /**
     * 根据类型跳转
     */
    private void activityJump(String type) {
        // Charging opens remote_charging. The map needs PermissionHelp checks 3, 4, 11 and 12 all
        // to pass; otherwise permission group 13 is requested and the map does not open on this
        // tap.
        Bundle params ;
        if ("CHARGING_USERREGISTER".equals(type)) {
            params = prepareNextFormParams(new FormItem("remote_charging"));
            ActivityFactory.getInstance().gotoNextForm(getActivity(), params);
        } else if ("MAP_USERREGISTER".equals(type)) {
            if (getActivity() != null && PermissionHelp.checkPermission(getActivity(), 3) &&
                    PermissionHelp.checkPermission(getActivity(), 4) &&
                    PermissionHelp.checkPermission(getActivity(), 11) &&
                    PermissionHelp.checkPermission(getActivity(), 12)) {
                params = prepareNextFormParams(new FormItem("charging_station_map"));
                ActivityFactory.getInstance().gotoNextForm(getActivity(), params);
            } else {
                PermissionHelp.requestPermission(getActivity(), 13,
                        "位置权限和存储权限", null);
            }
        }
    }

    /**
     * 获取车辆信息并跳转远程空调相关页面
     */
    private void getCarInfo() {
        // E8001 replies with XML. A 0E8000 reply is converted to JSON, then EmlBean, then CarInfo.
        // If the return code is 000000 and HVAC mode and signal are present, mode 1 with signal 0
        // and blower status 1–3 opens remote_operation with the CarInfo; every other case opens
        // remote_air_conditioner with the set temperature.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (code.equals("0E8000")) {
                        XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj).forceList("").build();
                        EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                        CarInfo carInfo = null;
                        try {
                            Gson gson = new Gson();
                            // The EML part is turned back into JSON and read as CarInfo. Any
                            // exception leaves carInfo null, so no screen opens.
                            String emlData = gson.toJson(emlBean.getSPML().getEML());
                            carInfo = gson.fromJson(emlData, CarInfo.class);
                        } catch (Exception e) {

                        }
                        if (carInfo != null) {
                            // 设置返回码，随bundle传到下个界面
                            carInfo.setCode(code);
                            if (carInfo.getReturnCode() != null && carInfo.getReturnCode().equals("000000") &&
                                    carInfo.getVehicleInfo() != null && carInfo.getVehicleInfo().getRemoteHvacInfo() != null &&
                                    carInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacMode() != null &&
                                    carInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacProhibitionSignal() != null) {

                                String mode = carInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacMode();
                                String signal = carInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacProhibitionSignal();
                                FormItem item;
                                Bundle params;
                                if (mode.equals("1") && signal.equals("0")) {
                                    if (carInfo.getVehicleInfo() != null && carInfo.getVehicleInfo().getRemoteHvacInfo() != null) {

                                        String blowerStatus = carInfo.getVehicleInfo().getRemoteHvacInfo().getBlowerStatus();
                                        if (blowerStatus.equals("1") || blowerStatus.equals("2") ||
                                                blowerStatus.equals("3")) {

                                            item = new FormItem("remote_operation");
                                            params = prepareNextFormParams(item);
                                            params.putSerializable("CarInfo", carInfo);
                                            //Jump
                                            ActivityFactory.getInstance().gotoNextForm(getActivity(), params);

                                        } else {
                                            item = new FormItem("remote_air_conditioner");
                                            params = prepareNextFormParams(item);
                                            if (carInfo != null && carInfo.getVehicleInfo() != null && carInfo.getVehicleInfo().getRemoteHvacInfo() != null) {
                                                params.putSerializable("Temperature", carInfo.getVehicleInfo().getRemoteHvacInfo().getSettingTemperature());
                                            }
                                            ActivityFactory.getInstance().gotoNextForm(getActivity(), params);//跳到远程空调界面
                                        }
                                    }
                                } else {
                                    item = new FormItem("remote_air_conditioner");
                                    params = prepareNextFormParams(item);
                                    if (carInfo != null && carInfo.getVehicleInfo() != null && carInfo.getVehicleInfo().getRemoteHvacInfo() != null) {
                                        params.putSerializable("Temperature", carInfo.getVehicleInfo().getRemoteHvacInfo().getSettingTemperature());
                                    }
                                    ActivityFactory.getInstance().gotoNextForm(getActivity(), params);//跳到远程空调界面

                                }
                            }

                        }

                    }


                }
            }
        };

        new AsyncTaskManager(getActivity(), "E8001", handler, true).execute("");
    }

    /**
     * Decodes a Base64 URL with the DEFAULT flags and builds a String from the bytes. Empty or
     * null input, and any decode exception, give "".
     */
    private String transUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        try {
            byte[] bytes = Base64.decode(url, Base64.DEFAULT);
            return new String(bytes);
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Counts unread messages from two sources and shows the badge when the total is above zero.
     * mergeDelayError lets one request fail without cutting off the other, and a previous request
     * is cancelled first so that two refreshes do not add into the same count.
     */
    public void getPushMergeUnreadCount() {
        pushUnreadCount = 0;
        if (pushUnreadSubscription != null) {
            pushUnreadSubscription.unsubscribe();
        }
        pushUnreadSubscription = Observable.mergeDelayError(getPushUnreadCount(), getRedPointStatus()).subscribe(
                new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // The badge is set on completion and on error alike, so partial counts
                        // still show. For example, 2 from one source plus 3 from the other gives 5
                        // and shows the badge.
                        if (pushUnreadCount > 0) {
                            mDataBinding.tvMessage.setVisibility(View.VISIBLE);
                        } else {
                            mDataBinding.tvMessage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pushUnreadCount > 0) {
                            mDataBinding.tvMessage.setVisibility(View.VISIBLE);
                        } else {
                            mDataBinding.tvMessage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof MenuPointStatusBean) {
                            //推送
                            MenuPointStatusBean menuPointStatusBean = (MenuPointStatusBean) o;
                            String status = menuPointStatusBean.getCode();
                            // The JSON source counts only when its code equals
                            // RequestJson.unreadCountResult and infoNum is numeric.
                            if (status != null && status.equals(RequestJson.unreadCountResult)) {
                                String infoNum = menuPointStatusBean.getInfoNum();
                                if (infoNum != null && !"".equals(infoNum) && MvUtils.isNumber(infoNum)) {
                                    int unreadCount = Integer.parseInt(infoNum);
                                    pushUnreadCount = pushUnreadCount + unreadCount;
                                }
                            }
                        } else if(o instanceof ResponseBody) {
                            //红点
                            MenuPointStatusBean menuPointStatusBean = new MenuPointStatusBean();
                            // The XML source's body is parsed by AfterMvConnector. A read failure
                            // leaves status null and adds nothing; only status 0H3000 with a
                            // numeric infoNum adds to the count.
                            String status = null;
                            try {
                                status = AfterMvConnector.getInstance().receiveMenuRedPointStatus(((ResponseBody) o).string(), menuPointStatusBean);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (status != null && status.equals("0H3000")) {
                                if (menuPointStatusBean.getInfoNum() != null && !"".equals(menuPointStatusBean.getInfoNum()) && MvUtils.isNumber(menuPointStatusBean.getInfoNum())) {
                                    int unreadCount = Integer.parseInt(menuPointStatusBean.getInfoNum());
                                    pushUnreadCount = pushUnreadCount + unreadCount;
                                }
                            }
                        }
                    }
                }
        );
    }
    private Observable<ResponseBody> getRedPointStatus() {
        // The XML request carries the common headers plus service key H3006. It runs on the IO
        // scheduler and delivers on the main thread, where the subscriber updates the badge.
        HashMap<String, String> headerMap = RequestXml.getHeader(getActivity());
        headerMap.put("X-Servicekey", "H3006");
        return RetrofitHelpXml.getRequestXmlApi().getNoticeRedCount(RequestXml.getUnreadCountBody(), headerMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<MenuPointStatusBean> getPushUnreadCount() {
        // The JSON request uses the user GUID and common headers, with the same threading as the
        // XML request.
        return RetrofitHelp.getRequestApi()
                .getUnreadMsgCount(RequestJson.getGuid(), RequestJson.getHeader(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 获取推送信息未读条数
     */
    private void getTextNum() {
        // E4001 sends a minimal SPML body. A 015000 reply also feeds dealer info into
        // AppMain.dealer_Info, and, when all ten required counts are present, stores them on
        // AppMain and computes the totals.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String strResultData = msg.obj.toString();
                    if (strResultData != null && !"".endsWith(strResultData)) {
                        RedPushNum mRedPushNum = new RedPushNum();
                        String resultCode = InsurancePointConnector.getInstance().receiveGetPushRedNumInfo(strResultData, mRedPushNum);
                        if (resultCode.equals("015000")) {
                            // 存入经销商数据，后续调用
                            String strResultDataDealer = msg.obj.toString();
                            MyDealerRemoteMainteMailConnector.getInstance().
                                    receiveGetDealerInfo(strResultDataDealer, AppMain.dealer_Info);
                            // If any required count is missing, nothing is stored and the handler
                            // returns before the empty-reply check below.
                            if (mRedPushNum.getMKT_COUNT() == null || mRedPushNum.getSER_COUNT() == null ||
                                    mRedPushNum.getTRA_COUNT() == null || mRedPushNum.getLIM_COUNT() == null ||
                                    mRedPushNum.getTRF_COUNT() == null || mRedPushNum.getMYTOL_COUNT() == null ||
                                    mRedPushNum.getMYDCWJ_COUNT() == null || mRedPushNum.getBYTX_COUNT() == null ||
                                    mRedPushNum.getFAULTWAR_COUNT() == null || mRedPushNum.getMONUPD_COUNT() == null) {
                                return;
                            }
                            String servicestrXml = GbmoInterface.getServiceValue("40001");
                            AppMain.getInstance().zixunnum = Integer.parseInt(mRedPushNum.getMKT_COUNT());
                            AppMain.getInstance().activenum = Integer.parseInt(mRedPushNum.getSER_COUNT());
                            AppMain.getInstance().luxiannum = Integer.parseInt(mRedPushNum.getTRA_COUNT());
                            AppMain.getInstance().xianxingnum = Integer.parseInt(mRedPushNum.getLIM_COUNT());
                            AppMain.getInstance().shijiannum = Integer.parseInt(mRedPushNum.getTRF_COUNT());
                            // jiaotongnum is the sum of the three values parsed from TRA, LIM and
                            // TRF.
                            AppMain.getInstance().jiaotongnum = AppMain.getInstance().luxiannum + AppMain.getInstance().xianxingnum +
                                    AppMain.getInstance().shijiannum; //路现事
                            AppMain.getInstance().maintenanceProcessRemindNum = Integer.parseInt(mRedPushNum.getBYTX_COUNT()); //保养提醒
                            AppMain.getInstance().messageNum = Integer.parseInt(mRedPushNum.getMYTOL_COUNT()); //我的工单
                            AppMain.getInstance().questionnaireNum = Integer.parseInt(mRedPushNum.getMYDCWJ_COUNT()); //调查问卷
                            AppMain.getInstance().myInfoNum = Integer.parseInt(mRedPushNum.getMYDCWJ_COUNT()); //我的调查问卷的条数
                            AppMain.getInstance().faulwarnum = Integer.parseInt(mRedPushNum.getFAULTWAR_COUNT()); //故障预警的条数
                            AppMain.getInstance().monupdnum = Integer.parseInt(mRedPushNum.getMONUPD_COUNT()); //行程里程月报更新通知的条数
                            // The zongnum total adds only the counts named in the comma list from
                            // service value 40001, with ITEM1 to ITEM5 mapped in order. For
                            // example, "ITEM1,ITEM3" with counts 2 and 4 gives 6. Without that
                            // value, zongnum falls back to jiaotongnum plus the MKT and SER
                            // counts.
                            if (servicestrXml != null && !"".equals(servicestrXml)) {
                                String[] array = servicestrXml.split(",");
                                int zongnump = 0;
                                if (array != null && array.length > 0) {
                                    for (int i = 0; i < array.length; i++) {
                                        if ("ITEM1".equals(array[i])) {
                                            zongnump += AppMain.getInstance().zixunnum;
                                        }
                                        if ("ITEM2".equals(array[i])) {
                                            zongnump += AppMain.getInstance().activenum;
                                        }
                                        if ("ITEM3".equals(array[i])) {
                                            zongnump += AppMain.getInstance().luxiannum;
                                        }
                                        if ("ITEM4".equals(array[i])) {
                                            zongnump += AppMain.getInstance().xianxingnum;
                                        }
                                        if ("ITEM5".equals(array[i])) {
                                            zongnump += AppMain.getInstance().shijiannum;
                                        }
                                    }
                                }
                                AppMain.getInstance().zongnum = zongnump;
                            } else {
                                AppMain.getInstance().zongnum = AppMain.getInstance().jiaotongnum + AppMain.getInstance().zixunnum +
                                        AppMain.getInstance().activenum;
                            }
                            // OPS_COUNT is optional, so gbooknum keeps its old value when it is
                            // missing.
                            if (mRedPushNum.getOPS_COUNT() != null) {
                                AppMain.getInstance().gbooknum = Integer.parseInt(mRedPushNum.getOPS_COUNT());
                            }

                            // gbooknum1 is the fault-warning count plus the monthly-update count.
                            AppMain.getInstance().gbooknum1 = Integer.parseInt(mRedPushNum.getFAULTWAR_COUNT()) + Integer.parseInt(mRedPushNum.getMONUPD_COUNT());
                        }
                    }
                    // Only an empty reply shows the default error dialog. Other failure codes are
                    // dropped silently.
                    if (strResultData.equals("")) {
                        DialogFactory.show(getActivity(), DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);

                    }
                }
            }
        };
        // The request body is an SPML envelope with an empty COMMON element, built as a single
        // string.
        StringBuffer requestSb = new StringBuffer();
        requestSb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("</SPML>");

        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(getActivity(), "E4001", handler, requestSb.toString(), false);
        asyncTaskManager.execute();

    }
}
