/*
 * Lets a user with no car complete their profile: birthday, postal code and avatar. Once the views
 * are bound, resetControls fetches the current profile (A4001); its handler fills the birthday,
 * phone and avatar, and caches the avatar string in preferences. Birthday and postal code come
 * back from child screens through onActivityResult under request codes 6 and 7. The avatar goes
 * through a popup, then camera or gallery, then a crop; a successful crop sets isChange. Confirm
 * builds an XML request (A3001) that carries the image only when isChange is set. On success it
 * moves to the next form and finishes.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.camera.CameraHelp;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.BirthdaySettingActivity;
import cn.renletor.starlink.multiplevehicles.PostalCodeSettingActivity;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.UserInfoPerfectBean;
import cn.renletor.starlink.view.CurrencyRoundAngleImageView;
import cn.renletor.starlink.view.PhotoPopupWindow;

import java.io.File;

/**
* @Description: 用户信息完善（无车）
*/
public class UserInfoPerfectNoCarActivity extends BaseFormActivity implements PhotoPopupWindow.OnGetIconListener{
    private CurrencyRoundAngleImageView userIconImg;
    private TextView birthdayText, phoneText;
    private TextView postalCodeEdit;
    private FormItem item;
    private UserInfoPerfectBean userBean;
    /**
     * Holds the birthday loaded from the server or picked last, and is handed to the birthday
     * picker as its starting value.
     */
    private String birthday;
    /**
     * Stays null until the photo row is tapped with all permissions granted; it is reset to null
     * once camera or gallery is chosen.
     */
    private PhotoPopupWindow mPopuWindow = null;
    /**
     * A new instance is created each time the photo popup opens; image results in onActivityResult
     * are ignored while this is null.
     */
    private CameraHelp cameraHelp;
    /**
     * Becomes true only after a crop succeeds; perfectUserInfo adds the HEAD_IMAGE element only
     * when it is set.
     */
    private boolean isChange = false;
    private String iconImg = "";
    /**
     * Defaults to -1 and selects which extras prepareNextFormParams adds; 1 marks the jump to
     * fingerprint setup.
     */
    private int skipType = -1;

    /**
     * A re-created instance returns before recording this page's key in the app-wide
     * cropUpPageStr.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        AppMain.getInstance().cropUpPageStr = "userInfoPerfect";
    }

    /**
     * Every clickable view here routes to onClick. getUserInfo must run after the TextViews are
     * looked up, because its handler writes into them through initUserView.
     */
    @Override
    protected void resetControls() {
        super.resetControls();
        Button confirmButton = (Button) findViewById(R.id.btn_userinfo_confirm);
        confirmButton.setOnClickListener(this);

        userIconImg = (CurrencyRoundAngleImageView) findViewById(R.id.img_userinfo_photo);
        RelativeLayout photoLinear = (RelativeLayout) findViewById(R.id.relative_userinfo_photo);
        photoLinear.setOnClickListener(this);
        RelativeLayout birthdayRelative = (RelativeLayout) findViewById(R.id.relative_userinfo_userbirthday);
        birthdayRelative.setOnClickListener(this);
        postalCodeEdit = (TextView) findViewById(R.id.edit_userinfo_postalcode);
        birthdayText = (TextView) findViewById(R.id.text_userinfo_userbirthday);
        phoneText = (TextView) findViewById(R.id.text_userinfo_userphone);

        ImageView userPostalCodeImg = (ImageView) findViewById(R.id.img_perfect_nocar_postalcode);
        userPostalCodeImg.setOnClickListener(this);
        ImageView userPostalCodeTextImg = (ImageView) findViewById(R.id.img_perfect_nocar);
        userPostalCodeTextImg.setOnClickListener(this);
        RelativeLayout postalCodeRelative = (RelativeLayout) findViewById(R.id.relative_perfect_postalcode);
        postalCodeRelative.setOnClickListener(this);


        //获取用户信息
        getUserInfo();

            RelativeLayout fingerprintRelative = (RelativeLayout) findViewById(R.id.relative_userinfo_fingerprint_nocar);
            fingerprintRelative.setOnClickListener(this);

    }

    /**
     * Does nothing until userBean is set. The avatar is decoded and cached only when the head
     * image string is non-empty.
     */
    public void initUserView(){
        if(userBean != null) {
            birthdayText.setText(userBean.getBrithday());
            birthday = userBean.getBrithday();
            phoneText.setText(userBean.getUserPhone());
            String icon = userBean.getHeadImg();
            if(!icon.equals("")){
                byte[] bytes = Base64.decode(icon, Base64.DEFAULT);
                iconBitmp = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                userIconImg.setImageBitmap(iconBitmp);
                //保存用户图标
                SharedPreferences preferences = getSharedPreferences("tellnum", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                GBookUser mLoginedUser = AppMain.getGBookUser();
                if (mLoginedUser != null && mLoginedUser.getUserGuid() != null) {//用户GUID不为空时，键名加上GUID，以区分不同登录的用户
                    edit.putString("usericon"+(mLoginedUser.getUserGuid()), icon);
                }else{
                    edit.putString("usericon", icon);
                }
                edit.apply();
            }
        }
    }


    /**
     * @Description: 获取用户信息
     */
    private void getUserInfo(){
        // Runs on the main looper. Any non-zero what closes the screen; otherwise obj is the raw
        // response, which is parsed into a fresh bean.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                if (message.what != 0) {
                    finish();
                    return;
                }
                InsurancePointConnector insurancePointConnector = InsurancePointConnector.getInstance();
                userBean = new UserInfoPerfectBean();
                String response = insurancePointConnector.receiveUserInfoForPerfect((String)message.obj, userBean);
                // Only this code fills the view. Any other non-empty code is shown as a prompt,
                // and a null or empty one falls back to "E99999".
                if("0A4000".equals(response)){
                    initUserView();

                }else{
                    if(response != null && !response.equals("")){
                        DialogHint.showPromptDialog(UserInfoPerfectNoCarActivity.this,
                                null, response);
                    }else{
                        DialogHint.showPromptDialog(UserInfoPerfectNoCarActivity.this,
                                null, "E99999");
                    }
                }

            }
        };
        // Sends request A4001 with no body; its result reaches the handler above.
        new AsyncTaskManager(this, "A4001", handler, true).execute();

    }


    /**
     * @Description: 完善用户信息
     */
    private void perfectUserInfo(){
        // On "0A3000" it opens the "action_soc_control_car" form and finishes this screen. Server
        // codes go to a blue-button prompt, and an empty or null code goes to the generic "E99999"
        // prompt.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                if (message.what != 0) {
                    finish();
                    return;
                }
                String response = InsurancePointConnector.getInstance().receivePerfectUserInfo((String)message.obj);
                if("0A3000".equals(response)){
                    item = new FormItem("action_soc_control_car");
                    gotoNextForm(item);
                    finish();
                }else{
                    if(response != null && !response.equals("")){
                        DialogHint.showPromptDialogBlueBtn(UserInfoPerfectNoCarActivity.this,
                                null, response);
                    }else{
                        DialogHint.showPromptDialog(UserInfoPerfectNoCarActivity.this,
                                null, "E99999");
                    }

                }

            }
        };

        if(isChange){//图片修改
            // Encodes the image held by cameraHelp only when a crop succeeded; otherwise no image
            // is read.
            iconImg = cameraHelp.imgToBase64();
        }

            // The birthday is read from the displayed text, not the birthday field. With no new
            // image, birthday 1990-01-01 and postal code 100000, the body is the XML header
            // followed by SPML, an empty COMMON, BRITHDAY 1990-01-01 and POST 100000.
            StringBuffer requestBuffer = new StringBuffer();
            requestBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
            requestBuffer.append("<SPML>");
            requestBuffer.append("<COMMON>");
            requestBuffer.append("</COMMON>");
            if(isChange){//图片修改
                requestBuffer.append("<HEAD_IMAGE>");
                requestBuffer.append(iconImg);
                requestBuffer.append("</HEAD_IMAGE>");
            }
            requestBuffer.append("<BRITHDAY>").append(birthdayText.getText().toString()).append("</BRITHDAY>");
            requestBuffer.append("<POST>").append(postalCodeEdit.getText().toString()).append("</POST>");
            requestBuffer.append("</SPML>");
            new AsyncTaskManager(this, "A3001", handler, requestBuffer.toString(), true).execute();

    }


    @Override
    public void onClick(View view) {
        // The base class handles the click first; the request codes started below must match the
        // cases in onActivityResult.
        super.onClick(view);
        switch(view.getId()){
            case R.id.btn_userinfo_confirm:
                perfectUserInfo();
                break;
            case R.id.relative_userinfo_userbirthday://生日
            case R.id.img_perfect_nocar:
                Intent intent = new Intent(UserInfoPerfectNoCarActivity.this,
                        BirthdaySettingActivity.class);
                intent.putExtra("birthday", birthday);
                startActivityForResult(intent, 6);
                break;
            case R.id.relative_perfect_postalcode://邮编
            case R.id.img_perfect_nocar_postalcode:
                startActivityForResult(new Intent(this, PostalCodeSettingActivity.class),7);
                break;
            case R.id.relative_userinfo_photo:
                // All three permission checks must pass before the popup opens. Otherwise a
                // request is made with code 16, and its prompt names storage and camera
                // permissions.
                if (PermissionHelp.checkPermission(this, 11) && PermissionHelp.checkPermission(this, 0) && PermissionHelp.checkPermission(this, 12)) {
                    cameraHelp = new CameraHelp(this);
                    mPopuWindow = new PhotoPopupWindow(this);
                    mPopuWindow.setOnGetIconListener(this);
                    mPopuWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0,0);
                    // Dims the window to half opacity while the popup shows; the dismiss listener
                    // restores full opacity.
                    background(0.5f);
                    mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            background(1f);
                        }
                    });
                } else {
                    PermissionHelp.requestPermission(UserInfoPerfectNoCarActivity.this, 16 , "存储权限和相机权限" , null);
                }
                break;
            case R.id.relative_userinfo_fingerprint_nocar://指纹
                // Must be set before prepareNextFormParams runs so that case 1 adds the formWhere
                // extra.
                skipType = 1;//指纹设置跳转
                item = new FormItem("userinfo_perfect_fingerprint_set");
                Bundle params = prepareNextFormParams(item);
                ActivityFactory.getInstance().gotoNextForm(this, params, true);
                break;
            default:
                break;
        }
    }

    /**
     * 屏幕透明度
     * @param alpha
     */
    public void background(float alpha){
        // Writes the alpha back through setAttributes, because changing the returned params alone
        // does not update the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem item) {
        // Adds to the base bundle. In case 0 the name and phone are copied only once userBean
        // exists; -1 leaves the base bundle unchanged.
        Bundle result = super.prepareNextFormParams(item);
        switch (skipType){
            case 0://无车连接绑定
                if(userBean != null) {
                    result.putString("userName", userBean.getUserName());//昵称
                    result.putString("userTel", userBean.getUserPhone());//手机号
                }
                break;
            case 1://指纹设置
                result.putString("formWhere","userInfoPerfect");
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the photo popup first if it is showing, and only otherwise finishes; menu
        // presses are consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPopuWindow != null && mPopuWindow.isShowing()) {
                mPopuWindow.dismiss();
            } else {
                finish();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnGetIcon(View view) {
        switch (view.getId()) {
            // Camera and gallery close the popup and null it out before starting capture. Cancel
            // only dismisses it and keeps the reference.
            case R.id.text_pop_takepictures://打开相机
                dismissPopupWindow();//关闭弹出窗口
                cameraHelp.takePictures();
                break;
            case R.id.text_pop_getpictures://打开图库
                dismissPopupWindow();//关闭弹出窗口
                cameraHelp.pickPictures();
                break;
            case R.id.text_pop_cancel://取消
                mPopuWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 关闭弹出窗口
     */
    public void dismissPopupWindow() {
        if (mPopuWindow != null && mPopuWindow.isShowing()) {
            mPopuWindow.dismiss();
            mPopuWindow = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera, gallery and crop results are handled only on RESULT_OK. A cancelled pick or crop
        // changes nothing. A re-created instance (no cameraHelp) restarts from the splash screen and
        // has no form, so it skips them too.
        if (resultCode== RESULT_OK && cameraHelp != null){
            switch (requestCode){

                // 当选择拍照时调用
                case 1:
                    // On API 29 and above the crop source is cameraHelp's androidQ_Uri; below that
                    // it is the file at tempPath.
                    if (Build.VERSION.SDK_INT >= 29) {//(29执行裁剪)
                        cameraHelp.startCropActivity(cameraHelp.androidQ_Uri);
                    } else {
                        File picture = new File(cameraHelp.tempPath);
                        cameraHelp.startCropActivity(Uri.fromFile(picture));
                    }
                    break;

                // 当选择从本地获取图片时
                case 0:
                    // The gallery result's own Uri is handed to the crop.
                    cameraHelp.startCropActivity(data.getData());
                    break;

                case 69://裁剪成功返回
                    // The crop result is drawn into the avatar view, and isChange makes the next
                    // confirm send it.
                    cameraHelp.handleCropResult(data, userIconImg);
                    isChange = true;
                    break;
                case 96://裁剪失败
                    cameraHelp.handleCropError(data);
                    break;
            }
        }
        // Any result code other than 4 may carry a birthday (6) or postal code (7) result.
        if(resultCode != 4) {
            if (resultCode == RESULT_OK && requestCode == 6) {//重新设置
                String birthdayNew = data.getStringExtra("birthdayNew");
                birthday = birthdayNew;
                // The field keeps the raw value, while the text shown goes through nullSafe.
                birthdayText.setText(MvUtils.nullSafe(birthdayNew));
            } else if (resultCode == RESULT_OK && requestCode == 7) {//从邮编地址返回
                // The extra is read under the key "postalCoce" exactly as spelled here, so the
                // sender must use the same key.
                String postalCode = data.getStringExtra("postalCoce");
                postalCodeEdit.setText(MvUtils.nullSafe(postalCode));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The camera helper is closed only if the photo popup ever created it.
        super.onDestroy();
        if(cameraHelp != null){
            cameraHelp.closeCameraHelp();
        }
    }

}
