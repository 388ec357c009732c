/*
 * Shows the digital-key settings screen: four switches for family visibility and notifications,
 * and two three-way choices for when a vehicle operation password or lending password is required.
 * Each switch or choice builds a JSON body in updataInfoData or updataMessagesdata that carries
 * one new value, with empty strings for the other settings, and starts an AsyncTaskManagerSKB
 * request with code "1001". The nowClick field records which change was sent last. getInfoData
 * uses it to decide which stored preference to rewrite, and showResultDialog uses it to pick the
 * success message. Switch states are read from and written to static fields of SKBMyAccounts,
 * while the two password choices persist through SKBPreferenceStorage.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.moudle.SkbInfoSettingBean;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DateUtils;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.skb.SKBPreferenceStorage;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import org.piwik.sdk.extra.TrackHelper;

public class SkbMySettingActivity extends BaseFormActivity {
    /**
     * These two sections are fields because the click handlers in initView show and hide them
     * after initView has returned.
     */
    private LinearLayout carViewvg,notauthenticationlayout1;
    /**
     * Tap counters for the vehicle-operation section (indexA) and the lower-pull section (indexB);
     * only their parity matters.
     */
    private int indexA,indexB;
    /**
     * Key of the last change sent: "car", "car0", "car15", "len", "len0" or "len15" for the
     * password choices, or a two-digit code from "10" to "41" for the switches. It stays empty
     * until the first change, and a successful reply then writes no preference and shows no
     * dialog.
     */
    private String nowClick="";
    private TextView lending0,cartime0;
    private ImageView carOperateImg,carAuthImg;
    /**
     * Each holds the current choice as "0" (not needed), "1" (always) or "2" (after 15 minutes).
     * initView loads them from SKBPreferenceStorage and the choice handlers overwrite them.
     */
    private String operationInt,lendInt;
    private SKBPreferenceStorage skbPreferenceStorage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restored instance this returns before skbPreferenceStorage is created and before
        // tracking. The base class restarts the app from the splash screen, and onStart then
        // skips initView, as this instance has no layout.
        if (savedInstanceState != null) {
            return;
        }
        // The storage must exist before initView, which reads the saved operation and lend values
        // from it; onStart also checks it to tell whether onCreate got this far.
        skbPreferenceStorage = new SKBPreferenceStorage(this);
        initView();
        // Tracking is sent only when AppMain.onOff is exactly "1".
        if (AppMain.onOff.equals("1")) {//是否打开埋点(1打开，0关闭)
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/shezhi")).title("shezhi").dimension(1, "shezhi").with(getTracker());
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        setTabMenuBarSKB();//新导航
    }
    /**
     * This runs from onCreate and again from every onStart while a user is present. It must stay
     * safe to repeat: it re-finds the views, re-attaches listeners and sets the expand counters
     * from the sections' visibility.
     */
    private void initView(){
        //返回
        ImageView mimg = findViewById(R.id.page_back_account);
        // Tapping this row opens the "skb_setting_carpw" form through the base class's
        // gotoNextForm.
        LinearLayout passwodview = findViewById(R.id.passwodview);
        LinearLayout lowerpulllayout =findViewById(R.id.lowerpulllayout);
        //开关
        Switch familyVisible = findViewById(R.id.familyVisible);
        Switch friendNotification = findViewById(R.id.FriendNotification);
        Switch carNotification = findViewById(R.id.carNotification);
        Switch serviceNotification = findViewById(R.id.ServiceNotification);
        carOperateImg = findViewById(R.id.img_skbset_caroperate);
        carAuthImg = findViewById(R.id.img_skbset_carauth);

        mimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        passwodview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormItem chiefIsscue = new FormItem("skb_setting_carpw");
                gotoNextForm(chiefIsscue);
            }
        });
        // On the first run the switches are set here before any listener is attached, so mirroring
        // the stored flags sends no update request. Any flag other than 1 shows the switch as off.
        if(SKBMyAccounts.ownFamilyVisible==1){
            familyVisible.setChecked(true);
        }else {
            familyVisible.setChecked(false);
        }
        if(SKBMyAccounts.mFriendNotifys==1){
            friendNotification.setChecked(true);
        }else {
            friendNotification.setChecked(false);
        }
        if(SKBMyAccounts.mShareNotifys==1){
            carNotification.setChecked(true);
        }else {
            carNotification.setChecked(false);
        }
        if(SKBMyAccounts.mOrderNotifys==1){
            serviceNotification.setChecked(true);
        }else {
            serviceNotification.setChecked(false);
        }

        // Each switch writes its flag to SKBMyAccounts first, then sends a two-digit code. The
        // tens digit selects the setting (1 family, 2 friend, 3 share, 4 order) and the units
        // digit is the new value, so turning friend notifications off sends 20.
        familyVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SKBMyAccounts.ownFamilyVisible = 1;
                    updataInfoData(11);
                } else {
                    SKBMyAccounts.ownFamilyVisible = 0;
                    updataInfoData(10);
                }
            }
        });
        friendNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SKBMyAccounts.mFriendNotifys = 1;
                    updataInfoData(21);
                } else {
                    SKBMyAccounts.mFriendNotifys = 0;
                    updataInfoData(20);
                }
            }
        });
        carNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SKBMyAccounts.mShareNotifys = 1;
                    updataInfoData(31);
                } else {
                    SKBMyAccounts.mShareNotifys = 0;
                    updataInfoData(30);
                }
            }
        });
        serviceNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SKBMyAccounts.mOrderNotifys = 1;
                    updataInfoData(41);
                } else {
                    SKBMyAccounts.mOrderNotifys = 0;
                    updataInfoData(40);
                }
            }
        });


        carViewvg = findViewById(R.id.carViewvg);
        notauthenticationlayout1 = findViewById(R.id.notauthenticationlayout);
        LinearLayout carvgbtn = findViewById(R.id.carvgbtn);
        // Both counters are set from the current visibility on every initView. An odd count
        // collapses the section, and even counts expand it.
        indexA = carViewvg.getVisibility()==View.GONE ? 1 : 0;
        indexB = notauthenticationlayout1.getVisibility()==View.GONE ? 1 : 0;
        //请下拉
        lowerpulllayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if the section is visible when initView runs, indexB starts at 0. The
                // first tap makes it 1 (odd), so the section collapses and the arrow becomes
                // skb_xiala. The next tap makes it 2, and the section expands again with
                // skb_shangla.
                indexB++;
                if(indexB%2==0){
                    notauthenticationlayout1.setVisibility(View.VISIBLE);//展开
                    carAuthImg.setImageResource(R.drawable.skb_shangla);
                }else {
                    notauthenticationlayout1.setVisibility(View.GONE);//收起
                    carAuthImg.setImageResource(R.drawable.skb_xiala);
                }
            }
        });

        carvgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this header sends a tracking event; the lower-pull header does not.
                if (AppMain.onOff.equals("1")) {//是否打开埋点(1打开，0关闭)
                    TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/shezhicheliangcaozuomima")).title("shezhicheliangcaozuomima").dimension(2, "shezhicheliangcaozuomima").with(getTracker());
                }
                indexA++;
                if(indexA%2==0){
                    carViewvg.setVisibility(View.VISIBLE);//展开
                    carOperateImg.setImageResource(R.drawable.skb_shangla);
                }else {
                    carViewvg.setVisibility(View.GONE);//收起
                    carOperateImg.setImageResource(R.drawable.skb_xiala);
                }
            }
        });

        //车辆操作
        cartime0 = findViewById(R.id.cartime0);//文本切换
        LinearLayout cartimenot  = findViewById(R.id.cartimenot); //不需要车辆操作
        LinearLayout cartime15  = findViewById(R.id.cartime15);//15分钟后需要车辆操作
        LinearLayout lin_operation_always  = findViewById(R.id.lin_operation_always); //始终需要车辆操作

        lending0 = findViewById(R.id.lending0);//文本切换
        TextView notlending  = findViewById(R.id.notlending); //不需要车辆借出密码
        TextView lending15  = findViewById(R.id.lending15);//15分钟后需要车辆借出密码
        TextView tv_lend_always  = findViewById(R.id.tv_lend_always);//始终需要车辆借出密码


        //始终需要车辆操作
        lin_operation_always.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The request starts before operationInt changes. getInfoData saves operationInt
                // only when it handles the reply, and it reads the field as it stands at that
                // moment.
                updataMessagesdata("car0");
                cartime0.setText("始终需要");
                operationInt = "1";
            }
        });

            //不需要车辆操作
        cartimenot.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                updataMessagesdata("car");
                cartime0.setText("不需要");
                operationInt = "0";
            }
        });

            //15分钟后需要车辆操作
        cartime15.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                updataMessagesdata("car15");
                cartime0.setText("15分钟后需要");
                operationInt = "2";
            }
        });

        //始终需要车辆借出密码
        tv_lend_always.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // This follows the same order as the operation choices. The request for authShare
                // "1" starts first, then lendInt is set for getInfoData to save.
                updataMessagesdata("len0");
                lending0.setText("始终需要");
                lendInt = "1";
            }
        });
        //不需要车辆借出密码
        notlending.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                updataMessagesdata("len");
                lending0.setText("不需要");
                lendInt = "0";
            }
        });
            //15分钟后需要车辆借出密码
        lending15.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                updataMessagesdata("len15");
                lending0.setText("15分钟后需要");
                lendInt = "2";
            }
        });
        //读取之前的值
        operationInt= skbPreferenceStorage.getOperation();
        if(operationInt.equals("0")){
            cartime0.setText("不需要");
        }else if(operationInt.equals("1")){
            cartime0.setText("始终需要");
        }else if(operationInt.equals("2")){
            cartime0.setText("15分钟后需要");
        }

        lendInt= skbPreferenceStorage.getLend();
        if(lendInt.equals("0")){
            lending0.setText("不需要");
        }else if(lendInt.equals("1")){
            lending0.setText("始终需要");
        }else if(lendInt.equals("2")){
            lending0.setText("15分钟后需要");
        }
        LinearLayout lin_privacy_set  = findViewById(R.id.lin_privacy_set);
        LinearLayout lin_car_lend  = findViewById(R.id.lin_car_lend);
        //权限判断，显/隐隐私设置和车辆借出密码设置
        if(SKBMyAccounts.skbUserId!=null&&SKBMyAccounts.skbUserId.equals("1")){
            lin_privacy_set.setVisibility(View.VISIBLE);
            lin_car_lend.setVisibility(View.VISIBLE);
        }else {
            lin_privacy_set.setVisibility(View.GONE);
            lin_car_lend.setVisibility(View.GONE);
        }

    }
    /*修改车辆操作密码或车辆借出密码设置，未修改的参数传空字符串
    car/car0/car15：车辆操作 不需要/始终需要/15分钟后需要
    len/len0/len15：车辆借出 不需要/始终需要/15分钟后需要
*/
    private void updataMessagesdata(String carmethod){
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        // Example: "car15" sends authOperation "2" with authShare empty, and "len" sends authShare
        // "0" with authOperation empty. A key outside the six cases adds neither field and leaves
        // nowClick unchanged, but the fields below are still added and the request is still sent.
        switch (carmethod){
            case "car":
                nowClick = "car";
                json.put("authShare","");
                json.put("authOperation","0");//不需要车辆操作
                json.put("oldPassword","");
                json.put("newPassword","");
                break;
            case "car0":
                nowClick = "car0";
                json.put("authShare","");
                json.put("authOperation","1");//始终需要车辆操作
                json.put("oldPassword","");
                json.put("newPassword","");
                break;
            case "car15":
                nowClick = "car15";
                json.put("authShare","");
                json.put("authOperation","2");//15分钟后需要车辆操作
                json.put("oldPassword","");
                json.put("newPassword","");
                break;
            case "len":
                nowClick = "len";
                json.put("authShare","0");//不需要
                json.put("authOperation","");
                json.put("oldPassword","");
                json.put("newPassword","");
                break;
            case "len0":
                nowClick = "len0";
                json.put("authShare","1");//始终需要
                json.put("authOperation","");
                json.put("oldPassword","");
                json.put("newPassword","");
                break;
            case "len15":
                nowClick = "len15";
                json.put("authShare","2");//15分钟后需要
                json.put("authOperation","");
                json.put("oldPassword","");
                json.put("newPassword","");
                break;
        }
        // Following the rule above, the switch and nickname fields go as empty strings because
        // this call changes none of them.
        json.put("familyVisible","");
        json.put("friendNotify","");
        json.put("shareNotify","");
        json.put("orderNotify","");
        json.put("nickName","");
        // The body is sent as JSON text. The map is passed empty, and the token comes from
        // SkbInfoSettingBean.GetToken.
        new AsyncTaskManagerSKB(this, "1001", map, json+"",true, SkbInfoSettingBean.GetToken(this)).execute();
    }
    /*11家人可见
    21好友通知
    31车辆共享通知
    41服务预约通知
    10家人不可见
    20好友不通知
    30车辆共享不通知
    40服务预约不通知
    未修改的参数传空字符串 */
    private void updataInfoData(int carmethod){
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        // Example: 31 sets shareNotify to "1" and leaves the other three switch fields empty. A
        // code outside the eight cases sets none of them and keeps the previous nowClick.
        switch (carmethod){
            case 40:
                nowClick = "40";
                json.put("familyVisible","");
                json.put("friendNotify","");
                json.put("shareNotify","");
                json.put("orderNotify","0");
                break;
            case 41:
                nowClick = "41";
                json.put("familyVisible","");
                json.put("friendNotify","");
                json.put("shareNotify","");
                json.put("orderNotify","1");
                break;
            case 20:
                nowClick = "20";
                json.put("familyVisible","");
                json.put("friendNotify","0");
                json.put("shareNotify","");
                json.put("orderNotify","");
                break;
            case 21:
                nowClick = "21";
                json.put("familyVisible","");
                json.put("friendNotify","1");
                json.put("shareNotify","");
                json.put("orderNotify","");
                break;
            case 30:
                nowClick = "30";
                json.put("familyVisible","");
                json.put("friendNotify","");
                json.put("shareNotify","0");
                json.put("orderNotify","");
                break;
            case 31:
                nowClick = "31";
                json.put("familyVisible","");
                json.put("friendNotify","");
                json.put("shareNotify","1");
                json.put("orderNotify","");
                break;
            case 11:
                nowClick = "11";
                json.put("familyVisible","1");
                json.put("friendNotify","");
                json.put("shareNotify","");
                json.put("orderNotify","");
                break;
            case 10:
                nowClick = "10";
                json.put("familyVisible","0");
                json.put("friendNotify","");
                json.put("shareNotify","");
                json.put("orderNotify","");
                break;
        }
        // The nickname and password fields are empty, so only the switch field chosen above
        // carries a value.
        json.put("nickName","");
        json.put("authShare","");
        json.put("authOperation","");
        json.put("oldPassword","");
        json.put("newPassword","");
        new AsyncTaskManagerSKB(this, "1001", map, json+"",true, SkbInfoSettingBean.GetToken(this)).execute();

    }

    public void getInfoData(int resultCode, String response){
        // Result code 10000 is the only one handled as a reply; any other code shows the generic
        // busy-line message. Within a reply, a body code of 200 means success, and any other code
        // shows the body's "data" text.
        if (resultCode == 10000){
            JSONObject responseBody = (JSONObject) JSONObject.parse(response);
            if(responseBody.getInteger("code")==200) {//200正常状态
                // Only the stored value matching the last change is rewritten. This writes
                // whatever the field holds at that moment.
                if (nowClick.startsWith("car")) skbPreferenceStorage.setOperation(operationInt);
                if (nowClick.startsWith("len")) skbPreferenceStorage.setLend(lendInt);
                showResultDialog();
            }else {//错误信息
                DialogHint.showPromptDialogSKB(SkbMySettingActivity.this,null,responseBody.getString("data"));
            }
        }else {
            DialogHint.showPromptDialogSKB(SkbMySettingActivity.this,null,"由于线路繁忙等原因服务异常，请稍后重试。");
        }

    }

    private void showResultDialog() {
        // Messages are chosen by the setting, so turning it on and turning it off show the same
        // text. An empty or unrecognised nowClick shows nothing.
        if(nowClick.equals("11")||nowClick.equals("10")) {
            DialogHint. showPromptDialogSKB(SkbMySettingActivity.this,null,"车辆对家人可见修改已成功");
        }else if(nowClick.equals("21")||nowClick.equals("20")){
            DialogHint. showPromptDialogSKB(SkbMySettingActivity.this,null,"好友通知修改已成功");
        }else if(nowClick.equals("31")||nowClick.equals("30")){
            DialogHint. showPromptDialogSKB(SkbMySettingActivity.this,null,"车辆共享通知修改已成功");
        }else if(nowClick.equals("41")||nowClick.equals("40")){
            DialogHint. showPromptDialogSKB(SkbMySettingActivity.this,null,"服务预约通知修改已成功");
        }else if(nowClick.equals("car0")||nowClick.equals("car")||nowClick.equals("car15")) {
            DialogHint. showPromptDialogSKB(SkbMySettingActivity.this,null,"车辆操作密码修改已成功");
            // Only the 15-minute choices record a time through DateUtils, after the dialog is
            // shown; the other two choices record nothing here.
            if(nowClick.equals("car15")){
                DateUtils.saveOperationTime(SkbMySettingActivity.this);
            }
        }else if(nowClick.equals("len0")||nowClick.equals("len")||nowClick.equals("len15")){
            DialogHint. showPromptDialogSKB(SkbMySettingActivity.this,null,"车辆借出密码修改已成功");
            if(nowClick.equals("len15")){
                DateUtils.saveLendingTime(SkbMySettingActivity.this);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // initView runs only when a user is present and onCreate got past its restore check, so
        // without one the view keeps its previous state.
        if (AppMain.getGBookUser() != null && skbPreferenceStorage != null) {
            initView();
        }
    }

}
