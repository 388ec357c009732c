/*
 * Shows one car's details and digital-key state, and drives lock and unlock over Bluetooth, the
 * first-vehicle and family-visible switches, and key download, cancel and end for borrowing
 * orders. onCreate reads the formParams extras, wires the controls and calls AccordingState, which
 * sets ViewState and either connects with a stored token or requests one. getTokenResult turns the
 * license result into messages for handler, which calls DownloadKey or SetInfromation to render.
 * Switch slides send Modify on their last frame, and SetCarInformationUpView refetches or undoes
 * through BackState. Connection broadcasts, received between onResume and onPause, and three flags
 * coordinate connects and 3-second timeouts in mHandler.
 */
package cn.renletor.starlink.activity;

import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.SKBUtils.SkbUser;
import cn.renletor.starlink.SKBUtils.SkbUserHelp;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;
import cn.renletor.starlink.moudle.Car;
import cn.renletor.starlink.moudle.CarInformation;
import cn.renletor.starlink.moudle.CarInformationUp;
import cn.renletor.starlink.moudle.CarSkcUpdateData;
import cn.renletor.starlink.moudle.PickUpCarChangeMoudle;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.sendbean.TestSendDataBeans;
import cn.renletor.starlink.skc.SkcHelp;
import cn.renletor.starlink.skc.SkcReceiver;
import cn.renletor.starlink.util.DateUtils;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.ImageSizeConversion;
import cn.renletor.starlink.util.skb.LoadDialogSKB;
import cn.renletor.starlink.util.skb.LocationAndUTC;
import cn.renletor.starlink.util.skb.PickUpCarChange;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.HashMap;

import org.piwik.sdk.extra.TrackHelper;

/**
 * Receives connection-state broadcasts through HandleReceiverAll and SkcHelp token and connect
 * results through SkcResultCallBack; both kinds of callback land in this one instance and share
 * its fields.
 */
public class SkbCarDetailsActivity extends BaseFormActivity implements SkcReceiver.HandleReceiverAll, SkcHelp.SkcResultCallBack {
    private ConstraintLayout mSkbCarDetails;
    private ConstraintLayout mShowCL;
    private ConstraintLayout mConstraintLayout1;
    private ImageView mBackButton;
    public RelativeLayout mFirstVehicleButton;
    public ImageView mFirstVehicleIcon;
    public RelativeLayout mVisibleToFamilyButton;
    public ImageView mVisibleToFamilyIcon;
    public ImageView mVehicleImage;
    public TextView mVehicleMoudle;
    public TextView mVehicleNumber;
    public TextView mBluetoothState;
    public TextView mIntelligentKeyState;
    public ImageView mBlockLine;
    public TextView mUseVehicleTime;
    public ImageView mUseVehicleTimeIcon;
    public ImageView mUnLocking;
    public ImageView mLocking;
    public ImageView mLocation;
    public TextView mFirstVehicleText;
    public ImageView mBlockLine1;
    public TextView mVisibleToFamilyText;
    public TextView mCarSharingText;
    public TextView mServiceMakeAppointmentText;
    public TextView mDownloadKey;
    public TextView mCancelCarText;
    public TextView mEndCarText;
    public CarInformation mCarInformation;
    private ConstraintLayout constraintLayout3;
    /**
     * True while the first-vehicle switch shows on. The click handlers, SetCarInformationSucceed
     * and BackState write it; RelativeLayoutTranslate reads it on the final animation frame to
     * send isDefault 1 or 0, so it must be flipped before the slide starts.
     */
    public boolean mFirstVehicleButtonClick = false;
    /**
     * Same role for the family-visible switch: read on the last frame of its slide to send
     * familyVisible 1 or 0.
     */
    public boolean mVisibleToFamilyButtonClick = false;
    public double lat = 0;//纬度
    public double lng = 0;//经度
    /**
     * Remembers the last switch change awaiting the server: 0 first vehicle turned on, 1 turned
     * off, 2 family visibility turned on, 3 turned off. BackState replays the opposite move from
     * it when the save fails, and SetCarInformationUpView resets it to -1 after a saved change, so
     * a later BackState does nothing.
     */
    int CarDetailsState = -1;
    String mVin;
    String mCarNumber;
    String mCarModel;
    String mColor;
    String mImage;
    String mPhone;
    String mName;
    private String mAuthId;
    String mOrderId;
    String mSkcVehicleId;
    /**
     * Relation from the extras. The values 1, 2 and the pair 3/4 choose which Car.mCar list is
     * searched before a save, which SetInfromation branch fills the view data, and the view states
     * picked in AccordingState.
     */
    int mRelation;
    /**
     * Car status from the extras, read only by AccordingState: 0 to 2, 3 or 4 each have a path,
     * and anything else closes the screen after a dialog.
     */
    private int mStatus;
    /**
     * 0 while download and cancel are offered, 1 once the key is in use; passed on as Type to the
     * borrowing details form.
     */
    int mType = 0;
    String mKeyStartTime;
    String mKeyEndTime;
    private String mSkcoken;
    // 0啥也没有  1只有首选车   2 首选车加家人可见  3只用车时间 4首选车加用车时间
    private int ViewState = 0;
    /**
     * Server values of isDefault and familyVisible. Modify always sends both settings, so the one
     * not being changed is taken from these; SetInfromation and the relation 1 render keep them
     * current.
     */
    private int mIsDefault;
    private int mFamilyVisible;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the activity. what 0 is the 3-second timeout after a user connect reported SUCCESS:
     * if isConnectSkb is still set because AUTH_COMPLETED never cleared it, the failure prompt
     * shows; either way the flags reset and both lock buttons are re-enabled. what 1 is the
     * end-car timeout: if AUTH_COMPLETED has not cleared endCarBlueTools, the wait dialog closes
     * and the order ends without locking.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (isConnectSkb) {
                    DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, "数字钥匙连接不成功，请确认是否有其他手机设备已经与本车蓝牙连接。");
                }
                haveScanning = false;
                isConnectSkb = false;
                mUnLocking.setEnabled(true);
                mLocking.setEnabled(true);
            } else if (msg.what == 1) {
                if (endCarBlueTools) {
                    DialogHint.DismissWaitDialog();
                    endCarBlueTools = false;
                    endCar();
                }
            }
        }
    };
    /**
     * Set only while a connection the user asked for in authOperationCheck is pending; it lets the
     * STAND_BY broadcast and the what 0 timeout tell a failed user connect apart from background
     * state changes.
     */
    private boolean isConnectSkb = false;
    /**
     * Becomes true when a SCANNING broadcast arrives during a user connect; a later STAND_BY with
     * it set means the scan ended without authentication and shows the failure prompt.
     */
    private boolean haveScanning = false;
    /**
     * True while end car waits for Bluetooth authentication. AUTH_COMPLETED clears it and locks
     * before ending, the delayed what 1 message clears it and ends without locking, and
     * blueToothResult ignores every result while it is set.
     */
    private boolean endCarBlueTools = false;
    /**
     * Which background one-time key request is running, set by GetOneTimeKey(int): -1 from
     * AccordingState at startup, 2 after a re-sign in the download flow; case 3 of getTokenResult
     * branches on it.
     */
    private int stateOneTimeKey = 0;
    /**
     * State for the group-license request set by GetGroupLicense: -2 until the first call, then -1
     * or 0 as AccordingState passes it; case 4 of getTokenResult reads it.
     */
    private int stateGroupLicense = -2;
    private SkbUserHelp skbUserHelp;
    /**
     * Token from the last getToken result. Connect calls prefer it over mSkcoken, the token from
     * the extras that AccordingState may replace with a stored token.
     */
    private String localToken;
    /**
     * Route for the next getToken result: 1 user download, 3 background one-time key, 4 group
     * license.
     */
    private String getTokenPostion;
    /**
     * Borrowing end time as formatted by SetInfromation, compared with the current time before
     * each lock or unlock.
     */
    private String timeToCheck;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Replaced on each onResume and unregistered on each onPause, so broadcasts are handled only
     * while the screen is in front.
     */
    private SkcReceiver broadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity returns right after super.onCreate, so in that case the extras are
        // not re-read, no listener is attached and AccordingState does not run.
        if (savedInstanceState != null) {
            return;
        }
        Bundle params = getIntent().getExtras();
        // A missing extras bundle and a missing formParams bundle both show a service prompt whose
        // OK button finishes the activity; the setup below still runs with the fields left at
        // their defaults.
        if (params != null) {
            Bundle bundle = params.getBundle("formParams");
            if (bundle != null) {
                mVin = bundle.getString("VIN");
                mCarNumber = bundle.getString("carNumber");
                mCarModel = bundle.getString("carModel");
                mColor = bundle.getString("color");
                mImage = bundle.getString("firstCarImage");
                mPhone = bundle.getString("phone");
                mName = bundle.getString("name");
                mAuthId = bundle.getString("authId");
                mSkcoken = bundle.getString("skcToken");
                mSkcVehicleId = bundle.getString("skcVehicleId");
                // orderId and the key times default to an empty string, while the other string
                // extras stay null when absent.
                mOrderId = bundle.getString("orderId", "");
                mRelation = bundle.getInt("Relation");
                mStatus = bundle.getInt("Status");
                mKeyStartTime = bundle.getString("KeyStartTime", "");
                mKeyEndTime = bundle.getString("KeyEndTime", "");
                lat = bundle.getDouble("weidu", 0);
                lng = bundle.getDouble("jingdu", 0);
            } else {
                DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        finish();
                    }
                }, "由于线路繁忙等原因服务异常，请稍后重试。");
            }
        } else {
            DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            }, "由于线路繁忙等原因服务异常，请稍后重试。");
        }
        // Must exist before AccordingState, which looks up stored tokens through it; onDestroy
        // closes it.
        skbUserHelp = new SkbUserHelp();
        // The switch disables itself on each tap. Turning on asks for confirmation: OK sets
        // CarDetailsState 0 and slides the icon from 5 to 25 dp, Cancel only re-enables it.
        // Turning off skips the dialog, sets CarDetailsState 1 and slides from 25 to 5 dp. The
        // flag flips before the slide, so the final frame sends the matching isDefault and
        // re-enables the switch.
        this.mFirstVehicleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Each tracking call here and below runs only when AppMain.onOff is "1"; the
                // screen path and title strings go to the Piwik tracker as written.
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/cheliangxiangqingshouxuanche")).title("cheliangxiangqingshouxuanche").dimension(2, "cheliangxiangqingshouxuanche").with(getTracker());
                }
                v.setEnabled(false);
                if (mFirstVehicleButtonClick == false) {
                    DialogHint.showPromptDialogSKBTowBtn(SkbCarDetailsActivity.this, "确定设置为首选车辆？", 0, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            mFirstVehicleButton.setBackgroundResource(R.drawable.skb_vehicle_switchbggai);
                            mFirstVehicleButtonClick = true;
                            CarDetailsState = 0;
                            RelativeLayoutTranslate(mFirstVehicleIcon, mFirstVehicleButton, 5, 25);
                        }
                    }, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            v.setEnabled(true);
                        }
                    });
                } else {
                    mFirstVehicleButton.setBackgroundResource(R.drawable.skb_vehicle_switchbg);
                    mFirstVehicleButtonClick = false;
                    CarDetailsState = 1;
                    RelativeLayoutTranslate(mFirstVehicleIcon, mFirstVehicleButton, 25, 5);
                }
            }
        });
        // Unlike the first-vehicle switch, both directions ask for confirmation: turning on
        // records CarDetailsState 2 and slides 5 to 25 dp, turning off records 3 and slides 25 to
        // 5 dp; Cancel only re-enables the view.
        this.mVisibleToFamilyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/cheliangxiangqingjiarenkejian")).title("cheliangxiangqingjiarenkejian").dimension(2, "cheliangxiangqingjiarenkejian").with(getTracker());
                }
                v.setEnabled(false);
                if (mVisibleToFamilyButtonClick == false) {
                    DialogHint.showPromptDialogSKBTowBtn(SkbCarDetailsActivity.this, "请确认是否设置为对家人可见？", 0, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            mVisibleToFamilyButton.setBackgroundResource(R.drawable.skb_vehicle_switchbggai);
                            mVisibleToFamilyButtonClick = true;
                            CarDetailsState = 2;
                            RelativeLayoutTranslate(mVisibleToFamilyIcon, mVisibleToFamilyButton, 5, 25);
                        }
                    }, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            v.setEnabled(true);
                        }
                    });
                } else {
                    DialogHint.showPromptDialogSKBTowBtn(SkbCarDetailsActivity.this, "是否确定取消家人？", 0, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            mVisibleToFamilyButton.setBackgroundResource(R.drawable.skb_vehicle_switchbg);
                            mVisibleToFamilyButtonClick = false;
                            CarDetailsState = 3;
                            RelativeLayoutTranslate(mVisibleToFamilyIcon, mVisibleToFamilyButton, 25, 5);
                        }
                    }, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            v.setEnabled(true);
                        }
                    });
                }
            }
        });
        this.mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        // Unlock and lock share authOperationCheck, which checks the borrowing end time and the
        // Bluetooth state before any command; false asks for unlock and true for lock.
        this.mUnLocking.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/cheliangxiangqingkaisuo")).title("cheliangxiangqingkaisuo").dimension(2, "cheliangxiangqingkaisuo").with(getTracker());
                }
                authOperationCheck(false);
            }
        });
        this.mLocking.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/cheliangxiangqingguansuo")).title("cheliangxiangqingguansuo").dimension(2, "cheliangxiangqingguansuo").with(getTracker());
                }
                authOperationCheck(true);
            }
        });
        // Passes plate, model, image, color and the coordinates read from the extras; with no
        // coordinates in the extras both stay 0.
        this.mLocation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/cheliangxiangqingweizhi")).title("cheliangxiangqingweizhi").dimension(2, "cheliangxiangqingweizhi").with(getTracker());
                }
                FormItem formItem = new FormItem("skb_carlocation");
                android.os.Bundle bundle = prepareNextFormParams(formItem);
                bundle.putString("homeCarId", mCarNumber);
                bundle.putString("homeCarName", mCarModel);
                bundle.putString("carImage", mImage);
                bundle.putString("carColor", mColor);
                bundle.putDouble("jingdu", lng);
                bundle.putDouble("weidu", lat);
                //跳转至车辆位置页面
                ActivityFactory.getInstance().gotoNextForm(SkbCarDetailsActivity.this, bundle, true);
            }
        });
        // Sharing opens only after confirmation. mImage is replaced by the image in
        // mCarInformation before bundling, so a CarInformation has to have been rendered first.
        this.mCarSharingText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/cheliangxiangqingaichegongxiang")).title("cheliangxiangqingaichegongxiang").dimension(2, "cheliangxiangqingaichegongxiang").with(getTracker());
                }
                DialogHint.showPromptDialogSKBTowBtn(SkbCarDetailsActivity.this, "确认是否共享爱车？", 0, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        mImage = mCarInformation.mVehicleImage;
                        FormItem formItem = new FormItem("SkbLendingCar");
                        android.os.Bundle bundle = prepareNextFormParams(formItem);
                        bundle.putString("state", "SkbCarDetailsActivity");
                        bundle.putString("VIN", mVin);
                        bundle.putString("firstCarImage", mImage);
                        bundle.putString("carNumber", mCarNumber);
                        bundle.putString("carModel", mCarModel);
                        bundle.putString("color", mColor);
                        bundle.putString("phone", mPhone);
                        bundle.putString("name", mName);
                        bundle.putString("userName", SKBMyAccounts.mUserName);
                        bundle.putString("skcVehicleId", mSkcVehicleId);
                        ActivityFactory.getInstance().gotoNextForm(SkbCarDetailsActivity.this, bundle);
                    }
                }, null);
            }

        });
        this.mServiceMakeAppointmentText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/cheliangxiangqingfuwuyuyue")).title("cheliangxiangqingfuwuyuyue").dimension(2, "cheliangxiangqingfuwuyuyue").with(getTracker());
                }
                // Same image refresh as the sharing handler, but without a confirmation dialog.
                mImage = mCarInformation.mVehicleImage;
                FormItem formItem = new FormItem("SkbServiceList");
                android.os.Bundle bundle = prepareNextFormParams(formItem);
                bundle.putString("state", "SkbCarDetailsActivity");
                bundle.putString("VIN", mVin);
                bundle.putString("firstCarImage", mImage);
                bundle.putString("color", mColor);
                bundle.putString("carModel", mCarModel);
                bundle.putString("carNumber", mCarNumber);
                ActivityFactory.getInstance().gotoNextForm(SkbCarDetailsActivity.this, bundle);
            }
        });
        this.mDownloadKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Utils.isFastClick gates repeated taps. GetOneTimeKey with no argument shows the
                // loading dialog and routes the token through case 1 of getTokenResult, which can
                // end in DownloadKey; constraintLayout3 is shown right away, before that result.
                if (Utils.isFastClick()) {
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/jieyongxiangqingxiazai")).title("jieyongxiangqingxiazai").dimension(2, "jieyongxiangqingxiazai").with(getTracker());
                    }
                    GetOneTimeKey();
                    constraintLayout3.setVisibility(View.VISIBLE);
                }
            }
        });
        this.mCancelCarText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Ends the order through PickUpCarChange.End with the account shown as name(user
                // name) and the plate. state 0 with okIntCode 200 parses the body: body code 200
                // finishes the activity, any other body code shows the body's mData. state 0 with
                // another okIntCode and state 1 show fixed failure prompts.
                PickUpCarChange.GetSingleton().End(mOrderId, SKBMyAccounts.mName + "(" + SKBMyAccounts.mUserName + ")", mCarNumber, new InterfaceCallBack() {
                    @Override
                    public void CallBack(int state, int okIntCode, HashMap<String, String> parmas, String data) {
                        Log.e("取消用车", data);
                        if (state == 0) {
                            if (okIntCode == 200) {
                                TestSendDataBeans testSendDataBeans = TestSendDataBeans.JsonStringToClass(data);
                                if (testSendDataBeans.mCode == 200) {
                                    finish();
                                } else {
                                    DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, testSendDataBeans.mData);
                                }
                            } else {
                                PickUpCarChangeMoudle pickUpCarChangeMoudle = new PickUpCarChangeMoudle();
                                pickUpCarChangeMoudle.mState = "10001";
                                DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, "取消用车网络失败");
                            }
                        } else if (state == 1) {
                            PickUpCarChangeMoudle pickUpCarChangeMoudle = new PickUpCarChangeMoudle();
                            pickUpCarChangeMoudle.mState = "10002";
                            DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, "取消用车任务失败");
                        }
                    }
                }, SkbCarDetailsActivity.this);
            }
        });
        this.mEndCarText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view1) {
                // Ending asks through an overlay inflated from skb_layout_end_car_details and
                // added full size to mSkbCarDetails; No and Yes both remove it before acting.
                View view = View.inflate(view1.getContext(), R.layout.skb_layout_end_car_details, null);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(layoutParams);
                // Setting a null listener still marks the overlay clickable, so taps on it do not
                // reach the details underneath.
                view.setOnClickListener(null);
                view.findViewById(R.id.No).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        mSkbCarDetails.removeView(view);
                    }
                });
                view.findViewById(R.id.Yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        mSkbCarDetails.removeView(view);
                        // Already authenticated: lock first, then end the order. Otherwise a
                        // connection starts with localToken, or the extras token when none was
                        // fetched, endCarBlueTools is set, a 3-second fallback is scheduled and
                        // the wait dialog shown; handleSkcReciver finishes the lock and end on
                        // AUTH_COMPLETED, and mHandler ends without locking if the fallback fires
                        // first.
                        if (SkcHelp.getInstance().getConnectionState(SkbCarDetailsActivity.this).equals("AUTH_COMPLETED")) {
                            SkcHelp.getInstance().lockCar(SkbCarDetailsActivity.this, mVin, mCarNumber, mKeyStartTime, mImage, String.valueOf(mRelation), "3");
                            endCar();
                        } else {
                            if (localToken != null && !localToken.equals("")) {
                                endCarBlueTools = true;
                                SkcHelp.getInstance().skbDeviceConnect(SkbCarDetailsActivity.this, mAuthId, localToken, SkbCarDetailsActivity.this);
                                endCarConnect();
                                DialogHint.showWaitDialog(SkbCarDetailsActivity.this);
                            } else if (mSkcoken != null && !mSkcoken.equals("")) {
                                endCarBlueTools = true;
                                SkcHelp.getInstance().skbDeviceConnect(SkbCarDetailsActivity.this, mAuthId, mSkcoken, SkbCarDetailsActivity.this);
                                endCarConnect();
                                DialogHint.showWaitDialog(SkbCarDetailsActivity.this);
                            } else {
                                // With no token at all there is nothing to connect with, so the
                                // order is ended without locking.
                                endCar();
                            }
                        }
                    }
                });
                mSkbCarDetails.addView(view);
            }
        });
        this.mVehicleImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the picture form; onActivityResult handles resultCode 101 for
                // REQUEST_NORMAL and saves the picture chosen there.
                FormItem formItem = new FormItem("SkbCarChangePicture");
                android.os.Bundle bundle = prepareNextFormParams(formItem);
                bundle.putString("VehicleImage", mCarInformation.mVehicleImage);
                ActivityFactory.getInstance().gotoNextForm(SkbCarDetailsActivity.this, bundle, true, false);
            }
        });
        // The listener does nothing; whether the layout is enabled is decided per relation in
        // SetCarInformationSucceed.
        this.mConstraintLayout1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        this.mUseVehicleTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // mType tells the details form which layout is shown here: 0 when
                // SetCarInformationSucceed offers download and cancel, 1 once the key is in use.
                FormItem formItem = new FormItem("FriendBorrowingDetails");
                android.os.Bundle bundle = prepareNextFormParams(formItem);
                bundle.putInt("Type", mType);
                bundle.putString("orderId", mOrderId);
                bundle.putString("CarNumber", mCarNumber);
                ActivityFactory.getInstance().gotoNextForm(SkbCarDetailsActivity.this, bundle);
            }
        });
        // Runs after every listener is attached because it may render at once through
        // SetInfromation or start a token request; skbDeviceDisconnect is also called again in
        // onDestroy.
        AccordingState(mAuthId, mSkcoken, mStatus, mRelation);
        SkcHelp.getInstance().skbDeviceDisconnect(this);

        if (AppMain.onOff.equals("1")) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/cheliangxiangqing")).title("cheliangxiangqing").dimension(1, "cheliangxiangqing").with(getTracker());
        }
    }

    /**
     * Same request and result handling as the cancel button, with end-car prompts. It is reached
     * after locking, after the end-car timeout, or directly when no token is available to connect
     * with.
     */
    private void endCar() {
        PickUpCarChange.GetSingleton().End(mOrderId, SKBMyAccounts.mName + "(" + SKBMyAccounts.mUserName + ")", mCarNumber, new InterfaceCallBack() {
            @Override
            public void CallBack(int state, int okIntCode, HashMap<String, String> parmas, String data) {
                Log.e("结束用车", data);
                if (state == 0) {
                    if (okIntCode == 200) {
                        TestSendDataBeans testSendDataBeans = TestSendDataBeans.JsonStringToClass(data);
                        if (testSendDataBeans.mCode == 200) {
                            finish();
                        } else {
                            DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, testSendDataBeans.mData);
                        }
                    } else {
                        PickUpCarChangeMoudle pickUpCarChangeMoudle = new PickUpCarChangeMoudle();
                        pickUpCarChangeMoudle.mState = "10001";
                        DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, "结束用车网络失败");
                    }
                } else if (state == 1) {
                    PickUpCarChangeMoudle pickUpCarChangeMoudle = new PickUpCarChangeMoudle();
                    pickUpCarChangeMoudle.mState = "10002";
                    DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, "结束用车任务失败");
                }
            }
        }, SkbCarDetailsActivity.this);
    }

    private void endCarConnect() {
        // The thread exists only to post message 1 with a 3000 ms delay; the message is handled on
        // mHandler's looper, not on this thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessageDelayed(message, 3000);
            }
        };
        new Thread(runnable).start();
    }

    @Override
    protected void resetControls() {
        // onCreate dereferences these views right after super.onCreate, so they have to be bound
        // by then; an id missing from the layout leaves its field null.
        super.resetControls();
        mSkbCarDetails = findViewById(R.id.SkbCarDetails);
        mShowCL = findViewById(R.id.ShowCL);
        mConstraintLayout1 = findViewById(R.id.ConstraintLayout1);
        constraintLayout3 = findViewById(R.id.constraintLayout3);
        mBackButton = findViewById(R.id.BackButton);
        mFirstVehicleButton = findViewById(R.id.FirstVehicleButton);
        mFirstVehicleIcon = findViewById(R.id.FirstVehicleIcon);
        mVisibleToFamilyButton = findViewById(R.id.VisibleToFamilyButton);
        mVisibleToFamilyIcon = findViewById(R.id.VisibleToFamilyIcon);
        mVehicleImage = findViewById(R.id.VehicleImage);
        mVehicleMoudle = findViewById(R.id.VehicleMoudle);
        mVehicleNumber = findViewById(R.id.VehicleNumber);
        mBluetoothState = findViewById(R.id.BluetoothState);
        mIntelligentKeyState = findViewById(R.id.IntelligentKeyState);
        mBlockLine = findViewById(R.id.BlockHorizontalLine);
        mUseVehicleTime = findViewById(R.id.UseVehicleTime);
        mUseVehicleTimeIcon = findViewById(R.id.UseVehicleTimeIcon);
        mUnLocking = findViewById(R.id.UnLocking);
        mLocking = findViewById(R.id.Locking);
        mLocation = findViewById(R.id.Location);
        mFirstVehicleText = findViewById(R.id.FirstVehicleText);
        mBlockLine1 = findViewById(R.id.BlockLine1);
        mVisibleToFamilyText = findViewById(R.id.VisibleToFamilyText);
        mCarSharingText = findViewById(R.id.CarSharingText);
        mServiceMakeAppointmentText = findViewById(R.id.ServiceMakeAppointmentText);
        mDownloadKey = findViewById(R.id.DownloadKey);
        mCancelCarText = findViewById(R.id.CancelCarText);
        mEndCarText = findViewById(R.id.EndCarText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the connection-state receiver each time the screen returns to the front.
        this.setTabMenuBarSKB();
        registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the user-connect flags means a what 0 timeout delivered after leaving shows no
        // failure prompt; no broadcasts arrive while paused.
        isConnectSkb = false;
        haveScanning = false;
        unRegisterSkcReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the token store and drops the Bluetooth connection when the screen goes away.
        if (skbUserHelp != null) {
            skbUserHelp.close();
        }
        SkcHelp.getInstance().skbDeviceDisconnect(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles only the picture form's result: REQUEST_NORMAL with resultCode 101 while
        // Car.mCar is loaded. super.onActivityResult is not called.
        if (requestCode == ActivityFactory.REQUEST_NORMAL && resultCode == 101 && Car.mCar != null) {

            // The chosen image is read from a static field of the picture activity, not from the
            // result Intent.
            String images = SkbCarChangePictureActivity.images;

            // The relation picks which list of Car.mCar to search; each entry whose VIN equals
            // mVin sends one Modify with the current isDefault and familyVisible and the new
            // image. A VIN listed twice sends two, and no match or a relation outside 1 to 4 sends
            // none.
            if (mRelation == 1) {
                for (Car.MyCarClass myCarClass : Car.mCar.mMyCarClassList) {
                    if (mVin.equals(myCarClass.mVin)) {
                        Modify(mVin, mIsDefault, mFamilyVisible, images);
                    }
                }
            } else if (mRelation == 2) {
                for (Car.FamilyCarClass familyCarClass : Car.mCar.mFamilyCarClassList) {
                    if (mVin.equals(familyCarClass.mVin)) {
                        Modify(mVin, mIsDefault, mFamilyVisible, images);
                    }
                }
            } else if (mRelation == 3 || mRelation == 4) {
                for (Car.UsePeopleCarClass usePeopleCarClass : Car.mCar.mUsePeopleCarClassList) {
                    if (mVin.equals(usePeopleCarClass.mVin)) {
                        Modify(mVin, mIsDefault, mFamilyVisible, images);
                    }
                }
            }

        }
    }

    /**
     * Sends one settings update. Example: with the first-vehicle switch turned on and
     * familyVisible 1, the body holds VIN plus settings isDefault 1, familyVisible 1 and an empty
     * image. The response goes to the callback from CarInformationUp.GetCarInformationUp.
     */
    public void Modify(String VIN, int isDefault, int familyVisible, String image) {//调用接口,修改特定信息
        String url = "0302";
        HashMap<String, String> mHashMap = new HashMap<>();
        JSONObject loginbean = new JSONObject();
        loginbean.put("VIN", VIN);
        HashMap<String, Object> settings = new HashMap<>();
        settings.put("isDefault", isDefault);
        settings.put("familyVisible", familyVisible);
        settings.put("image", image);
        loginbean.put("settings", settings);
        String jsonBeanString = loginbean.toString();
        // Request code 0302 goes out with an empty header map and the same true flag that the
        // refresh request in SetCarInformationUpView passes.
        AsyncTaskManagerSKB asyncTaskManagerSKB = new AsyncTaskManagerSKB(this, url, mHashMap, jsonBeanString, true, CarInformationUp.GetCarInformationUp(this));
        asyncTaskManagerSKB.execute();
    }

    public void RelativeLayoutTranslate(final View mGirl, final View mParent, int i, final int currentInt) {

        // Slides mGirl inside mParent by animating its left margin from i to currentInt dp over
        // 200 ms at constant speed. Example: first-vehicle switch 5 to 25 with
        // mFirstVehicleButtonClick true ends in Modify(mVin, 1, mFamilyVisible, ""); family switch
        // 25 to 5 with its flag false ends in Modify(mVin, mIsDefault, 0, "").
        final ValueAnimator animator = ValueAnimator.ofInt(i, currentInt);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //动态改变图标
                int currentValue = (Integer) animator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGirl.getLayoutParams();
                // Margins are in pixels, so each dp value is converted through DisplayUtil.dip2px
                // for the current screen.
                layoutParams.leftMargin = DisplayUtil.dip2px(SkbCarDetailsActivity.this, currentValue);

                mGirl.setLayoutParams(layoutParams);
                // Only the frame whose int value equals currentInt, the last one, sends a save. No
                // save goes out when Car.mCar is null or no entry of the relation's list has this
                // VIN; the switch is still re-enabled below.
                if (currentInt == currentValue) {
                    // The switch is identified by reference: only mFirstVehicleButton and
                    // mVisibleToFamilyButton trigger a save, and the flag as it stands at the last
                    // frame chooses 1 or 0.
                    if (mParent == mFirstVehicleButton) {
                        if (mFirstVehicleButtonClick) {
                            if (Car.mCar != null) {
                                if (mRelation == 1) {
                                    for (Car.MyCarClass myCarClass : Car.mCar.mMyCarClassList) {
                                        if (mVin.equals(myCarClass.mVin)) {
                                            Modify(mVin, 1, mFamilyVisible, "");
                                        }
                                    }
                                } else if (mRelation == 2) {
                                    for (Car.FamilyCarClass familyCarClass : Car.mCar.mFamilyCarClassList) {
                                        if (mVin.equals(familyCarClass.mVin)) {
                                            Modify(mVin, 1, mFamilyVisible, "");
                                        }
                                    }
                                } else if (mRelation == 3 || mRelation == 4) {
                                    for (Car.UsePeopleCarClass usePeopleCarClass : Car.mCar.mUsePeopleCarClassList) {
                                        if (mVin.equals(usePeopleCarClass.mVin)) {
                                            Modify(mVin, 1, mFamilyVisible, "");
                                        }
                                    }
                                }
                            }
                        } else {
                            if (Car.mCar != null) {
                                if (mRelation == 1) {
                                    for (Car.MyCarClass myCarClass : Car.mCar.mMyCarClassList) {
                                        if (mVin.equals(myCarClass.mVin)) {
                                            Modify(mVin, 0, mFamilyVisible, "");
                                        }
                                    }
                                } else if (mRelation == 2) {
                                    for (Car.FamilyCarClass familyCarClass : Car.mCar.mFamilyCarClassList) {
                                        if (mVin.equals(familyCarClass.mVin)) {
                                            Modify(mVin, 0, mFamilyVisible, "");
                                        }
                                    }
                                } else if (mRelation == 3 || mRelation == 4) {
                                    for (Car.UsePeopleCarClass usePeopleCarClass : Car.mCar.mUsePeopleCarClassList) {
                                        if (mVin.equals(usePeopleCarClass.mVin)) {
                                            Modify(mVin, 0, mFamilyVisible, "");
                                        }
                                    }
                                }
                            }
                        }
                    } else if (mParent == mVisibleToFamilyButton) {
                        // The family branch keeps the stored isDefault and sends the new
                        // familyVisible, again with an empty image.
                        if (mVisibleToFamilyButtonClick) {
                            if (Car.mCar != null) {
                                if (mRelation == 1) {
                                    for (Car.MyCarClass myCarClass : Car.mCar.mMyCarClassList) {
                                        if (mVin.equals(myCarClass.mVin)) {
                                            Modify(mVin, mIsDefault, 1, "");
                                        }
                                    }
                                } else if (mRelation == 2) {
                                    for (Car.FamilyCarClass familyCarClass : Car.mCar.mFamilyCarClassList) {
                                        if (mVin.equals(familyCarClass.mVin)) {
                                            Modify(mVin, mIsDefault, 1, "");
                                        }
                                    }
                                } else if (mRelation == 3 || mRelation == 4) {
                                    for (Car.UsePeopleCarClass usePeopleCarClass : Car.mCar.mUsePeopleCarClassList) {
                                        if (mVin.equals(usePeopleCarClass.mVin)) {
                                            Modify(mVin, mIsDefault, 1, "");
                                        }
                                    }
                                }
                            }
                        } else {
                            if (Car.mCar != null) {
                                if (mRelation == 1) {
                                    for (Car.MyCarClass myCarClass : Car.mCar.mMyCarClassList) {
                                        if (mVin.equals(myCarClass.mVin)) {
                                            Modify(mVin, mIsDefault, 0, "");
                                        }
                                    }
                                } else if (mRelation == 2) {
                                    for (Car.FamilyCarClass familyCarClass : Car.mCar.mFamilyCarClassList) {
                                        if (mVin.equals(familyCarClass.mVin)) {
                                            Modify(mVin, mIsDefault, 0, "");
                                        }
                                    }
                                } else if (mRelation == 3 || mRelation == 4) {
                                    for (Car.UsePeopleCarClass usePeopleCarClass : Car.mCar.mUsePeopleCarClassList) {
                                        if (mVin.equals(usePeopleCarClass.mVin)) {
                                            Modify(mVin, mIsDefault, 0, "");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The switch takes clicks again once the slide reaches its final value.
                if (currentInt == currentValue) {
                    mParent.setEnabled(true);
                }
            }
        });
        animator.start();
    }

    public void RelativeLayoutTranslateBack(final View mGirl, final View mParent, int i, final int currentInt) {

        // Same slide as RelativeLayoutTranslate but without a save; BackState uses it to put a
        // switch back after a failed update, and the last frame re-enables the switch.
        final ValueAnimator animator = ValueAnimator.ofInt(i, currentInt);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //动态改变图标
                int currentValue = (Integer) animator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGirl.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(SkbCarDetailsActivity.this, currentValue);

                mGirl.setLayoutParams(layoutParams);
                if (currentInt == currentValue) {
                    mParent.setEnabled(true);
                }
            }
        });
        animator.start();
    }

    public void SetCarInformationUpView(CarInformationUp mCarInformationUp) {

        // Handles the settings update result. mState 10000 with mCode 200 clears CarDetailsState
        // and asks for the car again with request 0303, whose response goes to the callback from
        // CarSkcUpdateData.GetCarSkcUpdateDate. A body error shows the server's mData, another
        // mState the busy prompt, both after BackState undoes the switch.
        if (mCarInformationUp.mState.equals("10000")) {
            if (mCarInformationUp.mCode == 200) {

                CarDetailsState = -1;

                String url = "0303";
                HashMap<String, String> mHashMap = new HashMap<>();
                JSONObject loginbean = new JSONObject();
                loginbean.put("VIN", mVin);
                loginbean.put("relation", mRelation);
                String jsonBeanString = loginbean.toString();
                AsyncTaskManagerSKB asyncTaskManagerSKB = new AsyncTaskManagerSKB(this, url, mHashMap, jsonBeanString, true, CarSkcUpdateData.GetCarSkcUpdateDate(this));
                asyncTaskManagerSKB.execute();

            } else {
                BackState();
                DialogHint.showPromptDialogSKB(this, null, mCarInformationUp.mData);
            }
        } else {
            BackState();
            DialogHint.showPromptDialogSKB(this, null, "网络或任务繁忙");
        }
    }

    public void SetCarInformationView(CarInformation mCarInformation) {

        // Makes the details container visible, then renders.
        mShowCL.setVisibility(View.VISIBLE);

        SetCarInformationSucceed(mCarInformation);
    }

    public void SetCarInformationSucceed(CarInformation mCarInformation) {//添加页面信息数据

        // Stores the object in mCarInformation, which the sharing, service, picture and download
        // handlers read later. The layout follows mDifference: 1 shows both switches, sharing and
        // service; 2 shows only the first-vehicle switch with lock and location; 3 or 4 shows the
        // borrowing period and, by ViewState, the download-and-cancel or the in-use layout. Any
        // other mDifference only stores the object.
        this.mCarInformation = mCarInformation;

        if (mCarInformation.mDifference == 1) {
            mConstraintLayout1.setEnabled(true);
            mVehicleImage.setEnabled(true);
            // The picture is sized with a 12 to 7 ratio. With SKBMyAccounts.OpenImage the image
            // field is decoded locally as Base64; otherwise it is handed to httpClientDownImage to
            // fetch.
            ImageSizeConversion.SizeAdapterHight(mVehicleImage.getLayoutParams(), mVehicleImage, 12.0 / 7.0);
            if (SKBMyAccounts.OpenImage) {
                mVehicleImage.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(mCarInformation.mVehicleImage));
            } else {
                httpClientUtils.getInstance().httpClientDownImage(SkbCarDetailsActivity.this, mCarInformation.mVehicleImage, mVehicleImage);

            }
            mVehicleMoudle.setText(mCarInformation.mVehicleMoudle);
            mVehicleNumber.setText(mCarInformation.mVehicleNumber);
            mBluetoothState.setText(mCarInformation.mBluetoothState);
            mIntelligentKeyState.setText(mCarInformation.mIntelligentKeyState);
            // Owners do not see the borrowing period row, though its text is still set.
            mBlockLine.setVisibility(View.INVISIBLE);
            mUseVehicleTime.setVisibility(View.INVISIBLE);
            mUseVehicleTimeIcon.setVisibility(View.INVISIBLE);
            mUseVehicleTime.setText(mCarInformation.mUseVehicleTime);
            // ViewState 1 disables and greys both lock buttons, 2 enables them; other values leave
            // them as they were.
            if (ViewState == 1) {
                mUnLocking.setImageResource(R.drawable.unlock_disable);
                mUnLocking.setEnabled(false);
                mLocking.setImageResource(R.drawable.lock_disable);
                mLocking.setEnabled(false);
            } else if (ViewState == 2) {
                mUnLocking.setImageResource(R.drawable.skb_home_centent_icon1);
                mUnLocking.setEnabled(true);
                mLocking.setImageResource(R.drawable.skb_home_centent_image2);
                mLocking.setEnabled(true);
            }
            mUnLocking.setVisibility(View.VISIBLE);
            mLocking.setVisibility(View.VISIBLE);
            // Key status then overrides: 2 or 0 disables both buttons even under ViewState 2, and
            // status 1 keeps what ViewState chose. Example: ViewState 2 with status 0 ends
            // disabled.
            if (mCarInformation.mkeyStatus == 2) {
                mUnLocking.setImageResource(R.drawable.unlock_disable);
                mUnLocking.setEnabled(false);
                mLocking.setImageResource(R.drawable.lock_disable);
                mLocking.setEnabled(false);
            } else if (mCarInformation.mkeyStatus == 0) {
                mUnLocking.setImageResource(R.drawable.unlock_disable);
                mUnLocking.setEnabled(false);
                mLocking.setImageResource(R.drawable.lock_disable);
                mLocking.setEnabled(false);
            }
            mLocation.setVisibility(View.VISIBLE);
            mFirstVehicleText.setVisibility(View.VISIBLE);
            mFirstVehicleButton.setVisibility(View.VISIBLE);
            // A switch shows off with the icon at 5 dp and on at 25 dp, the same end points the
            // slide animations use; mIsDefault is refreshed alongside so Modify sends the shown
            // value.
            if (mCarInformation.mFirstVehicleState == 0) {
                mFirstVehicleButton.setBackgroundResource(R.drawable.skb_vehicle_switchbg);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFirstVehicleIcon.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(SkbCarDetailsActivity.this, 5);
                mFirstVehicleIcon.setLayoutParams(layoutParams);
                mFirstVehicleButtonClick = false;
                mIsDefault = 0;
            } else {
                mFirstVehicleButton.setBackgroundResource(R.drawable.skb_vehicle_switchbggai);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFirstVehicleIcon.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(SkbCarDetailsActivity.this, 25);
                mFirstVehicleIcon.setLayoutParams(layoutParams);
                mFirstVehicleButtonClick = true;
                mIsDefault = 1;
            }
            // The family row is removed with GONE when SKBMyAccounts.ownFamilyVisible is 0, so it
            // takes no space, unlike the INVISIBLE used for hidden rows in the other relations.
            if (SKBMyAccounts.ownFamilyVisible == 0) {
                mBlockLine1.setVisibility(View.GONE);
                mVisibleToFamilyText.setVisibility(View.GONE);
                mVisibleToFamilyButton.setVisibility(View.GONE);
            } else {
                mBlockLine1.setVisibility(View.VISIBLE);
                mVisibleToFamilyText.setVisibility(View.VISIBLE);
                mVisibleToFamilyButton.setVisibility(View.VISIBLE);
            }

            if (mCarInformation.mVisibleToFamilyState == 0) {
                mVisibleToFamilyButton.setBackgroundResource(R.drawable.skb_vehicle_switchbg);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVisibleToFamilyIcon.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(SkbCarDetailsActivity.this, 5);
                mVisibleToFamilyIcon.setLayoutParams(layoutParams);
                mVisibleToFamilyButtonClick = false;
                mFamilyVisible = 0;
            } else {
                mVisibleToFamilyButton.setBackgroundResource(R.drawable.skb_vehicle_switchbggai);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVisibleToFamilyIcon.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(SkbCarDetailsActivity.this, 25);
                mVisibleToFamilyIcon.setLayoutParams(layoutParams);
                mVisibleToFamilyButtonClick = true;
                mFamilyVisible = 1;
            }

            mCarSharingText.setVisibility(View.VISIBLE);
            mServiceMakeAppointmentText.setVisibility(View.VISIBLE);
            // Owners never see the borrowing key actions.
            mDownloadKey.setVisibility(View.INVISIBLE);
            mCancelCarText.setVisibility(View.INVISIBLE);
            mEndCarText.setVisibility(View.INVISIBLE);
        } else if (mCarInformation.mDifference == 2) {
            // Relation 2 uses the owner's lock and first-vehicle logic but disables the picture
            // and leaves mIsDefault untouched; family visibility, sharing and service are hidden.
            mConstraintLayout1.setEnabled(false);
            mVehicleImage.setEnabled(false);
            ImageSizeConversion.SizeAdapterHight(mVehicleImage.getLayoutParams(), mVehicleImage, 12.0 / 7.0);
            if (SKBMyAccounts.OpenImage) {
                mVehicleImage.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(mCarInformation.mVehicleImage));
            } else {
                httpClientUtils.getInstance().httpClientDownImage(SkbCarDetailsActivity.this, mCarInformation.mVehicleImage, mVehicleImage);

            }
            mVehicleMoudle.setText(mCarInformation.mVehicleMoudle);
            mVehicleNumber.setText(mCarInformation.mVehicleNumber);
            mBluetoothState.setText(mCarInformation.mBluetoothState);
            mIntelligentKeyState.setText(mCarInformation.mIntelligentKeyState);
            mBlockLine.setVisibility(View.INVISIBLE);
            mUseVehicleTime.setVisibility(View.INVISIBLE);
            mUseVehicleTimeIcon.setVisibility(View.INVISIBLE);
            mUseVehicleTime.setText(mCarInformation.mUseVehicleTime);
            if (ViewState == 1) {
                mUnLocking.setImageResource(R.drawable.unlock_disable);
                mUnLocking.setEnabled(false);
                mLocking.setImageResource(R.drawable.lock_disable);
                mLocking.setEnabled(false);
            } else if (ViewState == 2) {
                mUnLocking.setImageResource(R.drawable.skb_home_centent_icon1);
                mUnLocking.setEnabled(true);
                mLocking.setImageResource(R.drawable.skb_home_centent_image2);
                mLocking.setEnabled(true);
            }
            mUnLocking.setVisibility(View.VISIBLE);
            mLocking.setVisibility(View.VISIBLE);
            if (mCarInformation.mkeyStatus == 2) {
                mUnLocking.setImageResource(R.drawable.unlock_disable);
                mUnLocking.setEnabled(false);
                mLocking.setImageResource(R.drawable.lock_disable);
                mLocking.setEnabled(false);
            } else if (mCarInformation.mkeyStatus == 0) {
                mUnLocking.setImageResource(R.drawable.unlock_disable);
                mUnLocking.setEnabled(false);
                mLocking.setImageResource(R.drawable.lock_disable);
                mLocking.setEnabled(false);
            }
            mLocation.setVisibility(View.VISIBLE);
            mFirstVehicleText.setVisibility(View.VISIBLE);
            mFirstVehicleButton.setVisibility(View.VISIBLE);
            if (mCarInformation.mFirstVehicleState == 0) {
                mFirstVehicleButton.setBackgroundResource(R.drawable.skb_vehicle_switchbg);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFirstVehicleIcon.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(SkbCarDetailsActivity.this, 5);
                mFirstVehicleIcon.setLayoutParams(layoutParams);
                mFirstVehicleButtonClick = false;
            } else {
                mFirstVehicleButton.setBackgroundResource(R.drawable.skb_vehicle_switchbggai);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFirstVehicleIcon.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dip2px(SkbCarDetailsActivity.this, 25);
                mFirstVehicleIcon.setLayoutParams(layoutParams);
                mFirstVehicleButtonClick = true;
            }
            mBlockLine1.setVisibility(View.INVISIBLE);
            mVisibleToFamilyText.setVisibility(View.INVISIBLE);
            mVisibleToFamilyButton.setVisibility(View.INVISIBLE);
            mCarSharingText.setVisibility(View.INVISIBLE);
            mServiceMakeAppointmentText.setVisibility(View.INVISIBLE);
            mDownloadKey.setVisibility(View.INVISIBLE);
            mCancelCarText.setVisibility(View.INVISIBLE);
            mEndCarText.setVisibility(View.INVISIBLE);
        } else if (mCarInformation.mDifference == 3 || mCarInformation.mDifference == 4) {
            // Borrowers see the borrowing period and never the family, sharing or service entries;
            // the picture cannot be tapped.
            mConstraintLayout1.setEnabled(false);
            mVehicleImage.setEnabled(false);
            ImageSizeConversion.SizeAdapterHight(mVehicleImage.getLayoutParams(), mVehicleImage, 12.0 / 7.0);
            if (SKBMyAccounts.OpenImage) {
                mVehicleImage.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(mCarInformation.mVehicleImage));
            } else {
                httpClientUtils.getInstance().httpClientDownImage(SkbCarDetailsActivity.this, mCarInformation.mVehicleImage, mVehicleImage);

            }
            mVehicleMoudle.setText(mCarInformation.mVehicleMoudle);
            mVehicleNumber.setText(mCarInformation.mVehicleNumber);
            mBluetoothState.setText(mCarInformation.mBluetoothState);
            mIntelligentKeyState.setText(mCarInformation.mIntelligentKeyState);
            mBlockLine.setVisibility(View.VISIBLE);
            mUseVehicleTime.setVisibility(View.VISIBLE);
            mUseVehicleTimeIcon.setVisibility(View.VISIBLE);

            mUseVehicleTime.setText(mCarInformation.mUseVehicleTime);

            mBlockLine1.setVisibility(View.INVISIBLE);
            mVisibleToFamilyText.setVisibility(View.INVISIBLE);
            mVisibleToFamilyButton.setVisibility(View.INVISIBLE);
            mCarSharingText.setVisibility(View.INVISIBLE);
            mServiceMakeAppointmentText.setVisibility(View.INVISIBLE);

            // ViewState 0 or 3 means no usable key yet: the switch state is prepared but hidden,
            // lock and location are hidden, and download and cancel are offered with mType 0.
            // ViewState 1 or 2 matches neither branch and leaves those views as they were.
            if (ViewState == 0 || ViewState == 3) {
                if (mCarInformation.mFirstVehicleState == 0) {
                    mFirstVehicleButton.setBackgroundResource(R.drawable.skb_vehicle_switchbg);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFirstVehicleIcon.getLayoutParams();
                    layoutParams.leftMargin = DisplayUtil.dip2px(SkbCarDetailsActivity.this, 5);
                    mFirstVehicleIcon.setLayoutParams(layoutParams);
                    mFirstVehicleButtonClick = false;
                } else {
                    mFirstVehicleButton.setBackgroundResource(R.drawable.skb_vehicle_switchbggai);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFirstVehicleIcon.getLayoutParams();
                    layoutParams.leftMargin = DisplayUtil.dip2px(SkbCarDetailsActivity.this, 25);
                    mFirstVehicleIcon.setLayoutParams(layoutParams);
                    mFirstVehicleButtonClick = true;
                }
                mFirstVehicleText.setVisibility(View.INVISIBLE);
                mFirstVehicleButton.setVisibility(View.INVISIBLE);
                mUnLocking.setVisibility(View.INVISIBLE);
                mLocking.setVisibility(View.INVISIBLE);
                mLocation.setVisibility(View.INVISIBLE);
                mDownloadKey.setVisibility(View.VISIBLE);
                mCancelCarText.setVisibility(View.VISIBLE);
                mEndCarText.setVisibility(View.INVISIBLE);
                mType = 0;
            } else if (ViewState == 4) {
                // ViewState 4 is the in-use layout: first-vehicle switch, lock buttons with the
                // key-status override, location and end car, with mType 1.
                mFirstVehicleText.setVisibility(View.VISIBLE);
                mFirstVehicleButton.setVisibility(View.VISIBLE);
                if (mCarInformation.mFirstVehicleState == 0) {
                    mFirstVehicleButton.setBackgroundResource(R.drawable.skb_vehicle_switchbg);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFirstVehicleIcon.getLayoutParams();
                    layoutParams.leftMargin = DisplayUtil.dip2px(SkbCarDetailsActivity.this, 5);
                    mFirstVehicleIcon.setLayoutParams(layoutParams);
                    mFirstVehicleButtonClick = false;
                } else {
                    mFirstVehicleButton.setBackgroundResource(R.drawable.skb_vehicle_switchbggai);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFirstVehicleIcon.getLayoutParams();
                    layoutParams.leftMargin = DisplayUtil.dip2px(SkbCarDetailsActivity.this, 25);
                    mFirstVehicleIcon.setLayoutParams(layoutParams);
                    mFirstVehicleButtonClick = true;
                }
                mUnLocking.setVisibility(View.VISIBLE);
                mLocking.setVisibility(View.VISIBLE);
                if (mCarInformation.mkeyStatus == 2) {
                    mUnLocking.setImageResource(R.drawable.unlock_disable);
                    mUnLocking.setEnabled(false);
                    mLocking.setImageResource(R.drawable.lock_disable);
                    mLocking.setEnabled(false);
                } else if (mCarInformation.mkeyStatus == 0) {
                    mUnLocking.setImageResource(R.drawable.unlock_disable);
                    mUnLocking.setEnabled(false);
                    mLocking.setImageResource(R.drawable.lock_disable);
                    mLocking.setEnabled(false);
                }
                mLocation.setVisibility(View.VISIBLE);
                mDownloadKey.setVisibility(View.INVISIBLE);
                mCancelCarText.setVisibility(View.INVISIBLE);
                mEndCarText.setVisibility(View.VISIBLE);
                mType = 1;
            }
        }
    }

    public void SetInfromation() {
        // Reads the static response last stored on CarSkcUpdateData. A null response shows the
        // busy prompt; a response whose mState is not 10000 returns without any prompt or render.
        if (CarSkcUpdateData.mCarSkcUpdateData != null) {
            if (CarSkcUpdateData.mCarSkcUpdateData.mState.equals("10000")) {
                if (CarSkcUpdateData.mCarSkcUpdateData.mCode == 200) {

                    CarSkcUpdateData mCarSkcUpdateData = CarSkcUpdateData.mCarSkcUpdateData;
                    mCarInformation = new CarInformation();
                    // Branches on the relation this screen was opened with, while mDifference,
                    // which drives the layout, comes from the relation in the response.
                    if (mRelation == 1) {
                        mCarInformation.mDifference = mCarSkcUpdateData.mRelation;  //关系
                        mCarInformation.mVehicleImage = mCarSkcUpdateData.mVehicleImage;
                        mCarInformation.mVehicleMoudle = mCarSkcUpdateData.mCarModel;

                        mCarInformation.mVehicleNumber = mCarSkcUpdateData.mCarNumber;
                        mCarInformation.mAuthId = mCarSkcUpdateData.mAuthId;
                        // Both times arrive as UTC strings; LocationAndUTC.utcToLocal turns them
                        // into local Dates and DateUtils.getStrTime formats their millisecond
                        // values into the start and end of the period label.
                        Date startTime = LocationAndUTC.utcToLocal(mCarSkcUpdateData.mKeyStartTime);
                        Date endTime = LocationAndUTC.utcToLocal(mCarSkcUpdateData.mKeyEndTime);
                        long vehicleStartTime = startTime.getTime();
                        String vehicleEndTime = DateUtils.getStrTime(endTime.getTime());
                        String vehicleStartTimes = DateUtils.getStrTime(vehicleStartTime);
                        mCarInformation.mUseVehicleTime = "借用期间:" + vehicleStartTimes + "~" + vehicleEndTime;
                        // Keeps the formatted end time, the same string shown at the end of the
                        // label, for the check in authOperationCheck; relation 2 and relations 3
                        // or 4 set it the same way.
                        timeToCheck = vehicleEndTime;
                        // A failing connection-state query shows the SKC error prompt and leaves
                        // mBluetoothState unset instead of stopping the render.
                        try {
                            if (SkcHelp.getInstance().getConnectionState(this).equals("AUTH_COMPLETED")) {
                                mCarInformation.mBluetoothState = "蓝牙已连接";
                            } else {
                                mCarInformation.mBluetoothState = "蓝牙未连接";
                            }
                        } catch (Exception e) {
                            DialogHint.showPromptDialogSKB(this, null, "SKC异常");
                        }

                        // Key status 1, 2 and 0 each get a label; any other value leaves the label
                        // unset, while mkeyStatus still keeps the raw number that
                        // SetCarInformationSucceed uses to disable the lock buttons for 2 and 0.
                        int mKeyStatus = mCarSkcUpdateData.mKeyStatus;
                        if (mKeyStatus == 1) {
                            mCarInformation.mIntelligentKeyState = "有效";
                        } else if (mKeyStatus == 2) {
                            mCarInformation.mIntelligentKeyState = "暂停";
                        } else if (mKeyStatus == 0) {
                            mCarInformation.mIntelligentKeyState = "无效";
                        }
                        mCarInformation.mkeyStatus = mKeyStatus;
                        mCarInformation.mFirstVehicleState = mCarSkcUpdateData.mIsDefault;
                        mIsDefault = mCarSkcUpdateData.mIsDefault;
                        mCarInformation.mVisibleToFamilyState = mCarSkcUpdateData.mFamilyVisible;
                        mFamilyVisible = mCarSkcUpdateData.mFamilyVisible;
                    } else if (mRelation == 2) {
                        // Relation 2 fills the same fields as relation 1 except the family state:
                        // neither mVisibleToFamilyState nor mFamilyVisible is updated, and the
                        // difference 2 render hides that switch.
                        mCarInformation.mDifference = mCarSkcUpdateData.mRelation;  //关系
                        mCarInformation.mVehicleImage = mCarSkcUpdateData.mVehicleImage;

                        mCarInformation.mVehicleMoudle = mCarSkcUpdateData.mCarModel;
                        mCarInformation.mVehicleNumber = mCarSkcUpdateData.mCarNumber;
                        mCarInformation.mAuthId = mCarSkcUpdateData.mAuthId;
                        Date startTime = LocationAndUTC.utcToLocal(mCarSkcUpdateData.mKeyStartTime);
                        Date endTime = LocationAndUTC.utcToLocal(mCarSkcUpdateData.mKeyEndTime);
                        long vehicleStartTime = startTime.getTime();
                        String vehicleEndTime = DateUtils.getStrTime(endTime.getTime());
                        String vehicleStartTimes = DateUtils.getStrTime(vehicleStartTime);
                        mCarInformation.mUseVehicleTime = "借用期间:" + vehicleStartTimes + "~" + vehicleEndTime;
                        timeToCheck = vehicleEndTime;
                        try {
                            if (SkcHelp.getInstance().getConnectionState(this).equals("AUTH_COMPLETED")) {
                                mCarInformation.mBluetoothState = "蓝牙已连接";
                            } else {
                                mCarInformation.mBluetoothState = "蓝牙未连接";
                            }
                        } catch (Exception e) {
                            DialogHint.showPromptDialogSKB(this, null, "SKC异常");
                        }
                        int mKeyStatus = mCarSkcUpdateData.mKeyStatus;
                        if (mKeyStatus == 1) {
                            mCarInformation.mIntelligentKeyState = "有效";
                        } else if (mKeyStatus == 2) {
                            mCarInformation.mIntelligentKeyState = "暂停";
                        } else if (mKeyStatus == 0) {
                            mCarInformation.mIntelligentKeyState = "无效";
                        }
                        mCarInformation.mkeyStatus = mKeyStatus;
                        mCarInformation.mFirstVehicleState = mCarSkcUpdateData.mIsDefault;
                        mIsDefault = mCarSkcUpdateData.mIsDefault;
                    } else if (mRelation == 3 || mRelation == 4) {
                        // Relations 3 and 4 also keep the key token and the order id from the
                        // response.
                        mCarInformation.mDifference = mCarSkcUpdateData.mRelation;  //关系
                        mCarInformation.mVehicleImage = mCarSkcUpdateData.mVehicleImage;
                        mCarInformation.mVehicleMoudle = mCarSkcUpdateData.mCarModel;
                        mCarInformation.mVehicleNumber = mCarSkcUpdateData.mCarNumber;
                        mCarInformation.mSkcToken = mCarSkcUpdateData.mSkcToken;
                        mCarInformation.mAuthId = mCarSkcUpdateData.mAuthId;
                        try {
                            if (SkcHelp.getInstance().getConnectionState(this).equals("AUTH_COMPLETED")) {
                                mCarInformation.mBluetoothState = "蓝牙已连接";
                            } else {
                                mCarInformation.mBluetoothState = "蓝牙未连接";
                            }
                        } catch (Exception e) {
                            DialogHint.showPromptDialogSKB(this, null, "SKC异常");
                        }
                        mCarInformation.mOrderId = mCarSkcUpdateData.mOrderId;
                        int mKeyStatus = mCarSkcUpdateData.mKeyStatus;
                        if (mKeyStatus == 1) {
                            mCarInformation.mIntelligentKeyState = "有效";
                        } else if (mKeyStatus == 2) {
                            mCarInformation.mIntelligentKeyState = "暂停";
                        } else if (mKeyStatus == 0) {
                            mCarInformation.mIntelligentKeyState = "无效";
                        }
                        mCarInformation.mkeyStatus = mKeyStatus;
                        Date startTime = LocationAndUTC.utcToLocal(mCarSkcUpdateData.mKeyStartTime);
                        Date endTime = LocationAndUTC.utcToLocal(mCarSkcUpdateData.mKeyEndTime);
                        long vehicleStartTime = startTime.getTime();
                        String vehicleEndTime = DateUtils.getStrTime(endTime.getTime());
                        String vehicleStartTimes = DateUtils.getStrTime(vehicleStartTime);
                        mCarInformation.mUseVehicleTime = "借用期间:" + vehicleStartTimes + "~" + vehicleEndTime;
                        timeToCheck = vehicleEndTime;
                        mCarInformation.mFirstVehicleState = mCarSkcUpdateData.mIsDefault;
                        mIsDefault = mCarSkcUpdateData.mIsDefault;
                        mCarInformation.mVisibleToFamilyState = mCarSkcUpdateData.mFamilyVisible;
                        mFamilyVisible = mCarSkcUpdateData.mFamilyVisible;
                    }
                    // Every relation path ends here, including a relation outside 1 to 4, which
                    // renders a CarInformation with no fields filled.
                    SetCarInformationView(mCarInformation);
                } else {
                    // A body error shows the busy message.
                    DialogHint.showPromptDialogSKB(this, null, "网络或任务繁忙");
                }
            }
        } else {
            DialogHint.showPromptDialogSKB(this, null, "网络或任务繁忙");
        }
    }

    public void BackState() {
        // Undoes the last switch change after a failed save by replaying the opposite slide:
        // CarDetailsState 0 turns the first-vehicle switch back off (25 to 5 dp), 1 back on, 2
        // turns family visibility back off, 3 back on; -1 does nothing. The flags are restored
        // too, and the slide's last frame re-enables the switch.
        if (CarDetailsState == 0) {
            mFirstVehicleButton.setBackgroundResource(R.drawable.skb_vehicle_switchbg);
            mFirstVehicleButtonClick = false;
            RelativeLayoutTranslateBack(mFirstVehicleIcon, mFirstVehicleButton, 25, 5);
        } else if (CarDetailsState == 1) {
            mFirstVehicleButton.setBackgroundResource(R.drawable.skb_vehicle_switchbggai);
            mFirstVehicleButtonClick = true;
            CarDetailsState = 1;
            RelativeLayoutTranslateBack(mFirstVehicleIcon, mFirstVehicleButton, 5, 25);
        } else if (CarDetailsState == 2) {
            mVisibleToFamilyButton.setBackgroundResource(R.drawable.skb_vehicle_switchbg);
            mVisibleToFamilyButtonClick = false;
            CarDetailsState = 2;
            RelativeLayoutTranslateBack(mVisibleToFamilyIcon, mVisibleToFamilyButton, 25, 5);
        } else if (CarDetailsState == 3) {
            mVisibleToFamilyButton.setBackgroundResource(R.drawable.skb_vehicle_switchbggai);
            mVisibleToFamilyButtonClick = true;
            CarDetailsState = 3;
            RelativeLayoutTranslateBack(mVisibleToFamilyIcon, mVisibleToFamilyButton, 5, 25);
        }
    }

    public void registerReceiver(){
        // A new SkcReceiver filtered to ACTION_NOTIFY_CONNECTION_STATE_CHANGE forwards to this
        // activity's handleSkcReciver variants.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("ACTION_NOTIFY_CONNECTION_STATE_CHANGE");
        broadcastReceiver = new SkcReceiver();
        broadcastReceiver.setHandleReceiverAll(this);
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    public void unRegisterSkcReceiver(){
        // Skips the call until registerReceiver has run once; afterwards it removes the receiver
        // from the last registration.
        if (localBroadcastManager!=null){
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }


    /**
     * Only the variant with code and extra reacts; this one, the code-only one and the boolean one
     * do nothing.
     */
    @Override
    public void handleSkcReciver(String action) {

    }

    @Override
    public void handleSkcReciver(String action, String code) {

    }

    @Override
    public void handleSkcReciver(String action, String code, String extra) {
        //上传日志
        uploadCodeData(SKBMyAccounts.carInfoBean.getSkcAuthId(), mSkcoken, action, "handleSkcReciver");
        // Only the connection-state action is handled, on the UI thread since it updates views;
        // mCarInformation may still be null before the first render, hence the checks.
        switch (action) {
            case "ACTION_NOTIFY_CONNECTION_STATE_CHANGE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // AUTH_COMPLETED ends any user connect: clearing isConnectSkb makes the
                        // pending what 0 timeout silent, the lock buttons come back and the
                        // progress dialog closes.
                        if (code.equals("AUTH_COMPLETED")) {
                            if (mCarInformation != null) {
                                mCarInformation.mBluetoothState = "蓝牙已连接";
                            }
                            mBluetoothState.setText("蓝牙已连接");
                            isConnectSkb = false;
                            mUnLocking.setEnabled(true);
                            mLocking.setEnabled(true);
                            DialogHint.dismissProgressDialog();
                            // A pending end car locks and ends the order here; clearing
                            // endCarBlueTools first keeps the what 1 timeout from ending it again.
                            if (endCarBlueTools) {
                                endCarBlueTools = false;
                                DialogHint.DismissWaitDialog();
                                SkcHelp.getInstance().lockCar(SkbCarDetailsActivity.this, mVin, mCarNumber, mKeyStartTime, mImage, String.valueOf(mRelation), "3");
                                endCar();
                            }
                        } else if (code.equals("STAND_BY")) {
                            // A user connect that reached SCANNING and then fell back to STAND_BY
                            // has failed: the prompt shows once and both flags reset. Example: tap
                            // connect, SCANNING sets haveScanning, STAND_BY shows the prompt; a
                            // STAND_BY with no SCANNING before it shows nothing.
                            if (isConnectSkb) {
                                if (haveScanning) {
                                    haveScanning = false;
                                    isConnectSkb = false;
                                    DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, "数字钥匙连接不成功，请确认是否有其他手机设备已经与本车蓝牙连接。");
                                }
                            }
                            if (mCarInformation != null) {
                                mCarInformation.mBluetoothState = "蓝牙未连接";
                            }
                            mBluetoothState.setText("蓝牙未连接");
                        } else if (code.equals("SCANNING")) {
                            // SCANNING counts only during a user connect.
                            if (isConnectSkb) {
                                haveScanning = true;
                            }
                            if (mCarInformation != null) {
                                mCarInformation.mBluetoothState = "蓝牙未连接";
                            }
                            mBluetoothState.setText("蓝牙未连接");
                        } else {
                            // Any other state is shown as not connected.
                            if (mCarInformation != null) {
                                mCarInformation.mBluetoothState = "蓝牙未连接";
                            }
                            mBluetoothState.setText("蓝牙未连接");
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void handleSkcReciver(String action, boolean enable) {

    }

    @Override
    public void getSkcMethodResult(String method, String result) {
        // Routes SkcHelp results passed with this activity as callback: getToken goes to
        // getTokenResult and skbDeviceConnect to blueToothResult; other method names are ignored.
        switch (method) {
            case "getToken":
                getTokenResult(result);
                break;
            case "skbDeviceConnect":
                blueToothResult(result);
                break;
        }
    }

    @Override
    public void getSkcMethodResult(String method, String result, String extra) {

    }

    private void getTokenResult(String token) {
        // Keeps the new token in localToken, which later connect calls prefer over the extras
        // token, and routes by getTokenPostion. The position must be set by GetOneTimeKey or
        // GetGroupLicense first, since a switch on a null String throws NullPointerException;
        // whichever request set it last decides the route.
        localToken = token;
        switch (getTokenPostion) {
            case "1":
                // Case 1 is the user's download tap. The license result closes the loading dialog
                // and is logged under two tags. Code 011000 posts what 2 with the token, so
                // handler starts DownloadKey, and stores the token as one-time with an empty group
                // token; 102007 or 000000 goes to GetResignLicense with state 2; any other code
                // resets ViewState to 0 and shows a prompt chosen by the code.
                SkcHelp.getInstance().getSkcLicense(this, localToken, mAuthId, new SkcHelp.SkcResultCallBack() {
                    @Override
                    public void getSkcMethodResult(String method, String result1) {
                        uploadCodeData(mAuthId, localToken, result1, "获取钥匙");
                        LoadDialogSKB.close(SkbCarDetailsActivity.this);
                        uploadCodeData(mAuthId, localToken, result1, "GetOneTimeKey");
                        if (result1.equals("011000")) {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = localToken;
                            handler.sendMessage(msg);
                            saveSkcToken(mAuthId, localToken, "");
                        } else if (result1.equals("102007") || result1.equals("000000")) {
                            GetResignLicense(mAuthId, localToken, 2);
                        } else {
                            ViewState = 0;
                            if (result1.equals("101008")) {
                                showDialog(null, "未到预约时间，请稍后重试");
                            } else if (result1.equals("101009") || result1.equals("900005")) {
                                showDialog(null, "已超过预约时间，钥匙无法下载。");
                            } else {
                                showDialog(null, "由于线路繁忙等原因，钥匙下载失败，稍后请重新启动数字钥匙。");
                            }
                        }
                    }

                    @Override
                    public void getSkcMethodResult(String method, String result, String extra) {

                    }
                });
                break;

            case "3":
                // Case 3 is the background one-time key request. On 011000, state -1 posts what -1
                // so handler refreshes through SetInfromation, and state 2 posts what 2 to
                // download; the token is stored as one-time. 102007 or 000000 goes to
                // GetResignLicense with the same state. Other codes set ViewState 1 and refresh
                // for -1, or ViewState 0 without a refresh for 2, then prompt.
                SkcHelp.getInstance().getSkcLicense(this, localToken, mAuthId, new SkcHelp.SkcResultCallBack() {
                    @Override
                    public void getSkcMethodResult(String method, String result1) {
                        uploadCodeData(mAuthId, localToken, result1, "获取钥匙");
                        uploadCodeData(mAuthId, localToken, result1, "GetOneTimeKey");
                        if (result1.equals("011000")) {
                            if (stateOneTimeKey == -1) {
                                Message msg = new Message();
                                msg.what = -1;
                                handler.sendMessage(msg);
                            } else if (stateOneTimeKey == 2) {
                                Message msg1 = new Message();
                                msg1.what = 2;
                                msg1.obj = localToken;
                                handler.sendMessage(msg1);
                            }
                            saveSkcToken(mAuthId, localToken, "");
                        } else if (result1.equals("102007") || result1.equals("000000")) {
                            if (stateOneTimeKey == -1) {
                                GetResignLicense(mAuthId, localToken, -1);
                            } else if (stateOneTimeKey == 2) {
                                GetResignLicense(mAuthId, localToken, 2);
                            }
                        } else {
                            if (stateOneTimeKey == -1) {
                                ViewState = 1;
                                Message msg = new Message();
                                msg.what = -1;
                                handler.sendMessage(msg);
                            } else if (stateOneTimeKey == 2) {
                                ViewState = 0;
                            }
                            if (result1.equals("101008")) {
                                showDialog(null, "未到预约时间，请稍后重试");
                            } else if (result1.equals("101009") || result1.equals("900005")) {
                                showDialog(null, "已超过预约时间，钥匙无法下载。");
                            } else {
                                showDialog(null, "由于线路繁忙等原因，钥匙下载失败，稍后请重新启动数字钥匙。");
                            }
                        }
                    }

                    @Override
                    public void getSkcMethodResult(String method, String result, String extra) {

                    }
                });
                break;
            case "4":
                //获取groupkey
                SkcHelp.getInstance().getSkcGroupLicense(this, "1111111111000000", localToken, mAuthId, new SkcHelp.SkcResultCallBack() {
                    @Override
                    public void getSkcMethodResult(String method, String result1) {
                        uploadCodeData(mAuthId, localToken, result1, "getGroupLicense");
                        uploadCodeData(mAuthId, localToken, result1 + "", "获取groupkey GetGroupLicense");
                        if (result1.equals("011000")) {
                            Message msg = new Message();
                            handler.sendMessage(msg);
                            saveSkcToken(mAuthId, mSkcoken, localToken);
                        } else if (result1.equals("102008")) {
                            if (stateGroupLicense == -1) {
                                GetResignLicense(mAuthId, localToken, -1);
                            } else if (stateGroupLicense == 0) {
                                showDialog(null, "首选车数字钥匙超过发行次数");
                                ViewState = 1;
                                Message msg = new Message();
                                handler.sendMessage(msg);
                            }
                        } else {
                            if (stateGroupLicense == -1) {
                                ViewState = 1;
                            } else if (stateGroupLicense == 3) {
                                ViewState = 0;
                            } else {
                                ViewState = 1;
                            }
                            Message msg = new Message();
                            handler.sendMessage(msg);
                            showDialog(null, "数字钥匙超过发行次数");
                        }
                    }

                    @Override
                    public void getSkcMethodResult(String method, String result, String extra) {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the main looper, so the view work runs on the main thread whichever thread posts.
     * what 2 carries the token in obj and starts DownloadKey; any other what, including the
     * default 0 and -1, refreshes through SetInfromation, so callers that only need a refresh send
     * an empty Message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                DownloadKey((String) msg.obj);
            } else {
                SetInfromation();
            }
        }
    };

    //蓝牙连接结果
    public void blueToothResult(String code) {
        // Logs the skbDeviceConnect result, then handles it on the UI thread. Everything is
        // ignored while endCarBlueTools is set, since the end-car flow waits on the broadcast and
        // its own timeout. SUCCESS during a user connect only starts the 3-second what 0 timeout,
        // because authentication is reported later by the connection-state broadcast; SUCCESS
        // outside a user connect does nothing.
        uploadCodeData(SKBMyAccounts.carInfoBean.getSkcAuthId(), mSkcoken, code, "blueToothResult");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!endCarBlueTools) {
                    if (code.equals("SUCCESS")) {
                        if (isConnectSkb) {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 0;
                                    mHandler.sendMessageDelayed(message, 3000);
                                }
                            };
                            new Thread(runnable).start();
                        }
                    } else {
                        // Any code other than SUCCESS re-enables the lock buttons and prompts:
                        // LACK_OF_AUTH and SMALL_SOUND have their own messages; any other code
                        // checks the default adapter, asks to turn Bluetooth on when it is missing
                        // or off, and otherwise shows the generic connection failure.
                        mUnLocking.setEnabled(true);
                        mLocking.setEnabled(true);
                        if (code.equals("LACK_OF_AUTH")) {
                            DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, "车辆连接失败，请开启e-LEXUS CLUB系统消息通知。");
                        } else if (code.equals("SMALL_SOUND")) {
                            DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, "车辆连接失败，请将打开音量开启到50%以上。");
                        } else {
                            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                                DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, "请打开蓝牙并且在系统设置中允许e-LEXUS CLUB使用蓝牙功能。");
                            } else {
                                DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, "由于线路繁忙等原因，车辆连接失败，稍后请重新启动数字钥匙。");
                            }
                        }
                    }
                }
            }
        });
    }

    public void ConnectBuleTooth(String token) {
        try {
            // Connects only from the INITIAL state, so a connection already under way or done is
            // left alone; the result returns through getSkcMethodResult because this activity is
            // the callback. An exception from SkcHelp shows a prompt instead of propagating.
            if (SkcHelp.getInstance().getConnectionState(this).equals("INITIAL")) {
                SkcHelp.getInstance().skbDeviceConnect(this, mAuthId, token, this);
            }
        } catch (Exception e) {
            DialogHint.showPromptDialogPromptSKB(this, null, "蓝牙SKC异常");
        }
    }

    /**
     * Sets the first ViewState and decides which key request to start. A null or
     * empty AuthId means no key work at all: relation 1 or 2 gets ViewState 1, relation 3 gets 0,
     * and any other relation closes the screen after a dialog.
     */
    public void AccordingState(String AuthId, String token, int CarStatus, int CarRelation) {
        if (AuthId == null || AuthId.equals("")) {//无数字钥匙
            if (CarRelation == 1 || CarRelation == 2) {
                ViewState = 1;
                SetInfromation();
            } else if (CarRelation == 3) {
                ViewState = 0;
                SetInfromation();
            } else {
                showDialog(new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        finish();
                    }
                }, "无效的authid");
            }
        } else {
            // Both start empty so that a missing stored record falls through to the last branch.
            String oneTimeToken = "";
            String groupToken = "";
            // getSkcToken posts its lookup with runOnUiThread; called from onCreate on the main
            // thread it runs at once, so skbUser is already set on the next line.
            getSkcToken(AuthId);
            if (skbUser != null) {
                oneTimeToken = skbUser.getOneTimeToken();
                groupToken = skbUser.getGroupToken();
            }
            // First branch: a stored one-time token equal to the server token and no stored group
            // token. ViewState 2 (relation 1 or 2) or 4 (relation 3 or 4) is rendered, and a
            // connection starts with the one-time token, which also becomes mSkcoken.
            if (oneTimeToken != null && !oneTimeToken.equals("") && token != null && !token.equals("") && oneTimeToken.equals(token) && (groupToken == null || "".equals(groupToken))) {
                if (CarRelation == 1 || CarRelation == 2) {
                    ViewState = 2;
                    SetInfromation();
                } else if (CarRelation == 3 || CarRelation == 4) {
                    ViewState = 4;
                    SetInfromation();
                } else {
                    showDialog(new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            finish();
                        }
                    }, "服务器数据错误");
                }
                mSkcoken = oneTimeToken;
                ConnectBuleTooth(oneTimeToken);
            } else if (oneTimeToken != null && !oneTimeToken.equals("") && token != null && !token.equals("") && oneTimeToken.equals(token) && (groupToken != null && !"".equals(groupToken))) {
                // Second branch: the same match, but a group token is stored too, as written by
                // the group-license path; the view states are the same, and both the connection
                // and mSkcoken use the group token.
                if (CarRelation == 1 || CarRelation == 2) {
                    ViewState = 2;
                    SetInfromation();
                } else if (CarRelation == 3 || CarRelation == 4) {
                    ViewState = 4;
                    SetInfromation();
                } else {
                    showDialog(new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            finish();
                        }
                    }, "服务器数据错误");
                }
                mSkcoken = groupToken;
                ConnectBuleTooth(groupToken);
            } else {
                // Third branch: no matching stored key. Status 0, 1 or 2 renders at once
                // (ViewState 2 for relation 1 or 2, 3 for relation 3 or 4), then requests a key:
                // relation 1 or 2 with a server token asks for a group license with state -1;
                // without a server token any relation but 3 asks for a one-time key with state -1.
                // Example: relation 4 without token renders ViewState 3 and calls
                // GetOneTimeKey(-1); relation 3 without token only renders.
                if (CarStatus == 0 || CarStatus == 1 || CarStatus == 2) {
                    if (CarRelation == 1 || CarRelation == 2) {
                        ViewState = 2;
                        SetInfromation();
                    } else if (CarRelation == 3 || CarRelation == 4) {
                        ViewState = 3;
                        SetInfromation();
                    }
                    if (!"".equals(token) && token != null) {
                        if (CarRelation == 1 || CarRelation == 2) {
                            GetGroupLicense(-1);
                        }
                    } else {
                        if (CarRelation != 3) {
                            GetOneTimeKey(-1);
                        }
                    }
                } else if (CarStatus == 3 || CarStatus == 4) {
                    // Status 3 or 4 does not render here: relation 1 or 2 asks for a group license
                    // with state 0, whose every result path refreshes through handler; relation 3
                    // or 4 only sets ViewState 3; other relations close after a dialog.
                    if (CarRelation == 1 || CarRelation == 2) {
                        GetGroupLicense(0);
                    } else if (CarRelation == 3 || CarRelation == 4) {
                        ViewState = 3;
                    } else {
                        showDialog(new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                finish();
                            }
                        }, "服务器数据错误");
                    }
                } else {
                    // Any other status gets the server-data dialog and closes the screen once it
                    // is confirmed.
                    showDialog(new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            finish();
                        }
                    }, "服务器数据错误");
                }
            }
        }
    }


    public void GetOneTimeKey() {
        // User-triggered variant: shows the loading dialog, which case 1 of getTokenResult closes,
        // and requests a token with this activity as callback.
        LoadDialogSKB.show(this);
        getTokenPostion = "1";
        SkcHelp.getInstance().getSkcToken(this, this);
    }

    public void GetOneTimeKey(int type) {
        // Background variant used by AccordingState and GetResignLicense: no loading dialog, and
        // type is kept in stateOneTimeKey for case 3.
        getTokenPostion = "3";
        stateOneTimeKey = type;
        SkcHelp.getInstance().getSkcToken(this, this);
    }

    //获取groupkey
    public void GetGroupLicense(int type) {
        // Same token request routed to case 4, with type kept in stateGroupLicense; AccordingState
        // passes -1 or 0.
        getTokenPostion = "4";
        stateGroupLicense = type;
        SkcHelp.getInstance().getSkcToken(this, this);
    }

    public void uploadCodeData(String authId, String token, String result, String tag) {
        JSONObject loginbean = new JSONObject();
        // the token itself is not sent, only whether one was present
        String maskedToken = (token == null || token.isEmpty()) ? token : "***";
        // The tag is appended right before the class name with no separator. Example: tag
        // blueToothResult with code SUCCESS ends the message with "code= SUCCESS;tag=
        // blueToothResultSkbCarDetailsActivity"; a null auth id or token prints as null.
        loginbean.put("logMessage", "authid= " + authId + ";token= " + maskedToken + ";code= " + result + ";tag= " + tag + "SkbCarDetailsActivity");
        String jsonBeanString = loginbean.toJSONString();
        HashMap<String, String> hashMap = new HashMap<>();
        // Request code 1002 with the false flag and a callback that ignores every response, so
        // logging never changes the screen.
        AsyncTaskManagerSKB asyncTaskManage = new AsyncTaskManagerSKB(this, "1002", hashMap, jsonBeanString, false, new InterfaceCallBack() {
            @Override
            public void CallBack(int type, int code, HashMap<String, String> headers, String data) {

            }
        });
        asyncTaskManage.execute();
    }

    public void GetResignLicense(final String nAuthId, String token, final int nStateResignLicense) {
        // Asks SkcHelp to re-sign the license. Code 011000 repeats the one-time key request with
        // the same state, -1 or 2, whose case 3 may re-sign again on 102007 or 000000. Any other
        // code sets ViewState 1 for -1 or 0 for 2, refreshes through handler and shows a prompt;
        // another state value only refreshes and prompts on failure.
        SkcHelp.getInstance().resignSkcLicense(this, nAuthId, token, new SkcHelp.SkcResultCallBack() {
            @Override
            public void getSkcMethodResult(String method, String result) {
                uploadCodeData(nAuthId, localToken, result + "", "GetResignLicense");
                if (result.equals("011000")) {
                    if (nStateResignLicense == -1) {
                        GetOneTimeKey(-1);
                    } else if (nStateResignLicense == 2) {
                        GetOneTimeKey(2);
                    }
                } else {
                    if (nStateResignLicense == -1) {
                        ViewState = 1;
                    } else if (nStateResignLicense == 2) {
                        ViewState = 0;
                    }
                    Message msg = new Message();
                    handler.sendMessage(msg);
                    showDialog(null, "首选车钥匙已经过期，请联系车主启动e-LEXUS CLUB【数字钥匙】自动更新钥匙。");
                }
            }

            @Override
            public void getSkcMethodResult(String method, String result, String extra) {

            }
        });
    }

    public void showDialog(final DialogHint.OnClickOKListener onClickOKListener, final String message) {
        // Shows the prompt on the UI thread, so SKC callbacks can call it from any thread. Nothing
        // shows while DialogHint reports a cancelable dialog showing, and a null message falls
        // back to a generic SKC error text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!DialogHint.isShowCancelableDialog()) {
                    if (message == null) {
                        DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, onClickOKListener, "SKC出现错误");
                    } else {
                        DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, onClickOKListener, message);
                    }
                }
            }
        });
    }

    public void DownloadKey(String onTimeToken) {
        // Marks the borrowing order as in use through PickUpCarChange.Useing, passing the one-time
        // token. Result handling follows endCar, but body code 200 switches the screen in place
        // instead of finishing; mCarInformation must be set, since its key label is updated.
        PickUpCarChange.GetSingleton().Useing(mOrderId, new InterfaceCallBack() {
            @Override
            public void CallBack(int state, int okIntCode, HashMap<String, String> parmas, String data) {
                Log.e("下载钥匙", data);
                if (state == 0) {
                    if (okIntCode == 200) {
                        TestSendDataBeans testSendDataBeans = TestSendDataBeans.JsonStringToClass(data);
                        if (testSendDataBeans.mCode == 200) {
                            // The label gets the same text SetInfromation uses for key status 1;
                            // the visibility changes match the ViewState 4 branch of
                            // SetCarInformationSucceed, and ViewState and mType are set to 4 and 1
                            // to agree with it.
                            mCarInformation.mIntelligentKeyState = "有效";
                            mIntelligentKeyState.setText(mCarInformation.mIntelligentKeyState);
                            mBlockLine.setVisibility(View.VISIBLE);
                            mUseVehicleTime.setVisibility(View.VISIBLE);
                            mUseVehicleTimeIcon.setVisibility(View.VISIBLE);
                            mFirstVehicleText.setVisibility(View.VISIBLE);
                            mFirstVehicleButton.setVisibility(View.VISIBLE);
                            mUnLocking.setVisibility(View.VISIBLE);
                            mLocking.setVisibility(View.VISIBLE);
                            mLocation.setVisibility(View.VISIBLE);
                            mDownloadKey.setVisibility(View.INVISIBLE);
                            mCancelCarText.setVisibility(View.INVISIBLE);
                            mEndCarText.setVisibility(View.VISIBLE);
                            ViewState = 4;
                            mType = 1;
                        } else {
                            DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, testSendDataBeans.mData);
                        }
                    } else {
                        PickUpCarChangeMoudle pickUpCarChangeMoudle = new PickUpCarChangeMoudle();
                        pickUpCarChangeMoudle.mState = "10001";
                        DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, "下载钥匙网络失败");
                    }
                } else if (state == 1) {
                    PickUpCarChangeMoudle pickUpCarChangeMoudle = new PickUpCarChangeMoudle();
                    pickUpCarChangeMoudle.mState = "10002";
                    DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, "下载钥匙任务失败");
                }
            }
        }, this, onTimeToken);
    }

    private void saveSkcToken(final String authid, final String onetimeToken, final String groupToken) {
        // Writes through skbUserHelp on the UI thread, since the callers are SKC result callbacks.
        // One-time paths store an empty group token; the group path stores the extras token as
        // one-time and the new token as group. AccordingState reads these back later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                skbUserHelp.addInfo(authid, onetimeToken, groupToken);
            }
        });

    }

    private void getSkcToken(final String authid) {
        // Fills skbUser through runOnUiThread; from the main thread this happens before the call
        // returns, from another thread later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                skbUser = skbUserHelp.findInfo(authid);
            }
        });
    }

    /**
     * Record found by the last getSkcToken lookup; null before any lookup.
     */
    private SkbUser skbUser;

    private void authOperationCheck(final boolean lockCar) {
        // Checks the borrowing end time first: DateUtils.checkSkbReservationTime compares now with
        // timeToCheck, and a true result blocks the command with a prompt whose OK disables both
        // lock buttons. timeToCheck stays null until SetInfromation has filled it.
        if (DateUtils.checkSkbReservationTime(DateUtils.getDate(), timeToCheck)) {
            DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    mUnLocking.setImageResource(R.drawable.unlock_disable);
                    mUnLocking.setEnabled(false);
                    mLocking.setImageResource(R.drawable.lock_disable);
                    mLocking.setEnabled(false);
                }
            }, "借车时间已结束，无法操作车辆");
            return;
        }
        // When authenticated, the command goes straight to SkcHelp.authOperationCheck with true
        // for lock and false for unlock, plus the car data and the same trailing 3 that the
        // end-car lock passes.
        if (SkcHelp.getInstance().getConnectionState(this).equals("AUTH_COMPLETED")) {
            SkcHelp.getInstance().authOperationCheck(SkbCarDetailsActivity.this, lockCar, mVin, mCarNumber, mKeyStartTime, mImage, String.valueOf(mRelation), "3");
        } else {
            // Otherwise the user is asked to connect. On OK the flags mark a user connect, both
            // buttons stay disabled until a result, any existing connection is dropped, and a new
            // one starts with localToken or else the extras token; the outcome returns through
            // blueToothResult and the connection-state broadcast. Cancel does nothing.
            DialogHint.showPromptDialogSKBTowBtn(SkbCarDetailsActivity.this, "是否连接数字钥匙？", 0, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    isConnectSkb = true;
                    haveScanning = false;
                    mUnLocking.setEnabled(false);
                    mLocking.setEnabled(false);
                    SkcHelp.getInstance().skbDeviceDisconnect(SkbCarDetailsActivity.this);
                    if (localToken != null && !localToken.equals("")) {
                        SkcHelp.getInstance().skbDeviceConnect(SkbCarDetailsActivity.this, mAuthId, localToken, SkbCarDetailsActivity.this);
                    } else if (mSkcoken != null && !mSkcoken.equals("")) {
                        SkcHelp.getInstance().skbDeviceConnect(SkbCarDetailsActivity.this, mAuthId, mSkcoken, SkbCarDetailsActivity.this);
                    } else {
                        // Without any token there is nothing to connect with, so the buttons are
                        // restored and a failure prompt shows.
                        isConnectSkb = false;
                        mUnLocking.setEnabled(true);
                        mLocking.setEnabled(true);
                        DialogHint.showPromptDialogSKB(SkbCarDetailsActivity.this, null, "蓝牙连接失败，请稍后重试");
                    }
                }
            }, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                }
            });
        }
    }
}
