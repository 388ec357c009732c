/*
 * Shows and submits a service appointment form for one car, either creating a new booking or
 * changing an existing one. onCreate reads the "formParams" bundle from the launching intent,
 * shows the car details and sets up a dealership or charging-station picker that depends on
 * ServiceType. It also adds SkbShareFragment, which holds the time, phone, address, note and fee
 * fields. A change to the picked name asks the server for a fee estimate, and the reply fills the
 * fee field. Coordinates reach the screen from the bundle, onNewIntent and onActivityResult, and
 * both the fee request and checkData read them. checkData validates the form and sends a create or
 * modify request whose callback shows the result.
 */
package cn.renletor.starlink.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.fragment.SkbShareFragment;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;
import cn.renletor.starlink.moudle.ServiceAppointment;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.CheckEmojiUtils;
import cn.renletor.starlink.util.skb.LocationAndUTC;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.piwik.sdk.extra.TrackHelper;

public class SkbServiceAppointmentActivity extends BaseFormActivity {

    /**
     * The "formParams" bundle from the launching intent. onCreate, checkData and both result
     * callbacks read the car, service and order values from it.
     */
    public Bundle bundle1;
    /**
     * Created and added in onCreate. Its text fields and its sr string (the raw chosen appointment
     * time) are read by checkData, checkServiceChargeInfo and GetTime.
     */
    SkbShareFragment skbShareFragment;
    public ConstraintLayout mDealershipAndChargingPileCL;
    public TextView mDealershipAndChargingPileText, mDealershipAndChargingPilevalueText, mLoanVehicleInformationLicensePlateText, mLoanVehicleInformationeFunctionText,
            mLoanVehicleInformationIconMoudleText, mLoanVehicleInformationIconCarColorText, mSubmit;
    /**
     * Set from the picker result in onActivityResult. They start as empty strings, so a create
     * request sends "" for both codes until a pick arrives. A pick that lacks one of these extras
     * stores null, and the null checks in checkData then leave that key out.
     */
    String mOrderAreaId = "", mDealerCode = "", mChargingStationCode = "";
    /**
     * String coordinates of the picked charging station. In create mode with serviceType 1,
     * checkServiceChargeInfo sends no fee request while either of them is empty.
     */
    public String mLng = "", mLat = "";
    public ImageView mLoanVehicleInformationIcon, mBackButton;

    /**
     * Start is the pickup point and end is the return point. A value of 0 means not set: checkData
     * leaves zeros out of the body, but the fee request sends them as they are.
     */
    public double mStartLatitude, mStartLongitude, mEndLatitude, mEndLongitude, chargingStationLat, chargingStationLng;
    /**
     * 1 selects a charging station, and 2 or 3 selects a dealership. The default 0 adds no picker
     * listener, and checkServiceChargeInfo sends no fee request.
     */
    public int serviceType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the activity is recreated with saved state, the method stops here. None of the
        // listeners, the fragment or the tracking below are set up in that case.
        if (savedInstanceState == null) {
        } else {
            return;
        }

        Bundle extras = getIntent().getExtras();
        bundle1 = extras.getBundle("formParams");

        // change selects create or modify mode. It decides whether the picker opens, which keys
        // checkData puts in the body and which request code is sent. A value other than "0" or "1"
        // sends no request at submit.
        change = bundle1.getString("Type", "0");   //0:新增  1：修改

        // In modify mode the stored place name is shown and the value text is disabled. All six
        // coordinates are prefilled, with 0.0 for any that are missing.
        if (change.equals("1")) {
            mDealershipAndChargingPilevalueText.setText(bundle1.getString("DealershipsAndChargingPilesName"));
            mDealershipAndChargingPilevalueText.setEnabled(false);
            mStartLatitude = bundle1.getDouble("fromAddressLat", 0.0);
            mStartLongitude = bundle1.getDouble("fromAddressLng", 0.0);
            mEndLatitude = bundle1.getDouble("returnAddressLat", 0.0);
            mEndLongitude = bundle1.getDouble("returnAddressLng", 0.0);
            chargingStationLat = bundle1.getDouble("chargingStationLat", 0.0);
            chargingStationLng = bundle1.getDouble("chargingStationLng", 0.0);
        }

        // SKBMyAccounts.OpenImage decides how "firstCarImage" is read. When it is true, the value
        // is decoded locally as base64. When it is false, the value is handed to the download
        // helper, which loads it into the icon view.
        if (SKBMyAccounts.OpenImage) {
            mLoanVehicleInformationIcon.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(bundle1.getString("firstCarImage")));
        } else {
            httpClientUtils.getInstance().httpClientDownImage(this, bundle1.getString("firstCarImage"), mLoanVehicleInformationIcon);
        }

        final String serviceId = bundle1.getString("ServiceId", "");

        // When the key is missing the value is 0, and none of the three branches below run. The
        // label and the click listener then stay unset.
        serviceType = bundle1.getInt("ServiceType", 0);

        mLoanVehicleInformationeFunctionText.setText(bundle1.getString("ServiceName", ""));

        // The branches differ in two ways. Type 1 labels the row as a charging station and does
        // not pass ServiceId to the picker. Types 2 and 3 label it as a dealership and do pass
        // ServiceId.
        if (serviceType == 1) {
            mDealershipAndChargingPileCL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens only in create mode. Both permission checks, 3 and 4, must
                    // pass; otherwise only permission 3 is requested. A pick returned with result
                    // code 101 is taken in by onActivityResult.
                    if (change.equals("0")) {
                        if (PermissionHelp.checkPermission(SkbServiceAppointmentActivity.this, 3)
                                && PermissionHelp.checkPermission(SkbServiceAppointmentActivity.this, 4)) {
                            FormItem item = new FormItem("SkbServiceChooseDealership");
                            Bundle bundle2 = prepareNextFormParams(item);
                            bundle2.putInt("ServiceType", serviceType);
                            ActivityFactory.getInstance().gotoNextForm(SkbServiceAppointmentActivity.this, bundle2, true, false);
                        } else {
                            PermissionHelp.requestPermission(SkbServiceAppointmentActivity.this, 3,
                                    "位置权限", null);
                        }
                    }
                }
            });
            mDealershipAndChargingPileText.setText("充电桩:");
        } else if (serviceType == 2) {
            mDealershipAndChargingPileCL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (change.equals("0")) {
                        if (PermissionHelp.checkPermission(SkbServiceAppointmentActivity.this, 3)
                                && PermissionHelp.checkPermission(SkbServiceAppointmentActivity.this, 4)) {
                            FormItem item = new FormItem("SkbServiceChooseDealership");
                            Bundle bundle2 = prepareNextFormParams(item);
                            bundle2.putString("ServiceId", serviceId);
                            bundle2.putInt("ServiceType", serviceType);
                            ActivityFactory.getInstance().gotoNextForm(SkbServiceAppointmentActivity.this, bundle2, true, false);
                        } else {
                            PermissionHelp.requestPermission(SkbServiceAppointmentActivity.this, 3,
                                    "位置权限", null);
                        }
                    }
                }
            });
            mDealershipAndChargingPileText.setText("经销店:");
        } else if (serviceType == 3) {
            mDealershipAndChargingPileCL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (change.equals("0")) {
                        if (PermissionHelp.checkPermission(SkbServiceAppointmentActivity.this, 3)
                                && PermissionHelp.checkPermission(SkbServiceAppointmentActivity.this, 4)) {
                            FormItem item = new FormItem("SkbServiceChooseDealership");
                            Bundle bundle2 = prepareNextFormParams(item);
                            bundle2.putString("ServiceId", serviceId);
                            bundle2.putInt("ServiceType", serviceType);
                            ActivityFactory.getInstance().gotoNextForm(SkbServiceAppointmentActivity.this, bundle2, true, false);
                        } else {
                            PermissionHelp.requestPermission(SkbServiceAppointmentActivity.this, 3,
                                    "位置权限", null);
                        }
                    }
                }
            });
            mDealershipAndChargingPileText.setText("经销店:");
        }

        mLoanVehicleInformationLicensePlateText.setText(bundle1.getString("carNumber"));

        mLoanVehicleInformationIconMoudleText.setText(bundle1.getString("carModel"));

        mLoanVehicleInformationIconCarColorText.setText(bundle1.getString("color"));

        //设置返回按钮监听
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // checkData runs only when Utils.isFastClick() returns true for this click.
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) {
                    checkData();
                }
            }
        });

        // commit schedules the add; it does not run it at once. The fragment's text fields are
        // read later, when the value text changes or submit is pressed.
        skbShareFragment = new SkbShareFragment();
        FragmentManager manger = getFragmentManager();
        FragmentTransaction transaction = manger.beginTransaction();
        transaction.add(R.id.UserInformationFL, skbShareFragment);
        transaction.commit();

        // The watcher is attached to the value text. It is added after the texts are set above,
        // so those setText calls do not start a fee request.
        mDealershipAndChargingPilevalueText.addTextChangedListener(textWatcher);

        // A Piwik screen view is recorded only when AppMain.onOff equals "1".
        if (AppMain.onOff.equals("1")){
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/fuwuyuyue")).title("fuwuyuyue").dimension(1,"fuwuyuyue").with(getTracker());
        }
    }

    /**
     * The checks run in a fixed order, and only the first failing one shows a prompt. Phone
     * numbers must be exactly 11 characters, and both detail addresses must be 4 to 20 characters
     * inclusive. The character prompt appears when any of the three
     * CheckEmojiUtils.containsEmoji calls returns true. The body is built and sent only when
     * every check passes.
     */
    private void checkData() {
        // The prompt for an empty pick depends on serviceType: 1 asks for a charging station, and
        // any other value asks for a dealer.
        if (mDealershipAndChargingPilevalueText.getText().toString().equals("")) {
            if (serviceType == 1) {
                DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                        "请选择充电桩");
            } else {
                DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                        "请选择经销商");
            }
        } else if (skbShareFragment.mAppointmentTimeValueText.getText().toString().equals("")) {
            DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                    "请选择预约日期");
        } else if (skbShareFragment.mConnectPhoneValueText.getText().toString().equals("")) {
            DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                    "此项为必填信息，请输入联系电话");
        } else if (skbShareFragment.mConnectPhoneValueText.getText().toString().length()!=11){
            DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null, "联系电话请输入11位字符");
        } else if (skbShareFragment.mTransportInformationTaskCarAddressValueText.getText().toString().equals("")) {
            DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                    "请选择取车地址");
        } else if (skbShareFragment.mTransportInformationTaskCarStopAddressValueText.getText().toString().equals("")) {
            DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                    "此项为必填信息，请输入取车地址（具体地址）");
        } else if (skbShareFragment.mTransportInformationTaskCarStopAddressValueText.getText().toString().length() < 4 || skbShareFragment.mTransportInformationTaskCarStopAddressValueText.getText().toString().length() > 20) {
            DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                    "取车地址（具体地址）请输入4-20个字符");
        } else if (skbShareFragment.mTransportInformationAlsoCarAddressValueText.getText().toString().equals("")) {
            DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                    "请选择还车地址");
        } else if (skbShareFragment.mTransportInformationAlsoCarStopAddressValueText.getText().toString().equals("")) {
            DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                    "此项为必填信息，请输入还车地址（具体地址）");
        } else if (skbShareFragment.mTransportInformationAlsoCarStopAddressValueText.getText().toString().length() < 4 || skbShareFragment.mTransportInformationAlsoCarStopAddressValueText.getText().toString().length() > 20) {
            DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                    "还车地址（具体地址）请输入4-20个字符");
        } else if (CheckEmojiUtils.containsEmoji(skbShareFragment.mTransportInformationTaskCarStopAddressValueText.getText().toString())
                || CheckEmojiUtils.containsEmoji(skbShareFragment.mTransportInformationAlsoCarStopAddressValueText.getText().toString())
                || CheckEmojiUtils.containsEmoji(skbShareFragment.mTransportInformationNoteValueText.getText().toString())){
            DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                    "输入内容中含有非法字符，请重新输入");
        } else {
            JSONObject object = new JSONObject();
            // The start date is sent only when the fragment's sr is non-empty. Otherwise the body
            // has no start date key.
            if (skbShareFragment.sr != null && !skbShareFragment.sr.equals("")) {
                String time = skbShareFragment.sr;
                Log.e("startTime", time);

                // The slicing expects sr to have the form "yyyy-MM-dd HH:mm", at least 16
                // characters long. Characters 0-3 are the year, 5-6 the month, 8-9 the day and
                // 11-15 the hour and minute. The seconds are set to ":00", so 09:05 becomes
                // "09:05:00".
                String startYear = time.substring(0, 4);
                String startMonth = time.substring(5, 7);
                String startDay = time.substring(8, 10);
                String startTime = time.substring(11, 16) + ":00";

                String newStartTime = startYear + "-" + startMonth + "-" + startDay + " " + startTime;

                // localToUTC turns the local string into a Date. Each field is then formatted back
                // with SimpleDateFormat and zero-padded to two digits. For example, a month
                // formatted as "07" parses to 7 and is padded back to "07", which gives
                // "yyyy-MM-dd HH:mm:ss".
                Date myDate = LocationAndUTC.localToUTC(newStartTime);
                int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(myDate));//获取年份
                int month = Integer.parseInt(new SimpleDateFormat("MM").format(myDate));
                String month_s = String.valueOf(month);
                if (month < 10) {
                    month_s = "0" + month_s;
                }
                int day = Integer.parseInt(new SimpleDateFormat("dd").format(myDate));//获取月份中的几日
                String day_s = String.valueOf(day);
                if (day < 10) {
                    day_s = "0" + day_s;
                }
                int hour = Integer.parseInt(new SimpleDateFormat("HH").format(myDate));
                String hour_s = String.valueOf(hour);
                if (hour < 10) {
                    hour_s = "0" + hour_s;
                }

                int minute = Integer.parseInt(new SimpleDateFormat("mm").format(myDate));
                String minute_s = String.valueOf(minute);
                if (minute < 10) {
                    minute_s = "0" + minute_s;
                }
                int second = Integer.parseInt(new SimpleDateFormat("ss").format(myDate));
                String second_s = String.valueOf(second);
                if (second < 10) {
                    second_s = "0" + second_s;
                }
                //预约开始时间
                object.put("erstimatedStartDate", year + "-" + month_s + "-" + day_s + " " + hour_s + ":" + minute_s + ":" + second_s);
            }

            // A create body carries the car and service values from the bundle and the picked
            // dealer and station codes. Bundle.getInt returns 0 for a missing "ServiceType", so
            // the -1 test leaves the key out only when -1 was stored explicitly.
            if (change.equals("0")) {
                if (bundle1.getString("VIN") != null) {
                    object.put("VIN", bundle1.getString("VIN"));
                }
                if (bundle1.getString("ServiceId") != null) {
                    object.put("serviceId", bundle1.getString("ServiceId"));
                }
                if (bundle1.getInt("ServiceType") != -1){
                    object.put("serviceType", bundle1.getInt("ServiceType"));
                }

                if (mDealerCode != null) {
                    object.put("dealerCode", mDealerCode);
                }
                if (mChargingStationCode != null) {
                    object.put("chargingStationCode", mChargingStationCode);
                }

                if (bundle1.getString("ServiceName") != null) {
                    object.put("serviceName", bundle1.getString("ServiceName"));
                }
                if (bundle1.getString("carNumber") != null) {
                    object.put("licensePlate", bundle1.getString("carNumber"));
                }
                if (bundle1.getString("carModel") != null) {
                    object.put("carModel", bundle1.getString("carModel"));
                }
            } else if (change.equals("1")) {
                // A modify body names the order. For a charging service it also carries the
                // station coordinates passed in by the bundle, not a new pick.
                object.put("orderId", bundle1.getString("orderId"));
                if (serviceType == 1){
                    object.put("middleLng", chargingStationLng);
                    object.put("middleLat", chargingStationLat);
                }
            }

            if (skbShareFragment.mConnectPhoneValueText.getText() != null) {
                object.put("phone", skbShareFragment.mConnectPhoneValueText.getText().toString());
            }
            if (skbShareFragment.mTransportInformationNoteValueText.getText() != null) {
                object.put("memo", skbShareFragment.mTransportInformationNoteValueText.getText().toString());
            }

            // The fee text is sent as a number. If it does not parse, for example while it is
            // still empty, the catch sends 10. "25.50" is sent as 25.5.
            if (skbShareFragment.mServiceMoneyValueText.getText() != null) {
                try {
                    object.put("amount", Double.parseDouble(skbShareFragment.mServiceMoneyValueText.getText().toString()));
                } catch (Exception e) {
                    object.put("amount", 10);
                }
            }

            // Each address is sent as the area text and the detail text joined by "|", in the form
            // "area|detail".
            if (skbShareFragment.mTransportInformationTaskCarAddressValueText.getText() != null && skbShareFragment.mTransportInformationTaskCarStopAddressValueText.getText() != null) {
                object.put("fromAddress", skbShareFragment.mTransportInformationTaskCarAddressValueText.getText().toString() + "|" + skbShareFragment.mTransportInformationTaskCarStopAddressValueText.getText().toString());
            }
            if (skbShareFragment.mTransportInformationAlsoCarAddressValueText.getText() != null && skbShareFragment.mTransportInformationAlsoCarStopAddressValueText.getText() != null) {
                object.put("returnAddress", skbShareFragment.mTransportInformationAlsoCarAddressValueText.getText().toString() + "|" + skbShareFragment.mTransportInformationAlsoCarStopAddressValueText.getText().toString());
            }

            if (mStartLatitude != 0) {
                object.put("fromAddressLat", mStartLatitude);
            }
            if (mStartLongitude != 0) {
                object.put("fromAddressLng", mStartLongitude);
            }
            if (mEndLatitude != 0) {
                object.put("returnAddressLat", mEndLatitude);
            }
            if (mEndLongitude != 0) {
                object.put("returnAddressLng", mEndLongitude);
            }

            // The hash map is passed empty. Create uses request code "0405" with a callback from
            // GetServiceAppointment, and modify uses "0406" with one from
            // GetServiceAppointmentGai.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            String body = object.toString();
            if (change.equals("0")) {
                new AsyncTaskManagerSKB(SkbServiceAppointmentActivity.this, "0405", hashMap, body,
                        true,
                        ServiceAppointment.GetServiceAppointment(SkbServiceAppointmentActivity.this))
                        .execute();
            } else if (change.equals("1")) {
                new AsyncTaskManagerSKB(SkbServiceAppointmentActivity.this, "0406", hashMap, body,
                        true,
                        ServiceAppointment.GetServiceAppointmentGai(SkbServiceAppointmentActivity.this))
                        .execute();
            }

        }
    }

    @Override
    protected void resetControls() {
        // super runs first, then each view field used by onCreate and checkData is looked up by
        // its id in the layout.
        super.resetControls();

        mBackButton = (ImageView) findViewById(R.id.BackButton);

        mSubmit = (TextView) findViewById(R.id.Submit);

        mDealershipAndChargingPileCL = (ConstraintLayout) findViewById(R.id.DealershipAndChargingPileCL);
        mLoanVehicleInformationIcon = (ImageView) findViewById(R.id.LoanVehicleInformationIcon);
        mLoanVehicleInformationLicensePlateText = (TextView) findViewById(R.id.LoanVehicleInformationLicensePlateText);
        mLoanVehicleInformationeFunctionText = (TextView) findViewById(R.id.LoanVehicleInformationeFunctionText);
        mLoanVehicleInformationIconMoudleText = (TextView) findViewById(R.id.LoanVehicleInformationIconMoudleText);
        mLoanVehicleInformationIconCarColorText = (TextView) findViewById(R.id.LoanVehicleInformationIconCarColorText);

        mDealershipAndChargingPileText = (TextView) findViewById(R.id.DealershipAndChargingPileText);
        mDealershipAndChargingPilevalueText = (TextView) findViewById(R.id.DealershipAndChargingPilevalueText);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The "state" extra picks which end of the trip changes: "0" updates the pickup point and
        // "1" updates the return point. In both cases "jingdu" goes to the longitude field and
        // "weidu" to the latitude field. The "data" text goes to the fragment whatever the state
        // is.
        if (intent.getStringExtra("state").equals("0")) {
            mStartLongitude = intent.getDoubleExtra("jingdu", 0);
            mStartLatitude = intent.getDoubleExtra("weidu", 0);
        } else if (intent.getStringExtra("state").equals("1")) {
            mEndLongitude = intent.getDoubleExtra("jingdu", 0);
            mEndLatitude = intent.getDoubleExtra("weidu", 0);
        }

        skbShareFragment.SetAddressText(intent.getStringExtra("data"));
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        // The tab menu bar is set up again on each resume.
        setTabMenuBarSKB();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker result counts only with ActivityFactory.REQUEST_NORMAL and result code 101. The
        // codes and coordinates are stored before setText, because setText fires textWatcher. That
        // runs checkServiceChargeInfo, which must already see the new mLng and mLat.
        if (requestCode == ActivityFactory.REQUEST_NORMAL && resultCode == 101) {
            mOrderAreaId = data.getStringExtra("area");
            mDealerCode = data.getStringExtra("dealerCode");
            mChargingStationCode = data.getStringExtra("chargingStationCode");
            mLng = data.getStringExtra("Lng");
            mLat = data.getStringExtra("Lat");
            mDealershipAndChargingPilevalueText.setText(data.getStringExtra("name"));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key stops here, and it closes the screen; other keys reach the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {    //监控/拦截/屏蔽返回键
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the reply to a create request. The success dialog needs mState "10000", mCode 200
     * and create mode, and it appears only when the bundle's "state" names one of the two screens
     * below. Any other mCode shows the server's mData text, and any other mState shows a generic
     * busy message.
     */
    public void SetServiceAppointmentView(ServiceAppointment serviceAppointment) {

        if (serviceAppointment.mState.equals("10000")) {
            if (serviceAppointment.mCode == 200) {
                if (change.equals("0")){

                    if (bundle1.getString("state").equals("SkbHomeActivity")){
                        DialogHint.OnClickOKListener listener = new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                FormItem item = new FormItem("SkbServiceList");
                                Bundle bundle2 = prepareNextFormParams(item);
                                bundle2.putString("state", "SkbHomeActivity");
                                bundle2.putString("VIN", bundle1.getString("VIN"));
                                // The image is passed on from the bundle's "Icon" key, not from
                                // "firstCarImage", which this screen reads in onCreate.
                                bundle2.putString("firstCarImage", bundle1.getString("Icon"));
                                bundle2.putString("color", bundle1.getString("color"));
                                bundle2.putString("carModel", bundle1.getString("carModel"));
                                bundle2.putString("carNumber", bundle1.getString("carNumber"));
                                ActivityFactory.getInstance().gotoNextForm(SkbServiceAppointmentActivity.this, bundle2);
                            }
                        };

                        DialogHint.showPromptDialogPromptSKB(SkbServiceAppointmentActivity.this, listener, bundle1.getString("ServiceName", "") + "服务预约信息已提交");
                    }else if (bundle1.getString("state").equals("SkbCarDetailsActivity")){
                        DialogHint.OnClickOKListener listener = new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                FormItem item = new FormItem("SkbCarDetails");
                                Bundle bundle2 = prepareNextFormParams(item);
                                // For the car details screen only a fresh form bundle is passed,
                                // through gotoNextFormFY, with no car values added.
                                ActivityFactory.getInstance().gotoNextFormFY(SkbServiceAppointmentActivity.this,bundle2);
                            }
                        };

                        DialogHint.showPromptDialogPromptSKB(SkbServiceAppointmentActivity.this, listener, bundle1.getString("ServiceName", "") + "服务预约信息已提交");
                    }
                }
            } else {

                DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                        serviceAppointment.mData);
            }

        } else {

            DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                    "由于线路繁忙等原因服务异常，请稍后重试。");
        }

    }

    /**
     * Handles the reply to a modify request with the same mState and mCode checks as
     * SetServiceAppointmentView. On success, pressing OK in the dialog closes this screen.
     */
    public void SetServiceAppointmentGaiView(ServiceAppointment serviceAppointment) {
        if (serviceAppointment.mState.equals("10000")) {
            if (serviceAppointment.mCode == 200) {

                DialogHint.OnClickOKListener listener = new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        finish();
                    }
                };
                DialogHint.showPromptDialogPromptSKB(SkbServiceAppointmentActivity.this, listener, bundle1.getString("ServiceName", "") + "预约服务变更成功");
            } else {

                DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                        serviceAppointment.mData);
            }

        } else {

            DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                    "由于线路繁忙等原因服务异常，请稍后重试。");
        }
    }

    /**
     * Set in onCreate from the bundle's "Type", defaulting to "0".
     */
    public String change;
    /**
     * The body of the last fee request. handleData sends it again when it retries.
     */
    private String body;
    /**
     * Allows one retry for each fee request. checkServiceChargeInfo resets it to false before it
     * sends a request. If the first attempt fails with callback code 1, the flag turns true and
     * the request is sent again. If the retry also fails, nothing more is sent.
     */
    private boolean mChargeRetried = false;
    //注册一个监听对象用于监听输入框的信息
    public TextWatcher textWatcher = new TextWatcher() {
        //输入框内信息变化时调用此方法
        @Override
        public void afterTextChanged(Editable s) {
            //服务费用
            checkServiceChargeInfo();
        }

        //输入框内信息修改前调用此方法
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        //输入框内信息修改后调用此方法
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * Requests the fee estimate with code "0411". Callback code 0 with HTTP 200 parses the result.
     * Code 0 with any other HTTP status clears the fee. Code 1 goes to handleData(10002), which
     * sends the last stored body again once per request started by checkServiceChargeInfo.
     */
    private void getServiceCharge(String content) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        new AsyncTaskManagerSKB(SkbServiceAppointmentActivity.this, "0411", hashMap, content,
                true,
                new InterfaceCallBack() {
                    @Override
                    public void CallBack(int code, int responseCode, HashMap<String, String> headers, String result) {
                        // Callback codes other than 0 and 1 are ignored, and the fee field keeps
                        // its old text.
                        switch (code) {
                            case 0:
                                //获取成功
                                if (responseCode == 200) {
                                    handleData(10000,result);
                                } else {
                                    handleData(10001,null);
                                }
                                break;
                            case 1:
                                //出现异常
                                handleData(10002,null);
                                break;
                        }
                    }
                })
                .execute();
    }

    /**
     * 处理服务器返回的数据(用于显示)
     *
     */
    private void handleData(int getDataMode, String result) {

        // In the success case the fee is shown only when both the outer "code" and the code of the
        // first "data" element are "200". An empty or missing array changes nothing. When the
        // outer code is not "200", the outer "data" string is shown as the message. totalFee is
        // formatted with two decimals, so 12.5 shows as "12.50" and 0.456 as "0.46".
        switch (getDataMode) {
            //获取成功
            case 10000:
                JSONObject myObject = JSONObject.parseObject(result);

                String code = myObject.getString("code");
                if (code.equals("200")){
                    JSONArray array = (JSONArray) myObject.get("data");
                    if (array != null && array.size() > 0){
                        JSONObject object = (JSONObject) array.get(0);
                        String codeChild = object.getString("code");
                        if (codeChild.equals("200")){

                            JSONObject childObject = object.getJSONObject("data");
                            double amount = childObject.getDouble("totalFee");

                            DecimalFormat df = new DecimalFormat("######0.00");
                            skbShareFragment.mServiceMoneyValueText.setText(df.format(amount));
                        }else {
                            DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null,
                                    "获取预估费用失败");
                        }
                    }
                }else {
                    String message = myObject.getString("data");
                    DialogHint.showPromptDialogSKB(SkbServiceAppointmentActivity.this, null, message);
                }
                break;
            //获取失败（code！=200）
            case 10001:
                skbShareFragment.mServiceMoneyValueText.setText("");
                break;
            //连接服务器异常
            case 10002:
                //重新请求数据
                if (!mChargeRetried) {
                    mChargeRetried = true;
                    getServiceCharge(body);
                }
                break;
        }
    }

    //执行方法检测当前信息是否满足发送条件
    public void checkServiceChargeInfo(){
        // A request is sent only when serviceType is set and both address areas and the
        // appointment time have text. For any type other than 1, the middle coordinates are sent
        // as empty strings.
        if (serviceType != 0 && !skbShareFragment.mTransportInformationTaskCarAddressValueText.getText().toString().equals("") && !skbShareFragment.mTransportInformationAlsoCarAddressValueText.getText().toString().equals("")
                && !skbShareFragment.mAppointmentTimeValueText.getText().toString().equals("")){
            JSONObject object = new JSONObject();
            object.put("serviceType", serviceType);
            object.put("startLng", mStartLongitude);
            object.put("startLat", mStartLatitude);
            object.put("endLng", mEndLongitude);
            object.put("endLat", mEndLatitude);

            if (serviceType == 1){
                //如果是修改界面，使用传入的充电桩坐标
                if (change.equals("1")){
                    object.put("middleLat", chargingStationLat);
                    object.put("middleLng", chargingStationLng);
                } else {
                    //判断充电桩经纬度是否为空
                    if (!mLng.equals("") && !mLat.equals("") && mLng != null && mLat != null){
                        object.put("middleLng", mLng);
                        object.put("middleLat", mLat);
                    } else {
                        return;
                    }
                }
            }else {
                object.put("middleLng", "");
                object.put("middleLat", "");
            }

            // In create mode the time comes from GetTime, which has already been converted by
            // localToUTC. In modify mode the raw sr string is used without that conversion.
            // Parsing with "yyyy-MM-dd HH:mm" ignores any trailing seconds, and formatting back
            // gives ":00" seconds.
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = null;
            try {
                if(change.equals("0")){
                    date = sdf.parse(GetTime());
                }else{
                    date = sdf.parse(skbShareFragment.sr);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            object.put("bookingTime", newFormat.format(date));

            // The body is saved and the retry flag is cleared before the request goes out. A
            // failure can then resend this body once.
            body = object.toString();
            mChargeRetried = false;
            getServiceCharge(body);
        }
    }

    /**
     * Slices sr like checkData does, with the seconds set to ":00". It converts the result with
     * localToUTC and returns it as "yyyy-MM-dd HH:mm:ss" text formatted in the default time zone.
     */
    public String GetTime(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String time = skbShareFragment.sr;

        String startYear = time.substring(0, 4);
        String startMonth = time.substring(5, 7);
        String startDay = time.substring(8, 10);
        String startTime = time.substring(11, 16) + ":00";

        String newStartTime = startYear + "-" + startMonth + "-" + startDay + " " + startTime;

        Date myDate = LocationAndUTC.localToUTC(newStartTime);

        return format.format(myDate);
    }
}
