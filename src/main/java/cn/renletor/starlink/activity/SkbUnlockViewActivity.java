/*
 * Shows a six-digit PIN pad and, once the PIN is right, either sends a lock or unlock smart-key
 * command to the car or confirms a lending step for the screen that opened it. Each keypad press
 * rewrites the text of a non-focusable EditText, and its TextWatcher runs the whole check as soon
 * as the text is exactly six characters long. After a vehicle command, a location fix starts the
 * upload: UploadAuthorizedLocationGo merges the new log entry with any entries stored for the VIN,
 * then either saves the batch offline or posts it. SetUploadAuthorizedLocation handles a reply by
 * clearing or rewriting that store and then finishing. The fields actionResult and record carry
 * state from one step of this chain to the next.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.skb.BDLocationUtilsSKB;
import cn.renletor.starlink.location.skb.LocationCallBackSKB;
import cn.renletor.starlink.moudle.UploadAuthorizedLocation;
import cn.renletor.starlink.moudle.UploadAuthorizedLocationMoudle;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.skc.SkcHelp;
import cn.renletor.starlink.util.DateUtils;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.LocationAndUTC;
import cn.renletor.starlink.util.skb.SharedPreferencesSKB;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.co.melneren.skbsdk.SKBLinkManager;

import org.piwik.sdk.extra.TrackHelper;

public class SkbUnlockViewActivity extends BaseFormActivity {

    /**
     * Keypad keys: view1 to view9 type 1 to 9, view11 types 0, and view12 deletes the last digit
     * on a tap or clears the field on a long press.
     */
    ImageView view1, view2, view3, view4, view5, view6, view7, view8, view9, view10, view11, view12;
    EditText passwordedittext;
    ImageView deleceallview;
    /**
     * Read from the "Type" extra, defaulting to "0". Values "0", "2" and "3" send a vehicle
     * command, and "1" only confirms the PIN for lending. After a successful upload, "2" and "3"
     * also pick the next screen.
     */
    String type;
    /**
     * Set by the lock or unlock command and read later in the location callback, so the uploaded
     * entry reports the result of the most recent command.
     */
    boolean actionResult = false;
    private String VIN;
    private String licensePlate;
    private String actionType;
    private String relation;
    /**
     * JSON array text of the last batch built by UploadAuthorizedLocationGo.
     * SetUploadAuthorizedLocation writes it back to preferences when the server does not confirm,
     * so the batch is kept for a later attempt.
     */
    private String record;
    /**
     * Treated as Base64 bitmap data or handed to httpClientDownImage, depending on
     * SKBMyAccounts.OpenImage.
     */
    private String image;
    private String keyStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state it returns before setContentView, so no
        // layout, extras or listeners are set up in that instance.
        if (savedInstanceState != null) {
            return;
        }
        setContentView(R.layout.activity_unlock_view);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // All parameters arrive inside a nested "formParams" bundle. If either bundle is
            // missing, a retry dialog whose OK closes the activity is shown and initView does not
            // run.
            Bundle params = extra.getBundle("formParams");
            if (params != null) {
                type = params.getString("Type", "0");
                VIN = params.getString("VIN");
                licensePlate = params.getString("licensePlate");//车牌号
                relation = params.getString("Relation");
                actionType = params.getString("actionType");  //动作类型，锁车，解锁
                keyStartTime = params.getString("keyStartTime");
                image = params.getString("image");
                // Runs only after the fields are read, because the watcher and the image loading
                // in initView depend on them.
                initView();
            } else {
                DialogHint.showPromptDialogSKB(SkbUnlockViewActivity.this, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        finish();
                    }
                }, "因线路繁忙等原因,请稍后重试。");
            }
        } else {
            DialogHint.showPromptDialogSKB(SkbUnlockViewActivity.this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            }, "因线路繁忙等原因,请稍后重试。");
        }

        // Screen tracking depends only on AppMain.onOff being "1", whether or not the parameters
        // were found.
        if (AppMain.onOff.equals("1")) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/renzheng")).title("renzheng")
                    .dimension(1, "renzheng").with(getTracker()); //页面统计
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        ImageView pageBackAccount = (ImageView) this.findViewById(R.id.page_back_account);
        pageBackAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //********************************键盘***********************//
        view1 = (ImageView) findViewById(R.id.view1);
        view1.setOnClickListener(this);
        view2 = (ImageView) findViewById(R.id.view2);
        view2.setOnClickListener(this);
        view3 = (ImageView) findViewById(R.id.view3);
        view3.setOnClickListener(this);
        view4 = (ImageView) findViewById(R.id.view4);
        view4.setOnClickListener(this);
        view5 = (ImageView) findViewById(R.id.view5);
        view5.setOnClickListener(this);
        view6 = (ImageView) findViewById(R.id.view6);
        view6.setOnClickListener(this);
        view7 = (ImageView) findViewById(R.id.view7);
        view7.setOnClickListener(this);
        view8 = (ImageView) findViewById(R.id.view8);
        view8.setOnClickListener(this);
        view9 = (ImageView) findViewById(R.id.view9);
        view9.setOnClickListener(this);
        view10 = (ImageView) findViewById(R.id.view10);
        view10.setOnClickListener(this);
        view11 = (ImageView) findViewById(R.id.view11);
        view11.setOnClickListener(this);
        view12 = (ImageView) findViewById(R.id.view12);
        view12.setOnClickListener(this);
        // On a long press, a 1500 ms timer ticking every 100 ms removes one trailing character per
        // tick while any remain, and onFinish clears whatever is left. Returning true consumes the
        // press, so the tap handler does not also delete a digit.
        view12.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new CountDownTimer(1500, 100) {
                    @Override
                    public void onTick(long l) {
                        String t = passwordedittext.getText().toString();
                        // Trims only a non-empty field, so the substring end index never goes
                        // below zero.
                        if (!(passwordedittext.getText().toString().length() == 0) && !(passwordedittext.getText().toString().length() == -1)) {
                            passwordedittext.setText(t.substring(0, passwordedittext.getText().toString().length() - 1));
                            Log.e("lenght----s", "onClick: " + passwordedittext.getText().toString().length());
                        }
                    }

                    @Override
                    public void onFinish() {
                        passwordedittext.setText("");
                    }
                }.start();
                return true;
            }
        });
        //输入框
        passwordedittext = (EditText) findViewById(R.id.passwordedittext);
        //设置编辑框取消焦距
        passwordedittext.setOnClickListener(this);
        // With focus disabled the field takes no typed input, so digits come only from the
        // on-screen keys.
        passwordedittext.setFocusableInTouchMode(false);
        passwordedittext.setFocusable(false);
        deleceallview = (ImageView) findViewById(R.id.deleceallview);
        deleceallview.setOnClickListener(this);

        // Every setText from the keypad fires this watcher, which both toggles the clear-all
        // button and drives the authentication flow.
        passwordedittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (passwordedittext.getText().toString().length() > 0) {
                    deleceallview.setVisibility(View.VISIBLE);
                } else {
                    deleceallview.setVisibility(View.INVISIBLE);
                }

                //输入完成之后的操作
                if (passwordedittext.getText().toString().length() == 6) {
                    if (passwordedittext.getText().toString().equals(SKBMyAccounts.mPassWord)) {
                        // Types "0", "2" and "3" drive the car; type "1" skips all Bluetooth and
                        // upload work.
                        if (type.equals("0") || type.equals("2") || type.equals("3")) {
                            try {
                                // A command is sent only when the connection state string is
                                // "AUTH_COMPLETED". Any exception thrown synchronously in this
                                // block shows a retry prompt and leaves the activity open.
                                if (SkcHelp.getInstance().getConnectionState(SkbUnlockViewActivity.this).equals("AUTH_COMPLETED")) {
                                    // This wait dialog stays up until UploadAuthorizedLocationGo
                                    // dismisses it on the offline path, or
                                    // SetUploadAuthorizedLocation dismisses it when a reply
                                    // arrives.
                                    DialogHint.showSkbWaitDialog(SkbUnlockViewActivity.this);
                                    // "02" unlocks and then enables auto engine start, and "01"
                                    // locks and then disables it. In both cases the smart-key
                                    // session is stopped right after the command. Any other
                                    // actionType sends no command but still uploads, with
                                    // actionResult left as it was.
                                    if (actionType.equals("02")) { //解锁
                                        actionResult = SkcHelp.getInstance().executeSkcCommandSmartKeyStart(SkbUnlockViewActivity.this, "UNLOCK");
                                        SkcHelp.getInstance().executeCommandSmartKeyStop(SkbUnlockViewActivity.this);
                                        SKBLinkManager.getInstance(SkbUnlockViewActivity.this).startAutoEngineStartPermission();
                                    } else if (actionType.equals("01")) { //锁车
                                        actionResult = SkcHelp.getInstance().executeSkcCommandSmartKeyStart(SkbUnlockViewActivity.this, "LOCK");
                                        SkcHelp.getInstance().executeCommandSmartKeyStop(SkbUnlockViewActivity.this);
                                        SKBLinkManager.getInstance(SkbUnlockViewActivity.this).stopAutoEngineStartPermission();
                                    }
                                    // The log entry is built inside the location callback, so
                                    // nothing is uploaded until a fix, with its latitude,
                                    // longitude and type, is delivered.
                                    BDLocationUtilsSKB mBDLocationUtilsSKB = new BDLocationUtilsSKB(SkbUnlockViewActivity.this, new LocationCallBackSKB() {
                                        @Override
                                        public void CallBack(double latitude, double longitude, int LocType) {
                                            //上传日志
                                            List<UploadAuthorizedLocationMoudle> list = new ArrayList<>();
                                            UploadAuthorizedLocationMoudle drivinginfo = new UploadAuthorizedLocationMoudle();
                                            drivinginfo.VIN = VIN;
                                            drivinginfo.licensePlate = licensePlate;
                                            drivinginfo.showName = SKBMyAccounts.mName;
                                            drivinginfo.actionType = actionType;
                                            // The current time is formatted locally, converted by
                                            // LocationAndUTC.localToUTC, and then formatted again
                                            // with the same "yyyy-MM-dd HH:mm:ss" pattern.
                                            DateFormat BJformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                            drivinginfo.actionTime = BJformatter.format(LocationAndUTC.localToUTC(BJformatter.format(new Date())));
                                            drivinginfo.actionResult = actionResult;
                                            drivinginfo.lat = latitude;
                                            drivinginfo.lng = longitude;
                                            drivinginfo.relation = relation;
                                            // keyStartTime is sent only for relation "3"; every
                                            // other relation sends an empty string.
                                            if (relation.equals("3")) {
                                                drivinginfo.keyStartTime = keyStartTime;
                                            } else {
                                                drivinginfo.keyStartTime = "";
                                            }
                                            list.add(drivinginfo);
                                            UploadAuthorizedLocationGo(list);
                                        }
                                    });
                                    // doLocation is called before the client's start.
                                    mBDLocationUtilsSKB.doLocation();
                                    mBDLocationUtilsSKB.mLocationClient.start();
                                } else {
                                    DialogHint.showPromptDialogSKB(SkbUnlockViewActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            finish();
                                        }
                                    }, "当前蓝牙异常");
                                }
                            } catch (Exception e) {
                                DialogHint.showPromptDialogSKB(SkbUnlockViewActivity.this, null, "操作失败，请重试");
                            }
                        } else if (type.equals("1")) {
                            DateUtils.saveLendingTime(SkbUnlockViewActivity.this);
                            Intent intent3 = new Intent();
                            intent3.putExtra("state", "1");
                            SkbUnlockViewActivity.this.setResult(20000, intent3);
                            finish();
                        }
                    } else {
                        // No listener is passed, so the activity stays open after a wrong PIN.
                        DialogHint.showPromptDialogSKB(SkbUnlockViewActivity.this, null, "认证密码错误");
                    }
                }
            }
        });

        // With OpenImage set, image is decoded as Base64; otherwise it is passed to
        // httpClientDownImage. A null or empty image leaves the view as laid out.
        ImageView unlockImage = (ImageView) findViewById(R.id.UnlockImage);
        if (SKBMyAccounts.OpenImage) {
            if (image != null && !image.equals("")) {
                unlockImage.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(image));
            }
        } else {
            if (image != null && !image.equals("")) {
                httpClientUtils.getInstance().httpClientDownImage(this, image, unlockImage);
            }
        }


    }

    //点击动画效果
    public void startViewAnima(View viewanima) {
        // Shrinks the view to 0.8 scale on touch-down and restores it on touch-up, over 50 ms
        // each. Returning true consumes the touch, so the view's click listener would not receive
        // it.
        viewanima.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.8f).scaleY(0.8f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Each digit key appends to the current text, and setText fires the watcher. For example,
     * "12345" plus view6 becomes "123456", and the check runs at once.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view1:
                passwordedittext.setText(passwordedittext.getText().toString() + "1");
                break;
            case R.id.view2:
                passwordedittext.setText(passwordedittext.getText().toString() + "2");
                break;
            case R.id.view3:
                passwordedittext.setText(passwordedittext.getText().toString() + "3");
                break;
            case R.id.view4:
                passwordedittext.setText(passwordedittext.getText().toString() + "4");
                break;
            case R.id.view5:
                passwordedittext.setText(passwordedittext.getText().toString() + "5");
                break;
            case R.id.view6:
                passwordedittext.setText(passwordedittext.getText().toString() + "6");
                break;
            case R.id.view7:
                passwordedittext.setText(passwordedittext.getText().toString() + "7");
                break;
            case R.id.view8:
                passwordedittext.setText(passwordedittext.getText().toString() + "8");
                break;
            case R.id.view9:
                passwordedittext.setText(passwordedittext.getText().toString() + "9");
                break;
            case R.id.view11:
                passwordedittext.setText(passwordedittext.getText().toString() + "0");
                break;
            // Removes the last character when there is one, for example "1234" becomes "123"; an
            // empty field is left alone.
            case R.id.view12:
                String s = passwordedittext.getText().toString();
                if (!(passwordedittext.getText().toString().length() == 0) && !(passwordedittext.getText().toString().length() == -1)) {
                    passwordedittext.setText(s.substring(0, passwordedittext.getText().toString().length() - 1));
                    Log.e("lenght----s", "onClick: " + passwordedittext.getText().toString().length());
                }
                break;
            // Clears the field. The watcher then hides this button, since it is shown only while
            // the text is non-empty.
            case R.id.deleceallview:
                passwordedittext.setText("");
                break;

        }
    }


    //SKB动作新增接口
    public void UploadAuthorizedLocationGo(List<UploadAuthorizedLocationMoudle> UploadAuthorizedLocationMoudleListAsync) {

        // Builds the upload batch from the caller's list plus any entries still stored for this
        // VIN, then either stores the batch offline or posts it.
        JSONObject par = new JSONObject();
        JSONArray jsonAry = new JSONArray();

        //读取本地文件
        String uri = VIN;
        // The stored log is keyed by VIN together with VIN + "#". Each write in this class uses
        // the same pair, so later reads find what was written.
        String uris = VIN + "#";
        String LogSring = SharedPreferencesSKB.ReadUploadCarLogPreferences(SkbUnlockViewActivity.this, uri, uris);
        //加上本地文件的存储数据
        if (LogSring != null && !LogSring.equals("")) {
            JSONArray SkbResult = JSONArray.parseArray(LogSring);
            for (Object logEntry : SkbResult) {
                JSONObject LogSringObj = (JSONObject) logEntry;
                UploadAuthorizedLocationMoudle drivinginfo = new UploadAuthorizedLocationMoudle();
                drivinginfo.VIN = LogSringObj.getString("VIN");
                drivinginfo.licensePlate = LogSringObj.getString("licensePlate");
                drivinginfo.showName = LogSringObj.getString("showName");
                drivinginfo.actionType = LogSringObj.getString("actionType");
                drivinginfo.actionTime = LogSringObj.getString("actionTime");
                drivinginfo.actionResult = LogSringObj.getBoolean("actionResult");
                drivinginfo.lat = LogSringObj.getDouble("lat");
                drivinginfo.lng = LogSringObj.getDouble("lng");
                drivinginfo.relation = LogSringObj.getString("relation");
                drivinginfo.keyStartTime = LogSringObj.getString("keyStartTime");
                UploadAuthorizedLocationMoudleListAsync.add(drivinginfo);
            }
        }

        // Serialises the list with the same ten keys the read loop above uses, so a batch saved to
        // preferences can be read back in the same way.
        for (UploadAuthorizedLocationMoudle item : UploadAuthorizedLocationMoudleListAsync) {
            JSONObject batteryData = new JSONObject();
            batteryData.put("VIN", item.VIN);
            batteryData.put("licensePlate", item.licensePlate);
            batteryData.put("showName", item.showName);
            batteryData.put("actionType", item.actionType);
            batteryData.put("actionTime", item.actionTime);
            batteryData.put("actionResult", item.actionResult);
            batteryData.put("lat", item.lat);
            batteryData.put("lng", item.lng);
            batteryData.put("relation", item.relation);
            batteryData.put("keyStartTime", item.keyStartTime);
            jsonAry.add(batteryData);
        }

        // Offline, the whole merged batch overwrites the stored log. For example, two stored
        // entries plus the new one are saved as three. The prompt's OK closes the activity.
        if (!SharedPreferencesSKB.isNetSystemUsable(SkbUnlockViewActivity.this)) {
            record = jsonAry.toString();
            SharedPreferencesSKB.WriteUploadCarLogPreferences(SkbUnlockViewActivity.this, jsonAry.toString(), uri, uris);
            DialogHint.DismissSkbWaitDialog();
            DialogHint.showPromptDialogSKBOK(SkbUnlockViewActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            finish();
                        }
                    }, "无法连接网络\n" +
                    "若离开此页面\n" +
                    "数字钥匙将无法使用");
        } else {
            // record keeps the batch so that SetUploadAuthorizedLocation can save it again if the
            // server does not confirm. The body is {"operation": [...]}, posted with method code
            // "0104", an empty parameter map and mCrypto false.
            record = jsonAry.toString();
            par.put("operation", jsonAry);
            HashMap<String, String> param = new HashMap<String, String>();
            String postString = par.toJSONString();
            String mMethod = "0104";
            boolean mCrypto = false;
            AsyncTaskManagerSKB user = new AsyncTaskManagerSKB(SkbUnlockViewActivity.this, mMethod, param, postString, mCrypto, UploadAuthorizedLocation.GetUploadAuthorizedLocation(SkbUnlockViewActivity.this));
            user.execute();
        }
    }

    /**
     * Dismisses the wait dialog first. The stored log is deleted only when mState is "10000" and
     * mCode is 200; any other reply saves record again under the same VIN keys.
     */
    public void SetUploadAuthorizedLocation(UploadAuthorizedLocation messageLS) {
        DialogHint.DismissSkbWaitDialog();
        if (messageLS.mState.equals("10000")) {
            if (messageLS.mCode == 200) {
                SharedPreferencesSKB.DeleteUploadCarLogPreferences(AppMain.getInstance(), VIN);
                // After a confirmed upload, type "2" opens "skbhome" and type "3" opens
                // "SkbCarDetails"; other types just finish.
                if (type.equals("2")) { //返回到homefragment界面
                    Bundle params = prepareNextFormParams(new FormItem("skbhome"));
                    ActivityFactory.getInstance().gotoNextFormFY(this, params);
                } else if (type.equals("3")) {
                    //返回到车辆详情界面
                    Bundle params = prepareNextFormParams(new FormItem("SkbCarDetails"));
                    ActivityFactory.getInstance().gotoNextFormFY(this, params);
                }
            } else {
                SharedPreferencesSKB.WriteUploadCarLogPreferences(AppMain.getInstance(), record, VIN, VIN + "#");
            }
        } else {
            SharedPreferencesSKB.WriteUploadCarLogPreferences(AppMain.getInstance(), record, VIN, VIN + "#");
        }
        // Reached on every path through this method, so the PIN screen always closes after a
        // reply.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For type "1", a back press returns result 20000 with state "0" before super handles the
        // key, letting the caller tell a cancel apart from a confirmed PIN.
        if (keyCode == KeyEvent.KEYCODE_BACK && "1".equals(type)) {
            Intent intent = new Intent();
            intent.putExtra("state", "0");
            SkbUnlockViewActivity.this.setResult(20000, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }
}
