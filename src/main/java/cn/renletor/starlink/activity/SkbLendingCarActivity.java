/*
 * Screen for lending a car to another person: it shows the car taken from the "formParams" bundle
 * and either lets the user pick a borrower (Type "0") or shows a borrower passed in (Type "1").
 * Times, addresses and a note come from an embedded SkbShareFragment. Submit runs checkData, then
 * a confirmation dialog, then authShareCheck, which either posts the request at once through
 * toLendingCar or first opens an authorization form. In that second case, onActivityResult makes
 * the post when the form returns. SetLendingCar turns a LendingCar response into a success or
 * error prompt.
 */
package cn.renletor.starlink.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.fragment.SkbShareFragment;
import cn.renletor.starlink.moudle.LendingCar;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DateUtils;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.CheckEmojiUtils;
import cn.renletor.starlink.util.skb.LocationAndUTC;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.piwik.sdk.extra.TrackHelper;

/**
 * Most behaviour depends on change, which holds the Type mode, and on bundle1, so both must be set
 * in onCreate before any click or result handler runs.
 */
public class SkbLendingCarActivity extends BaseFormActivity {
    ImageView mCarShareIcon;
    public TextView mPeopleBorrowCarNameText;
    public TextView mPeopleBorrowCarPhone;
    public ConstraintLayout mPeopleBorrowCarCL;
    public ImageView mLoanVehicleInformationIcon;
    public TextView mLoanVehicleInformationLicensePlateText;
    public TextView mLoanVehicleInformationIconMoudleText;
    public TextView mLoanVehicleInformationIconCarColorText;
    public TextView mSubmit;
    public ImageView mBackButton;
    private ScrollView mScrollView;
    SkbShareFragment skbShareFragment;
    /**
     * Holds the "Type" value from bundle1, defaulting to "0". "0" lets the user choose a borrower;
     * "1" uses the borrower from the bundle.
     */
    public String change;
    public Bundle bundle1;
    /**
     * The borrower's nickname and id sent as borrowerNick and borrowerId. In mode "1" they come
     * from bundle1; in mode "0" they stay "" until a borrower is picked in onActivityResult.
     */
    public String mNickName = "";
    public String mGUID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation nothing below runs: no listeners are attached here and no fragment is
        // added by this method.
        if (savedInstanceState != null) return;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Every later read of car and borrower data goes through this nested bundle, so a
            // missing bundle ends the screen on the next line.
            bundle1 = extras.getBundle("formParams");
        }
        if (bundle1 == null) {
            // Without form params there is nothing to show; the busy-service prompt closes the
            // activity when OK is tapped.
            DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            }, "由于线路繁忙等原因服务异常，请稍后重试。");
            return;
        }
        // These view fields are bound in resetControls, so they must already be filled in by the
        // time super.onCreate returns.
        mCarShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FormItem formItem = new FormItem("SkbCarShare");
                gotoNextForm(formItem);
            }
        });
        change = bundle1.getString("Type", "0");
        if (change.equals("0")) {
            // Only in mode "0" can the borrower row be tapped; it opens the chat list, whose pick
            // comes back through onActivityResult with result code 10.
            mPeopleBorrowCarCL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FormItem formItem = new FormItem("SkbChatList");
                    Bundle next = prepareNextFormParams(formItem);
                    next.putString("ActivitySr", "0");
                    next.putString("state", "1");
                    ActivityFactory.getInstance().gotoNextForm(SkbLendingCarActivity.this, next, true, false);
                }
            });
        } else if (change.equals("1")) {
            // In mode "1" the borrower is fixed: its id, nickname, real name and phone are copied
            // straight from bundle1.
            mGUID = bundle1.getString("borrowerId");
            mNickName = bundle1.getString("nickName");
            mPeopleBorrowCarNameText.setText(bundle1.getString("realName"));
            mPeopleBorrowCarPhone.setText(bundle1.getString("borrowPhone"));
        }
        // The same "firstCarImage" value is read as Base64 bitmap data when OpenImage is set, and
        // otherwise handed to httpClientDownImage to be loaded into the view.
        if (SKBMyAccounts.OpenImage) {
            String image = bundle1.getString("firstCarImage");
            mLoanVehicleInformationIcon.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(image));
        } else {
            httpClientUtils.getInstance().httpClientDownImage(this, bundle1.getString("firstCarImage"), mLoanVehicleInformationIcon);
        }
        mLoanVehicleInformationLicensePlateText.setText(bundle1.getString("carNumber"));
        mLoanVehicleInformationIconMoudleText.setText(bundle1.getString("carModel"));
        mLoanVehicleInformationIconCarColorText.setText(bundle1.getString("color"));
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkData();
            }
        });
        // The fragment is added into the UserInformationFL container; checkData, toLendingCar and
        // onNewIntent read or write its fields, so it must exist before any of them runs.
        skbShareFragment = new SkbShareFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.UserInformationFL, skbShareFragment);
        transaction.commit();
        // Leaves the form scrolled to its top after the fragment is added.
        mScrollView.scrollTo(0, 0);
        // Piwik screen tracking runs only when AppMain.onOff is "1".
        if (AppMain.onOff.equals("1")) {
            // Track when the screen is shown
            TrackHelper.track()
                    .screen(AppMain.getPiwikPath("/shuziyaoshi/gongxiangcheliang"))
                    .title("gongxiangcheliang")
                    .dimension(1, "gongxiangcheliang") // put a custom dimension
                    .with(getTracker()); // builds and dispatches
        }

    }

    /**
     * Checks are made in order, and the first failure shows its prompt and stops: borrower name,
     * start time, end time, then emoji in the pickup stop address, return stop address and note.
     * Example: with a borrower and a start time but no end time, only the return-time prompt
     * appears.
     */
    private void checkData() {
        if (mPeopleBorrowCarNameText.getText().toString().equals("")) {
            DialogHint.showPromptDialogSKB(SkbLendingCarActivity.this, null, "请选择借车人");
        } else {
            if (skbShareFragment.mTransportInformationStartTimeValueText.getText().toString().equals("")) {
                DialogHint.showPromptDialogSKB(SkbLendingCarActivity.this, null, "请选择开始时间");
            } else {
                if (skbShareFragment.mTransportInformationEndTimeValueText.getText().toString().equals("")) {
                    DialogHint.showPromptDialogSKB(SkbLendingCarActivity.this, null, "请选择还车时间");
                } else {
                    if (!CheckEmojiUtils.containsEmoji(skbShareFragment.mTransportInformationTaskCarStopAddressValueText.getText().toString())
                            && !CheckEmojiUtils.containsEmoji(skbShareFragment.mTransportInformationAlsoCarStopAddressValueText.getText().toString())
                            && !CheckEmojiUtils.containsEmoji(skbShareFragment.mTransportInformationNoteValueText.getText().toString())) {
                        // The confirmation shows the range as "start~end" and the borrower's name.
                        // Only its OK button continues to authShareCheck.
                        DialogHint.showPromptDialogPromptSKB1(SkbLendingCarActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                authShareCheck(SkbLendingCarActivity.this);
                            }
                        }, skbShareFragment.mTransportInformationStartTimeValueText.getText().toString() + "~" + skbShareFragment.mTransportInformationEndTimeValueText.getText(), "借车人:" + mPeopleBorrowCarNameText.getText().toString(), "请确认借出信息");
                    } else {
                        DialogHint.showPromptDialogSKB(SkbLendingCarActivity.this, null, "输入内容中含有非法字符，请重新输入");
                    }
                }
            }
        }
    }

    /**
     * Parses the end time from bundle1 and the end time chosen in the fragment, both as
     * "yyyy-MM-dd HH:mm". It returns true only when the bundle's end is strictly later. For
     * example, 18:00 against a chosen 17:30 on the same day gives true, and equal times give
     * false.
     */
    private boolean checkTime() {
        String endTime = bundle1.getString("endTime");
        String curtime = skbShareFragment.mTransportInformationEndTimeValueText.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(endTime);
            date2 = sdf.parse(curtime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date1.after(date2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the path from SKBMyAccounts.mAuthShare. "0" submits directly, "1" always requires
     * authorization first, and "2" requires it only when DateUtils.CheckLendingTime returns true.
     * Any other value does nothing.
     */
    public void authShareCheck(Context context) {
        switch (SKBMyAccounts.mAuthShare) {
            case "0":
                toLendingCar();
                break;
            case "1":
                gotoAuth();
                break;
            case "2":
                if (DateUtils.CheckLendingTime(context)) {
                    gotoAuth();
                } else {
                    toLendingCar();
                }
                break;
        }
    }

    /**
     * Opens the unlockhome form with Type "1" and the car image. No request is sent here;
     * onActivityResult calls toLendingCar once a result with code 20000 and state "1" comes back.
     */
    private void gotoAuth() {
        FormItem formItem = new FormItem("unlockhome");
        Bundle next = prepareNextFormParams(formItem);
        next.putString("Type", "1");
        next.putString("image", bundle1.getString("firstCarImage"));
        ActivityFactory.getInstance().gotoNextForm(this, next, true, false);
    }

    /**
     * Binds every view field used by onCreate and the handlers. The layout must contain each of
     * these ids.
     */
    @Override
    protected void resetControls() {
        super.resetControls();
        mScrollView = findViewById(R.id.ScrollView);
        mCarShareIcon = findViewById(R.id.CarShareIcon);
        mPeopleBorrowCarCL = findViewById(R.id.PeopleBorrowCarCL);
        mPeopleBorrowCarNameText = findViewById(R.id.PeopleBorrowCarNameText);
        mPeopleBorrowCarPhone = findViewById(R.id.PeopleBorrowCarPhone);
        mLoanVehicleInformationIcon = findViewById(R.id.LoanVehicleInformationIcon);
        mLoanVehicleInformationLicensePlateText = findViewById(R.id.LoanVehicleInformationLicensePlateText);
        mLoanVehicleInformationIconMoudleText = findViewById(R.id.LoanVehicleInformationIconMoudleText);
        mLoanVehicleInformationIconCarColorText = findViewById(R.id.LoanVehicleInformationIconCarColorText);
        mSubmit = findViewById(R.id.Submit);
        mBackButton = findViewById(R.id.BackButton);
    }

    /**
     * The "data" extra of a new intent becomes the fragment's address text.
     */
    @Override
    public void onNewIntent(Intent intent) {
        skbShareFragment.SetAddressText(intent.getStringExtra("data"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // GetNewFriends is called only while AppMain reports a user.
        if (AppMain.getGBookUser() != null)
            GetNewFriends();
    }

    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Only request code 4 is handled. Result 10 carries a chosen borrower, and result 20000
     * confirms authorization.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 4:
                if (10 == resultCode) {
                    // Only a missing extras bundle or an empty-string borrowPhone stops here. A
                    // missing borrowPhone yields null, passes this test, and the fields below are
                    // still set.
                    if (intent.getExtras() == null
                            || ("").equals(intent.getExtras().getString("borrowPhone")))
                        return;
                    if (("").equals(intent.getExtras().getString("borrowPhone"))) {
                        return;
                    }
                    mPeopleBorrowCarNameText.setText(intent.getExtras().getString("realName"));
                    mPeopleBorrowCarPhone.setText(intent.getExtras().getString("borrowPhone"));
                    // Sets the id and nickname that toLendingCar later sends as borrowerId and
                    // borrowerNick.
                    mGUID = intent.getExtras().getString("GUID");
                    mNickName = intent.getExtras().getString("nickName");
                } else if (20000 == resultCode) {
                    // Authorization counts only when the extras carry state "1"; any other state
                    // leaves the request unsent.
                    if (intent.getExtras() == null || !"1".equals(intent.getExtras().getString("state")))
                        return;
                    toLendingCar();
                }
                break;
        }
    }


    /**
     * Builds the JSON body from bundle1, the borrower fields and the fragment, then posts it
     * through AsyncTaskManagerSKB. processId is "1" in mode "0" and "2" for any other mode.
     */
    private void toLendingCar() {
        JSONObject jsonObject = new JSONObject();
        if (change.equals("0")) {
            jsonObject.put("processId", "1");
        } else {
            jsonObject.put("processId", "2");
        }
        jsonObject.put("VIN", bundle1.getString("VIN"));
        jsonObject.put("borrowerId", mGUID);
        // The borrower phone is sent only when it has exactly 11 characters; otherwise the key is
        // left out.
        if (mPeopleBorrowCarPhone.getText().toString().length() == 11) {
            jsonObject.put("borrowerPhone", mPeopleBorrowCarPhone.getText().toString());
        }
        jsonObject.put("borrowerName", mPeopleBorrowCarNameText.getText().toString());
        if (mNickName != null) {
            jsonObject.put("borrowerNick", mNickName);
        }
        // The picked time text must hold at least 16 characters laid out like "yyyy-MM-dd HH:mm",
        // because fixed substrings are cut from it. Seconds ":00" are added, and the local value
        // is converted with LocationAndUTC.localToUTC.
        if (!skbShareFragment.mTransportInformationStartTimeValueText.getText().toString().equals("")) {
            String Date = skbShareFragment.mTransportInformationStartTimeValueText.getText().toString();
            String year = Date.substring(0, 4);
            String month = Date.substring(5, 7);
            String day = Date.substring(8, 10);
            String time = Date.substring(11, 16);
            time = time + ":00";
            String date = year + "-" + month + "-" + day + " " + time;
            Date resultdate = LocationAndUTC.localToUTC(date);


            // Each part of the UTC Date is formatted in the default zone, parsed to an int and
            // padded back to two digits. For example, month 3 becomes "03" and minute 5 becomes
            // "05", so startTime reads "yyyy-MM-dd HH:mm:ss".
            int year1 = Integer.parseInt(new SimpleDateFormat("yyyy").format(resultdate));
            int month1 = Integer.parseInt(new SimpleDateFormat("MM").format(resultdate));
            String monthText = String.valueOf(month1);
            if (month1 < 10) {
                monthText = "0" + monthText;
            }

            int day1 = Integer.parseInt(new SimpleDateFormat("dd").format(resultdate));
            String dayText = String.valueOf(day1);
            if (day1 < 10) {
                dayText = "0" + dayText;
            }

            int h = Integer.parseInt(new SimpleDateFormat("HH").format(resultdate));
            String hourText = String.valueOf(h);
            if (h < 10) {
                hourText = "0" + hourText;
            }
            int m = Integer.parseInt(new SimpleDateFormat("mm").format(resultdate));
            String minuteText = String.valueOf(m);
            if (m < 10) {
                minuteText = "0" + minuteText;
            }
            int s = Integer.parseInt(new SimpleDateFormat("ss").format(resultdate));
            String secondText = String.valueOf(s);
            if (s < 10) {
                secondText = "0" + secondText;
            }

            jsonObject.put("startTime", year1 + "-" + monthText + "-" + dayText + " " + hourText + ":" + minuteText + ":" + secondText);
        }
        // Applies the same cut, UTC conversion and padding to the return time to produce endTime.
        if (skbShareFragment.mTransportInformationEndTimeValueText.getText() != null && !skbShareFragment.mTransportInformationEndTimeValueText.getText().equals("")) {
            String Date = skbShareFragment.mTransportInformationEndTimeValueText.getText().toString
                    ();
            String year = Date.substring(0, 4);
            String month = Date.substring(5, 7);
            String day = Date.substring(8, 10);
            String time = Date.substring(11, 16);
            time = time + ":00";
            String date = year + "-" + month + "-" + day + " " + time;
            Date resultdate = LocationAndUTC.localToUTC(date);

            int year1 = Integer.parseInt(new SimpleDateFormat("yyyy").format(resultdate));
            int month1 = Integer.parseInt(new SimpleDateFormat("MM").format(resultdate));
            String monthText = String.valueOf(month1);
            if (month1 < 10) {
                monthText = "0" + monthText;
            }

            int day1 = Integer.parseInt(new SimpleDateFormat("dd").format(resultdate));
            String dayText = String.valueOf(day1);
            if (day1 < 10) {
                dayText = "0" + dayText;
            }

            int h = Integer.parseInt(new SimpleDateFormat("HH").format(resultdate));
            String hourText = String.valueOf(h);
            if (h < 10) {
                hourText = "0" + hourText;
            }
            int m = Integer.parseInt(new SimpleDateFormat("mm").format(resultdate));
            String minuteText = String.valueOf(m);
            if (m < 10) {
                minuteText = "0" + minuteText;
            }
            int s = Integer.parseInt(new SimpleDateFormat("ss").format(resultdate));
            String secondText = String.valueOf(s);
            if (s < 10) {
                secondText = "0" + secondText;
            }
            jsonObject.put("endTime", year1 + "-" + monthText + "-" + dayText + " " + hourText + ":" + minuteText + ":" + secondText);
        }
        // Each address is sent as the main address and the stop address joined by "|". For
        // example, "A" and "B" become "A|B".
        if (skbShareFragment.mTransportInformationTaskCarAddressValueText.getText() != null && skbShareFragment.mTransportInformationTaskCarStopAddressValueText.getText() != null) {
            jsonObject.put("fromAddress", skbShareFragment.mTransportInformationTaskCarAddressValueText.getText().toString() + "|" + skbShareFragment.mTransportInformationTaskCarStopAddressValueText.getText().toString());
        }
        if (skbShareFragment.mTransportInformationAlsoCarAddressValueText.getText() != null && skbShareFragment.mTransportInformationAlsoCarStopAddressValueText.getText() != null) {
            jsonObject.put("returnAddress", skbShareFragment.mTransportInformationAlsoCarAddressValueText.getText().toString() + "|" + skbShareFragment.mTransportInformationAlsoCarStopAddressValueText.getText().toString());
        }
        // The owner phone from bundle1 is added only when it is non-null, non-empty and exactly 11
        // characters long.
        if (bundle1.getString("phone") != null && !"".equals(bundle1.getString("phone")) && bundle1.getString("phone").length() == 11) {
            jsonObject.put("ownerPhone", bundle1.getString("phone"));
        }
        jsonObject.put("memo", skbShareFragment.mTransportInformationNoteValueText.getText().toString());
        // Mode "0" sends an empty orderId, while mode "1" passes on the orderId from bundle1.
        if (change.equals("0")) {
            jsonObject.put("orderId", "");
        } else if (change.equals("1")) {
            jsonObject.put("orderId", bundle1.getString("orderId"));
        }
        // In mode "0" showName is "name(userName)", or "name()" when userName is absent. In mode
        // "1" it is just the name. Nothing is sent when name is missing.
        if (bundle1.getString("name") != null) {
            if (change.equals("0")) {
                if (bundle1.getString("userName") == null) {
                    jsonObject.put("showName", bundle1.getString("name") + "()");
                } else {
                    jsonObject.put("showName", bundle1.getString("name") + "(" + bundle1.getString("userName") + ")");
                }
            } else if (change.equals("1")) {
                jsonObject.put("showName", bundle1.getString("name"));
            }
        }
        jsonObject.put("licensePlate", mLoanVehicleInformationLicensePlateText.getText().toString());
        // skcVehicleId is Base64-encoded (NO_WRAP, default charset bytes) in mode "0" and
        // Base64-decoded back to text in mode "1". An empty or missing value is left out.
        if (change.equals("0") && bundle1.getString("skcVehicleId") != null && !"".equals(bundle1.getString("skcVehicleId"))) {
            jsonObject.put("skcVehicleId", android.util.Base64.encodeToString(bundle1.getString("skcVehicleId").getBytes(), android.util.Base64.NO_WRAP));
        } else if (change.equals("1") && bundle1.getString("skcVehicleId") != null && !"".equals(bundle1.getString("skcVehicleId"))) {
            jsonObject.put("skcVehicleId", new String(android.util.Base64.decode(bundle1.getString("skcVehicleId"), android.util.Base64.NO_WRAP)));
        }
        HashMap<String, String> header = new HashMap();
        String body = jsonObject.toJSONString();
        // Sends the body under "0504" with an empty header map. LendingCar.GetLendingCar(this) is
        // passed as the object the response task works with.
        new AsyncTaskManagerSKB(this, "0504", header, body, true, LendingCar.GetLendingCar(this)).execute();

    }

    /**
     * Back closes the form. Other keys reach the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 回退
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Because of the short-circuit, super runs only for keys other than back, and back is
        // reported as handled.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public void GetNewFriends() {

    }

    /**
     * Success needs both mState "10000" and mCode 200. A different code shows the server's mData
     * text, and a different state shows the busy-service prompt.
     */
    public void SetLendingCar(LendingCar lendingCar) {
        if (lendingCar.mState.equals("10000")) {
            if (lendingCar.mCode == 200) {
                // In mode "0", OK just closes the screen. In mode "1", OK first opens the
                // recordlist form and then closes this one.
                if (change.equals("0")) {
                    DialogHint.showPromptDialogPromptSKB(SkbLendingCarActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            finish();
                        }
                    }, "车辆借出信息已提交");
                } else if (change.equals("1")) {
                    DialogHint.showPromptDialogPromptSKB(SkbLendingCarActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            FormItem formItem = new FormItem("recordlist");
                            gotoNextForm(formItem);
                            finish();
                        }
                    }, "车辆借出信息已提交");
                }
            } else {
                DialogHint.showPromptDialogSKB(SkbLendingCarActivity.this, null, lendingCar.mData);
            }
        } else {
            DialogHint.showPromptDialogSKB(SkbLendingCarActivity.this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
        }
    }

}
