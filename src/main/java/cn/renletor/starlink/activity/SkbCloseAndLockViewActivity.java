/*
 * Confirms a digital-key lock or unlock action with a fingerprint, then runs the action and logs
 * it. onCreate reads the form parameters into fields and calls initView, which sets up the masked
 * phone number, the avatar, the fingerprint trigger and a switch to the "unlockhome" form. After a
 * fingerprint match, Type "0", "2" or "3" sends the key command over the SKC link and then
 * requests a location. The location callback builds a log entry and hands it to
 * UploadAuthorizedLocationGo, which merges it with entries stored under the VIN and either saves
 * them while offline or uploads them as request "0104". SetUploadAuthorizedLocation then clears or
 * re-saves that batch, using the shared record field, and closes the screen; Type "1" instead
 * returns a result to the caller.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.skb.BDLocationUtilsSKB;
import cn.renletor.starlink.location.skb.LocationCallBackSKB;
import cn.renletor.starlink.moudle.UploadAuthorizedLocation;
import cn.renletor.starlink.moudle.UploadAuthorizedLocationMoudle;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.skc.SkcHelp;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.LocationAndUTC;
import cn.renletor.starlink.util.skb.SharedPreferencesSKB;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.co.melneren.skbsdk.SKBLinkManager;

public class SkbCloseAndLockViewActivity extends BaseFormActivity {
    private String VIN;
    private String licensePlate;
    private String relation;
    private String image;
    private String actionType;
    private String keyStartTime;
    /**
     * Result of the last SKC command, read later by the location callback when it builds the log
     * entry. It stays false when actionType is neither "01" nor "02".
     */
    private boolean actionResult = false;
    private String type;

    /**
     * JSON text of the batch last built in UploadAuthorizedLocationGo. SetUploadAuthorizedLocation
     * writes it back to storage when the upload is not accepted.
     */
    private String record;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance returns before reading parameters, so initView does not run and the
        // fields stay null.
        if(null != savedInstanceState)
        {
            return;
        }
        Intent it = getIntent();
        Bundle localBundle = it.getExtras();
        // If the intent extras or the "formParams" bundle are missing, the screen shows a retry
        // prompt whose OK closes it, and initView is never called.
        if (localBundle != null) {
            Bundle mBundle = localBundle.getBundle("formParams");
            if (mBundle != null){
                // Type defaults to "0", which selects the vehicle-command path after a fingerprint
                // match.
                type = mBundle.getString("Type","0");
                VIN = mBundle.getString("VIN");
                licensePlate = mBundle.getString("licensePlate");
                relation = mBundle.getString("Relation");
                actionType =mBundle.getString("actionType");
                keyStartTime = mBundle.getString("keyStartTime");
                image = mBundle.getString("image");
                initView();
            }else {
                DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        finish();
                    }
                } , "因线路繁忙等原因,请稍后重试。");
            }
        }else{
            DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            } , "因线路繁忙等原因,请稍后重试。");
        }
    }

    private void initView() {
        ImageView goBack = (ImageView)findViewById(R.id.page_back_account);
        ImageView fingerprintView = (ImageView) findViewById(R.id.fingerprintview);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FingerprintManagerUtil.cancel();
                finish();
            }
        });
        TextView phone = (TextView)findViewById(R.id.phone);
        try {
            // Keeps characters 0–2 and 8–10 and puts six asterisks between them, e.g.
            // "12345678901" becomes "123******901". A number shorter than 11 characters throws in
            // substring and is only logged, so the text view keeps its layout text.
            phone.setText(SKBMyAccounts.mPhone.substring(0, 3)
                    + "******" + SKBMyAccounts.mPhone.substring(8, 11));
        }catch (Exception e)
        {
            Log.e("电话","电话格式错误");
        }
        ImageView imageIcon = (ImageView)findViewById(R.id.imageIcon);
        // OpenImage selects whether image is decoded as base64 or downloaded. A null or empty
        // image leaves the layout's default icon in both cases.
        if (SKBMyAccounts.OpenImage == true)
        {
            if (image != null && !image.equals(""))
            {
                imageIcon.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(image));
            }
        }
        else
        {
            if (image != null && !image.equals(""))
            {
                httpClientUtils.getInstance().httpClientDownImage(this,image,imageIcon);
            }
        }
        // Fingerprint verification starts only when the user taps the fingerprint view, not when
        // the screen opens.
        fingerprintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVerification();
            }
        });
        TextView switchloginmodeview = (TextView) findViewById(R.id.switchloginmodeview);
        switchloginmodeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels fingerprint listening before leaving, then passes all seven parameters,
                // Type included, so the "unlockhome" form gets the same vehicle and action
                // context.
                FingerprintManagerUtil.cancel();
                FormItem formItem = new FormItem("unlockhome");
                Bundle parms = prepareNextFormParams(formItem);
                parms.putString("VIN", VIN);
                parms.putString("licensePlate", licensePlate);
                parms.putString("Relation", relation);
                parms.putString("actionType", actionType);
                parms.putString("keyStartTime", keyStartTime);
                parms.putString("image", image);
                parms.putString("Type",type);
                 ActivityFactory.getInstance().gotoNextForm(SkbCloseAndLockViewActivity.this, parms);
            }
        });
    }

    private void startVerification(){
        //设置提示语
        Toast.makeText(this, "提示: 请录入指纹登录", Toast.LENGTH_SHORT).show();
        FingerprintManagerUtil.startFingerprinterVerification(SkbCloseAndLockViewActivity.this , new FingerprintManagerUtil.FingerprintListenerAdapter(){
                    @Override
                    public void onNonsupport() {
                        Toast.makeText(SkbCloseAndLockViewActivity.this, "不支持指纹验证", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onEnrollFailed() {
                        Toast.makeText(SkbCloseAndLockViewActivity.this,"没有录入指纹", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAuthenticationStart() {
                        FingerprintManagerUtil.cancel();
                    }

                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        Toast.makeText(SkbCloseAndLockViewActivity.this, "提示: "+errString, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        return;
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {

                        // Types "0", "2" and "3" take the command path and Type "1" returns to the
                        // caller. Any other type does nothing after a match.
                        if (type.equals("0") || type.equals("2") || type.equals("3")) {
                            try {
                                String connectionState = SkcHelp.getInstance().getConnectionState(SkbCloseAndLockViewActivity.this);
                                // Commands run only when SkcHelp reports "AUTH_COMPLETED". In any
                                // other state a prompt appears whose OK closes the screen.
                                if(connectionState.equals("AUTH_COMPLETED"))
                                {
                                    // This wait dialog is dismissed in UploadAuthorizedLocationGo
                                    // on the offline path or in SetUploadAuthorizedLocation after
                                    // the upload response.
                                    DialogHint.showSkbWaitDialog(SkbCloseAndLockViewActivity.this);
                                    // "02" sends UNLOCK and "01" sends LOCK. Either way the
                                    // smart-key command is stopped right after, then the auto
                                    // engine-start permission is started for unlock or stopped for
                                    // lock. Any other actionType sends nothing but still goes on
                                    // to record a log entry.
                                    if(actionType.equals("02"))
                                    {
                                        actionResult = SkcHelp.getInstance().executeSkcCommandSmartKeyStart(SkbCloseAndLockViewActivity.this,"UNLOCK");
                                        SkcHelp.getInstance().executeCommandSmartKeyStop(SkbCloseAndLockViewActivity.this);
                                        SKBLinkManager.getInstance(SkbCloseAndLockViewActivity.this).startAutoEngineStartPermission();
                                    }
                                    else if(actionType.equals("01"))
                                    {
                                        actionResult = SkcHelp.getInstance().executeSkcCommandSmartKeyStart(SkbCloseAndLockViewActivity.this,"LOCK");
                                        SkcHelp.getInstance().executeCommandSmartKeyStop(SkbCloseAndLockViewActivity.this);
                                        SKBLinkManager.getInstance(SkbCloseAndLockViewActivity.this).stopAutoEngineStartPermission();
                                    }
                                    // The location callback is the only caller of
                                    // UploadAuthorizedLocationGo, so nothing is stored or uploaded
                                    // until a location fix arrives.
                                    BDLocationUtilsSKB skb = new BDLocationUtilsSKB(SkbCloseAndLockViewActivity.this, new LocationCallBackSKB(){
                                        public void CallBack(double Latitude,double Longitude, int AllP) {
                                            List<UploadAuthorizedLocationMoudle> Location = new ArrayList<UploadAuthorizedLocationMoudle>();
                                            UploadAuthorizedLocationMoudle UPLLocationItem = new UploadAuthorizedLocationMoudle();
                                            UPLLocationItem.VIN = VIN;
                                            UPLLocationItem.licensePlate = licensePlate;
                                            UPLLocationItem.showName = SKBMyAccounts.mName;
                                            UPLLocationItem.actionType = actionType;
                                            // Formats the current local time, converts it to UTC
                                            // with LocationAndUTC, and formats it again with the
                                            // same pattern. actionTime is therefore a UTC
                                            // "yyyy-MM-dd HH:mm:ss" string.
                                            SimpleDateFormat sSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
                                            //进行时区转换
                                            Date date = LocationAndUTC.localToUTC(sSDF.format(new Date()));
                                            UPLLocationItem.actionTime = sSDF.format(date);
                                            UPLLocationItem.actionResult = actionResult;
                                            UPLLocationItem.lat = Latitude;
                                            UPLLocationItem.lng = Longitude;
                                            UPLLocationItem.relation = relation;
                                            // The key start time is kept only for relation "3";
                                            // every other relation sends an empty string.
                                            if(relation.equals("3"))
                                            {
                                                UPLLocationItem.keyStartTime = keyStartTime;
                                            }
                                            else
                                            {
                                                UPLLocationItem.keyStartTime = "";
                                            }
                                            Location.add(UPLLocationItem);
                                            UploadAuthorizedLocationGo(Location);
                                        }
                                    });
                                    skb.doLocation();
                                    skb.mLocationClient.start();
                                }
                                else
                                {
                                    DialogHint.showPromptDialogSKB(SkbCloseAndLockViewActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            finish();
                                        }
                                    }, "当前蓝牙异常");
                                }
                            }
                            catch (Exception e)
                            {
                                DialogHint.showPromptDialogSKB(SkbCloseAndLockViewActivity.this, null, "操作失败，请重试");
                            }
                        } else if (type.equals("1")) {
                            // Returns result code 2*10000 = 20000 with extra "state" set to "1" to
                            // the calling activity, then closes.
                            Intent it=new Intent();
                            it.putExtra("state","1");
                            setResult(2*10000,it);
                            finish();
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        Toast.makeText(SkbCloseAndLockViewActivity.this, "指纹错误，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
    /**
     * Appends stored pending entries after the new entries in the caller's list, turns the whole
     * list into one JSON array, and then stores it while offline or uploads it.
     */
    public void UploadAuthorizedLocationGo(List<UploadAuthorizedLocationMoudle> Location)
    {
        JSONObject postData = new JSONObject();
        JSONArray jsons = new JSONArray();;
        // Pending entries are read from storage using the VIN and VIN+"#". A null or empty result
        // means none are pending, so only the new entry is sent.
        String respose  = SharedPreferencesSKB.ReadUploadCarLogPreferences(this, VIN, VIN+"#");
        if (respose != null && respose.equals("") == false)
        {
            // Each stored object is rebuilt field by field with the same ten keys written below,
            // so stored entries and uploaded entries keep one shape.
            for(Object item:JSONArray.parseArray(respose))
            {
                UploadAuthorizedLocationMoudle UPLLocationItem = new UploadAuthorizedLocationMoudle();
                JSONObject json = (JSONObject)item;
                UPLLocationItem.VIN = json.getString("VIN");
                UPLLocationItem.licensePlate = json.getString("licensePlate");
                UPLLocationItem.showName = json.getString("showName");
                UPLLocationItem.actionType = json.getString("actionType");
                UPLLocationItem.actionTime = json.getString("actionTime");
                UPLLocationItem.actionResult = json.getBoolean("actionResult");
                UPLLocationItem.lat = json.getDouble("lat");
                UPLLocationItem.lng = json.getDouble("lng");
                UPLLocationItem.relation = json.getString("relation");
                UPLLocationItem.keyStartTime = json.getString("keyStartTime");
                Location.add(UPLLocationItem);
            }
        }

        for(UploadAuthorizedLocationMoudle item: Location)
        {
            JSONObject json = new JSONObject();
            json.put("VIN", item.VIN);
            json.put("licensePlate", item.licensePlate);
            json.put("showName", item.showName);
            json.put("actionType", item.actionType);
            json.put("actionTime", item.actionTime);
            json.put("actionResult", item.actionResult);
            json.put("lat", item.lat);
            json.put("lng", item.lng);
            json.put("relation",item.relation);
            json.put("keyStartTime",item.keyStartTime);
            jsons.add(json);
        }

        // With no usable network, the whole batch is written back as the pending log, replacing
        // the stored entries, and a warning appears whose OK closes the screen.
        if(SharedPreferencesSKB.isNetSystemUsable(this) == false)
        {
            record = jsons.toString();
            SharedPreferencesSKB.WriteUploadCarLogPreferences(this, jsons.toString(), VIN, VIN + "#");
            DialogHint.DismissSkbWaitDialog();
            DialogHint.showPromptDialogSKBOK(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            },"无法连接网络\n若离开此页面\n数字钥匙将无法使用");
        }
        else
        {
            // The batch is kept in record so the response handler can restore it. The body is
            // {"operation":[...]} sent as request "0104".
            record = jsons.toString();
            postData.put("operation", jsons);
            HashMap<String, String> context = new HashMap<String, String>();
            String body = postData.toJSONString();
            new AsyncTaskManagerSKB(this,
                    "0104",
                    context,
                    body,
                    false,
                    UploadAuthorizedLocation.GetUploadAuthorizedLocation(this)).execute();
        }
    }
    /**
     * Only state "10000" with code 200 deletes the pending log for this VIN. Any other outcome
     * writes record back, so those entries are merged into the next upload. The screen closes in
     * every case.
     */
    public void SetUploadAuthorizedLocation(UploadAuthorizedLocation record)
    {
        DialogHint.DismissSkbWaitDialog();
        if(record.mState.equals("10000") == true)
        {
            if(record.mCode == 200)
            {
                SharedPreferencesSKB.DeleteUploadCarLogPreferences(this,VIN);
            }
            else
            {
                SharedPreferencesSKB.WriteUploadCarLogPreferences(this, this.record, VIN, VIN + "#");
            }
        }
        else
        {
            SharedPreferencesSKB.WriteUploadCarLogPreferences(this, this.record, VIN, VIN + "#");
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels fingerprint listening and closes the screen, consuming the key event so it
        // goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FingerprintManagerUtil.cancel();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FingerprintManagerUtil.cancel();
    }
}
