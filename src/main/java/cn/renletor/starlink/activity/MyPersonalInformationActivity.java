/*
 * Shows the signed-in user's personal details (avatar, birthday, enterprise name, masked ID
 * number, certificate validity range, masked phone number, postal code) and sends each tap to the
 * matching editor. Each onResume can request message type 64001 through AsyncTaskManager; a
 * main-thread handler parses the reply into a MyPersonalInformationBean, fills the views and
 * caches the Base64 avatar in the "tellnum" preferences. Changing the avatar runs from the popup
 * through CameraHelp's take or pick call to onActivityResult, which starts cropping. The flags
 * isGetPhoto and isSetBirthday make onResume skip the reload so values just returned from those
 * screens are not overwritten. A touch filter hides the keyboard and swallows taps that come too
 * quickly.
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.camera.CameraHelp;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.BirthdaySettingActivity;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.DesensitizationInformation;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.MyPersonalInformationBean;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.view.CurrencyRoundAngleImageView;
import cn.renletor.starlink.view.PhotoPopupWindow;

import java.io.File;

import org.piwik.sdk.extra.TrackHelper;

/*
   页面：我的-个人信息页面
 */
public class MyPersonalInformationActivity extends BaseFormActivity implements PhotoPopupWindow.OnGetIconListener {
    //出生日期，企业名称，负责人身份证号，照片有效期，联系电话
    private TextView owner_birthday,owner_enterprise,owner_identification_number,owner_date,owner_phone_number;
    private CurrencyRoundAngleImageView head_image;
    /**
     * Raw birthday string from the server or from BirthdaySettingActivity; it is sent to the
     * editor unmasked and shown masked.
     */
    private String birthdayNow;
    /**
     * Certificate start date from the last reply; null until a reply arrives, and forwarded as
     * "date1" to the validity form.
     */
    private String date1;
    /**
     * Certificate end date, paired with date1 and forwarded as "date2".
     */
    private String date2;

    /**
     * Replaced with a new bean on every successful reply.
     */
    MyPersonalInformationBean mian; //所有数据

    /**
     * Built on each permitted avatar tap and set to null by dismissPopupWindow.
     */
    private PhotoPopupWindow mPopuWindow = null;
    /**
     * Set only when an avatar tap passes the permission checks, yet onActivityResult uses it for
     * request codes 0, 1 and 96.
     */
    private CameraHelp cameraHelp;
    /**
     * While true, onResume skips the reload; it is cleared only when a later result comes back
     * with RESULT_OK.
     */
    private boolean isGetPhoto=false;
    /**
     * Static, so the double-tap window is shared by every instance of this activity.
     */
    private static long lastClickTime;
    /**
     * Set when the birthday editor opens; the next onResume uses it once to skip a reload, then
     * clears it.
     */
    private boolean isSetBirthday = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When recreated from saved state, the app-wide page marker below is not set again.
        if (savedInstanceState != null) {
            return;
        }
        AppMain.getInstance().cropUpPageStr = "userInfo";
    }

    @Override
    protected void resetControls() {
        // This activity is the click listener for every row wired below, and onClick dispatches by
        // view id.
        super.resetControls();
        ImageView page_back_personal_information = (ImageView) findViewById(R.id.page_back_personal_information);//返回按钮
        //关联表格
        RelativeLayout head_image_layout = (RelativeLayout)findViewById(R.id.head_image_layout); //头像
        RelativeLayout birthday_layout = (RelativeLayout)findViewById(R.id.birthday_layout);        //出生日期
        RelativeLayout validity_license_layout = (RelativeLayout)findViewById(R.id.validity_license_layout); //有效期证件
        RelativeLayout bind_phone_number_laout = (RelativeLayout)findViewById(R.id.bind_phone_number_laout);    //绑定手机号
        //取得控件
        owner_birthday = findViewById(R.id.owner_birthday);
        owner_enterprise = findViewById(R.id.owner_enterprise);
        owner_identification_number = findViewById(R.id.owner_identification_number);
        owner_date = findViewById(R.id.owner_date);
        owner_phone_number = findViewById(R.id.owner_phone_number);
        head_image = findViewById(R.id.me_header_image);
        //设置监听
        LinearLayout linearLayout = findViewById(R.id.enterprise_layout);
        head_image.setOnClickListener(this);
        birthday_layout.setOnClickListener(this);
        head_image_layout.setOnClickListener(this);
        owner_birthday.setOnClickListener(this);
        validity_license_layout.setOnClickListener(this);
        bind_phone_number_laout.setOnClickListener(this);
        page_back_personal_information.setOnClickListener(this);
        owner_date.setOnClickListener(this);
        owner_phone_number.setOnClickListener(this);
        /*注册法人ID为0，界面显示商户名称；注册法人ID为1，界面不显示商户名称*/
        String businessEntityID = (AppMain.getGBookUser() != null) ? AppMain.getGBookUser().getUserOrenterPrise() : null;
        // The enterprise row is shown for "0" and hidden for "1"; any other value, or no cached
        // user, leaves it as inflated.
        if (String.valueOf(0).equals(businessEntityID)){
            linearLayout.setVisibility(View.VISIBLE);
        }else if (String.valueOf(1).equals(businessEntityID)){
            linearLayout.setVisibility(View.GONE);
        }
        /*用户身份为5时不可修改绑定手机号*/
        GBookUser gBookUser = AppMain.getGBookUser();
        if (gBookUser != null){
            String userIdentity = gBookUser.getUserIdentity();
            // Identity "5" makes the phone row read-only: both click paths are disabled, and the
            // arrow beside the number is hidden.
            if ((userIdentity != null) && userIdentity.equals("5")){
                bind_phone_number_laout.setClickable(false);
                owner_phone_number.setOnClickListener(null);
                //绑定手机号
                ImageView arrow7 = findViewById(R.id.image7);
                arrow7.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner_phone_number.getLayoutParams();
                // Removes the "start of arrow" rule, because the arrow is gone, and pins the
                // number to the parent's end with no margin.
                layoutParams.addRule(RelativeLayout.START_OF,0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END,R.id.owner_phone_number);
                layoutParams.setMarginEnd(0);
                owner_phone_number.setLayoutParams(layoutParams);
            }
        }
        //点击箭头直接进入修改页面
        ImageView img_birthday = findViewById(R.id.img_birthday);
        img_birthday.setOnClickListener(this);

        TextView textView = findViewById(R.id.text_personinfo_zipcode);
        // The postal code comes from the cached user rather than from the 64001 reply, so it is
        // shown even before the reply arrives.
        if (gBookUser != null) textView.setText( MvUtils.nullSafe(gBookUser.getPostNo()) );
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the phone branch leaves item set; the avatar, birthday and validity branches
        // navigate themselves or open no form.
        FormItem item = null;
        switch (v.getId()) {
            case R.id.page_back_personal_information:
                finish();
                break;
            case R.id.head_image_layout:  //用户头像
            case R.id.me_header_image:
                //埋点
                if ( AppMain.onOff.equals("1") && getTracker() != null){
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/xiugaitouxiang"))
                            .title("xiugaitouxiang").dimension(2,"xiugaitouxiang")
                            .with(getTracker());
                }
                // All three permission checks must pass before the photo popup opens; otherwise
                // one request is made under code 16.
                if (PermissionHelp.checkPermission(this, 11)
                        && PermissionHelp.checkPermission(this, 12)
                        && PermissionHelp.checkPermission(this, 0)){
                    // A new CameraHelp replaces any earlier one, so the temp path and URI read in
                    // onActivityResult belong to this tap.
                    cameraHelp = new CameraHelp(this);
                    mPopuWindow = new PhotoPopupWindow(this);
                    mPopuWindow.setOnGetIconListener(this);
                    mPopuWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    // Dims the window to half opacity while the popup is shown, and the dismiss
                    // listener restores full opacity.
                    background(0.5f);
                    //添加pop窗口关闭事件
                    mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            background(1f);
                        }
                    });
                }else {
                    PermissionHelp.requestPermission(this, 16, "存储权限和相机权限", null);
                }
                break;
            case R.id.img_birthday:   //小箭头
            case R.id.birthday_layout: // 出生日期
            case R.id.owner_birthday:
                //埋点
                if ( AppMain.onOff.equals("1") && getTracker() != null){
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shedingshengri"))
                            .title("shedingshengri").dimension(2,"shedingshengri")
                            .with(getTracker());
                }
                //跳入生日修改画面
                Intent intent = new Intent(this, BirthdaySettingActivity.class);
                intent.putExtra("birthday",birthdayNow);
                // Request code 6 is matched in onActivityResult. The flag is set even if the user
                // cancels, so the next resume still skips one reload.
                startActivityForResult(intent,6);
                isSetBirthday = true;
                break;
            case R.id.validity_license_layout:
            case R.id.owner_date:
                //埋点
                if ( AppMain.onOff.equals("1") && getTracker() != null){
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shedingjiashizhengyouxiaoqi"))
                            .title("shedingjiashizhengyouxiaoqi").dimension(2,"shedingjiashizhengyouxiaoqi")
                            .with(getTracker());
                }
                // The validity form gets the dates from the last reply; both are null if no reply
                // has arrived yet.
                item = new FormItem( "Validity_driver_license" );
                Bundle mBundle = ActivityFactory.getInstance().prepareNextFormParams( item );
                mBundle.putString( "date1", date1 );
                mBundle.putString( "date2", date2 );
                ActivityFactory.getInstance().gotoNextForm( this, mBundle );
                // Cleared so the shared gotoNextForm call after the switch does not open the form
                // a second time.
                item = null;
                break;
            case R.id.bind_phone_number_laout:
            case R.id.owner_phone_number:
                //埋点
                if ( AppMain.onOff.equals("1") && getTracker() != null){
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/genggaishoujihaoma"))
                            .title("genggaishoujihaoma").dimension(2,"genggaishoujihaoma")
                            .with(getTracker());
                }
                item = new FormItem("bind_phone_number_top");
                break;
            default:
        }
        if( item != null ){
            this.gotoNextForm( item );
        }
    }

    //设置窗口背景透明度
    public void background(float back) {
        // Window alpha runs from 0 (fully transparent) to 1 (opaque); it is set to 0.5 while the
        // popup shows and back to 1 when it closes.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = back;
        getWindow().setAttributes(attributes);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip both blocks but still reach super.
        if (resultCode == RESULT_OK) {
            // Cleared first, so only the album and camera cases set it again; a crop error or any
            // other code leaves reloads enabled.
            isGetPhoto = false;
            switch (requestCode) {
                //相册
                case 0: // 来自相册的图片 ，然后生成裁剪后的图片
                    // The picked image's URI comes from the result Intent and is handed straight
                    // to cropping.
                    cameraHelp.startCropActivity(data.getData());
                    isGetPhoto = true;
                    break;
                //相机
                case 1: // 来自相机的图片
                    // On Android Q and above, the camera image is read through the URI that
                    // CameraHelp holds; older systems build a file URI from its temp path.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
                        cameraHelp.startCropActivity(cameraHelp.androidQ_Uri);
                    }else {
                        if (cameraHelp.tempPath != null) {
                            File file = new File(cameraHelp.tempPath);
                            Uri uri = Uri.fromFile(file);
                            cameraHelp.startCropActivity(uri);
                        }
                    }
                    // Set even when the temp path was null and no crop started, so the next resume
                    // still skips the reload.
                    isGetPhoto = true;
                    break;
                case 96:
                    cameraHelp.handleCropError(data); //处理裁剪错误
                    break;
            }
        }
        //生日
        if ((resultCode == RESULT_OK) && (requestCode == 6)){
            birthdayNow = data.getStringExtra("birthdayNew");
            String str = DesensitizationInformation.BirthdayDispose(MvUtils.nullSafe(birthdayNow));
            owner_birthday.setText(str);
        }
        // The base class sees every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Results are delivered before onResume, so the flags set there are already in place when
        // this check runs.
        if (!isGetPhoto && !isSetBirthday ) {   //是否设置完头像
            GetDataList();  //获取数据
        }
        else {
            isSetBirthday = false;
        }
    }

    /*
    获取个人信息数据
     */
    private void GetDataList() {
        // The handler is bound to the main looper because it updates views directly.
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: //接收成功
                        mian = new MyPersonalInformationBean();
                        // A reply with no payload changes nothing on screen, although a fresh
                        // empty bean is already in place.
                        if (msg.obj != null){
                            DlrSearchNearConnector dlrSearchNearConnector = DlrSearchNearConnector.getInstance();
                            String rcode = dlrSearchNearConnector.receivetPersonalTop( (String)msg.obj,mian);
                            // "064000" is the success code; any other non-empty code is shown in a
                            // dialog, and an empty code shows "E99999" and closes the page.
                            if( rcode.equals("064000")){
                                //设置用户头像
                                if (mian.getHEAD_PIC() != null && !"".equals(mian.getHEAD_PIC())) {
                                    // If the decoded bytes are not an image, the current avatar
                                    // stays, but the string is still cached below.
                                    byte[] decodeTouser = Base64.decode(mian.getHEAD_PIC(), Base64.DEFAULT);
                                    Bitmap bitmap_touser = BitmapFactory.decodeByteArray(decodeTouser, 0, decodeTouser.length);
                                    if (bitmap_touser != null){
                                        head_image.setImageBitmap(bitmap_touser);
                                    }
                                    SharedPreferences saveImage = getSharedPreferences("tellnum", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit_saveImage = saveImage.edit();
                                    GBookUser gBookUser = AppMain.getGBookUser();
                                    // The cache key is "usericon" followed by the user GUID, so
                                    // each account keeps its own avatar; without a GUID the plain
                                    // "usericon" key is shared.
                                    if (gBookUser != null && gBookUser.getUserGuid() != null) {
                                        edit_saveImage.putString("usericon" + gBookUser.getUserGuid(), mian.getHEAD_PIC());
                                    }
                                    else{
                                        edit_saveImage.putString("usericon", mian.getHEAD_PIC());
                                    }
                                    edit_saveImage.apply();
                                }
                                birthdayNow = mian.getBRITHDAY();
                                String birthdayText;
                                // A missing or empty birthday shows "无注册信息", while birthdayNow
                                // keeps that empty value and passes it to the editor.
                                if ( (birthdayNow != null) && !birthdayNow.equals("")) {
                                    birthdayText = DesensitizationInformation.BirthdayDispose(birthdayNow);
                                }else {
                                    birthdayText = "无注册信息";
                                }
                                // The null checks on views cover a reply handled before
                                // resetControls has bound them.
                                if (owner_birthday != null) {owner_birthday.setText(birthdayText);}  //出生日期

                                if (owner_enterprise != null) {owner_enterprise.setText((MvUtils.nullSafe(mian.getENTERPRISE_NAME())).trim());}//商户名
                                String identification_number_now = mian.getTAX_NO();
                                // The ID number is masked through DesensitizationInformation
                                // before display, with no null or empty check of its own.
                                identification_number_now = DesensitizationInformation.IdentificationNumberDispose(MyPersonalInformationActivity.this,identification_number_now);
                                if (owner_identification_number != null) {owner_identification_number.setText(identification_number_now);}    //身份证号
                                date1 = mian.getCERTIFACATE_DATE();
                                date2 = mian.getEFFECTIVE_DATE();
                                // The range shows as "start至end" only when both dates are
                                // non-empty; otherwise the field is cleared.
                                if ( (date1 != null)&& !date1.equals("") && (date2 != null) && !date2.equals("")){
                                    if (owner_date != null){owner_date.setText(date1 + "至"+ date2);}   //有效期证件，起：止
                                }else {
                                    if (owner_date != null){owner_date.setText("");}   //有效期证件，起：止
                                }
                                String phone_number_now = mian.getUSER_PHONE();
                                // A missing phone number shows the same placeholder as a missing
                                // birthday.
                                if ((phone_number_now != null) && !phone_number_now.equals("")){
                                    phone_number_now = DesensitizationInformation.PhoneNumberDispose(phone_number_now);
                                }else {
                                    phone_number_now = "无注册信息";
                                }
                                if (owner_phone_number != null){owner_phone_number.setText(phone_number_now);}  //绑定手机号
                            }else if( !rcode.equals("")){
                                DialogHint.showPromptDialogBlueBtn( MyPersonalInformationActivity.this, null, rcode );
                            }else{
                                DialogHint.showPromptDialog( MyPersonalInformationActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        MyPersonalInformationActivity.this.finish();
                                    }
                                }, "E99999" );
                            }
                        }
                        break;
                    // Any message other than success closes the page.
                    default:
                        finish();
                        break;
                }
            }
        };
        //消息类型 64001
        (new AsyncTaskManager(this,
                "64001",
                handler,
                true)).execute();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on each ACTION_DOWN: the keyboard is hidden first, then the double-tap check may
        // swallow the whole gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
            //判断是否快速点击
            if (isFastDoubleClick()) {
                // Returning true consumes the event, so no view receives this tap.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //快速点击判断
    public boolean isFastDoubleClick() {
        // The time is saved on every call, even for a swallowed tap. For example, downs at 1000,
        // 1250 and 1600 ms give gaps of 250 (swallowed) and 350 (passed).
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        lastClickTime = currentTime;

        //防止快速点击
        if (timeD <= 300) {
            return true;
        }
        return false;
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding; other focused views, or none, keep the
        // keyboard as it is.
        if ((v != null) && (v instanceof EditText)) {
            int leftTop[] = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on the field's edge counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    //调用这个方法隐藏键盘
    private void hideKeyboard(IBinder token) {
        // A view detached from any window has no token, so nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void OnGetIcon(View view) {
        switch (view.getId()){
            case R.id.text_pop_cancel:
                // Cancel dismisses the popup without clearing the reference, whereas the two
                // choices below go through dismissPopupWindow.
                mPopuWindow.dismiss();
                break;
            //相机拍摄
            case R.id.text_pop_takepictures:
                dismissPopupWindow();
                // The photo returns through onActivityResult under the camera case, which then
                // starts cropping.
                cameraHelp.takePictures();
                break;
            case R.id.text_pop_getpictures:  //从相册选取
                dismissPopupWindow();
                cameraHelp.pickPictures();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏popupwindow
     */
    public void dismissPopupWindow() {
        // The reference is cleared only if the popup was still showing, so an already dismissed
        // popup keeps its reference.
        if (mPopuWindow != null) {
            if (mPopuWindow.isShowing()) {
                mPopuWindow.dismiss();
                mPopuWindow = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open popup first and only finishes the page when none is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果pop存在
            if (mPopuWindow != null && mPopuWindow.isShowing()) {
                mPopuWindow.dismiss();
            } else {
                finish();
            }
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cameraHelp stays null if the avatar was never opened with permissions, so nothing needs
        // to be closed.
        if (cameraHelp != null) {
            cameraHelp.closeCameraHelp();
        }
    }

}
