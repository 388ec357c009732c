/*
 * Lets the signed-in user review and complete their profile. resetControls binds the views and
 * sends an A4001 request, and its handler fills birthday, phone, the enterprise fields and the
 * avatar through initUserView. Birthday and postal code come back from child screens through
 * onActivityResult. The avatar goes through PhotoPopupWindow and CameraHelp, and a handled crop
 * sets isChange so the next submit includes the image. The confirm button sends the values as XML
 * in an A3001 request, and on success the screen moves to the next form and finishes.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import cn.renletor.starlink.multiplevehicles.PostalCodeSettingActivity;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.UserInfoPerfectBean;
import cn.renletor.starlink.vehicle.tools.ConversionTools;
import cn.renletor.starlink.view.CurrencyRoundAngleImageView;
import cn.renletor.starlink.view.PhotoPopupWindow;

import java.io.File;

public class UserInfoPerfectActivity extends BaseFormActivity implements PhotoPopupWindow.OnGetIconListener{

	/**
	 * Null until the photo row is clicked with permissions granted; dismissPopupWindow clears it,
	 * but the cancel button only dismisses it, so onKeyDown must also check isShowing.
	 */
	private PhotoPopupWindow mPopuWindow = null;
	private CurrencyRoundAngleImageView userIconImg;
	private TextView birthdayText,phoneText,postalCodeEdit;
	private RelativeLayout birthdayRelative,userIconRelative,fingerprintRelative;
	private UserInfoPerfectBean userBean;
	private String userOrenterPrise;
	/**
	 * Set only after a crop result is handled (request 69); it decides whether perfectUserInfo
	 * re-encodes the avatar and sends a HEAD_IMAGE element.
	 */
	private boolean isChange = false;
	private CameraHelp cameraHelp;
	private String iconImg = "";//头像的base64
    private TextView companyNameText,tallageCodeText;//公司名，税号

	/**
	 * Holds the server value or the one returned by BirthdaySettingActivity, and is passed back to
	 * that screen as the "birthday" extra.
	 */
	private String birthday;
	/**
	 * Chooses which extras prepareNextFormParams adds: 0 adds name and phone, 1 adds the source
	 * marker, and the default -1 adds nothing.
	 */
	private int skipType = -1;

	private FormItem item;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On re-creation from saved state, the crop page marker is not set again.
		if (savedInstanceState != null) {
			return;
		}
		AppMain.getInstance().cropUpPageStr = "userInfoPerfect";
	}

	@Override
	protected void resetControls() {
        super.resetControls();

        Button btnUserInfoConfirm = (Button) findViewById(R.id.btn_userinfo_confirm);
        btnUserInfoConfirm.setOnClickListener(this);
        userIconImg = (CurrencyRoundAngleImageView)findViewById(R.id.img_userinfo_photo);
        userIconRelative = (RelativeLayout)findViewById(R.id.relative_userinfo_photo);
        userIconRelative.setOnClickListener(this);
        birthdayRelative = (RelativeLayout)findViewById(R.id.relative_userinfo_userbirthday);
        birthdayRelative.setOnClickListener(this);
        fingerprintRelative = (RelativeLayout)findViewById(R.id.relative_userinfo_fingerprint);
        // The click listener is attached only inside this check, so the fingerprint case in
        // onClick can only fire on these versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//指纹设置仅在 API 23 及以上显示
            fingerprintRelative.setVisibility(View.VISIBLE);
            fingerprintRelative.setOnClickListener(this);
        }
        postalCodeEdit = (TextView)findViewById(R.id.edit_userinfo_postalcode);
        birthdayText = (TextView)findViewById(R.id.text_userinfo_userbirthday);
        phoneText = (TextView)findViewById(R.id.text_userinfo_userphone);

        userOrenterPrise = AppMain.getGBookUser().getUserOrenterPrise();
        // The company views are bound only for "0"; initUserView repeats the same test, so
        // companyNameText and tallageCodeText are non-null whenever they are used.
        if(userOrenterPrise.equals(String.valueOf(0))){
            companyNameText = (TextView)findViewById(R.id.text_userinfo_companyname);
            tallageCodeText = (TextView)findViewById(R.id.text_userinfo_tallagecode);
            LinearLayout linearCompanyInfo = (LinearLayout)findViewById(R.id.linear_userinfo_companyinfo);
            linearCompanyInfo.setVisibility(View.VISIBLE);
        }

        ImageView postalCodeImg = (ImageView)findViewById(R.id.img_userinfo_postalcode);
        postalCodeImg.setOnClickListener(this);
        ImageView birthdayImg = (ImageView)findViewById(R.id.img_userinfo_birthday);
        birthdayImg.setOnClickListener(this);
        RelativeLayout postalCodeRelative = (RelativeLayout)findViewById(R.id.relative_userinfo_postalcode);
        postalCodeRelative.setOnClickListener(this);

        // Called last because its handler writes into the views bound above.
        getUserInfo();
	}

    /**
     * 将数据设置到对应的字段
     */
	public void initUserView(){
	    // If the load failed, userBean is still null and the views keep their layout defaults.
	    if(userBean != null){
            birthdayText.setText(userBean.getBrithday());
            // Kept in sync so that opening the birthday screen passes the loaded value.
            birthday = userBean.getBrithday();
            phoneText.setText(userBean.getUserPhone());
            if(userOrenterPrise.equals(String.valueOf(0))){//企业用户显示的信息有所变化
                companyNameText.setText(userBean.getEnterpriseName());
                tallageCodeText.setText(userBean.getTexNo());
            }
            String headImgStr = userBean.getHeadImg();
            // An empty or missing avatar leaves the default image and skips the cache write.
            if(headImgStr != null && !headImgStr.equals("")) {
                byte[] headImagBytes = Base64.decode(headImgStr,Base64.DEFAULT);
                iconBitmp = BitmapFactory.decodeByteArray(headImagBytes,0,headImagBytes.length);
                userIconImg.setImageBitmap(iconBitmp);
                SharedPreferences sharedPreferences = getSharedPreferences("tellnum", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                GBookUser gBookUser = AppMain.getGBookUser();

                // The cache key is "usericon" followed by the user guid; it falls back to the bare
                // key when there is no user or guid.
                if (gBookUser != null && gBookUser.getUserGuid() != null) {
                    editor.putString("usericon" + gBookUser.getUserGuid(), headImgStr);
                } else {
                    editor.putString("usericon", headImgStr);
                }
                editor.commit();
            }

        }
    }

    /**
     * 获取用户固有的信息
     */
	private void getUserInfo(){

	    // Built on the main looper so the view updates in initUserView run on the UI thread.
	    Handler handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 0:
                        userBean = new UserInfoPerfectBean();
                        String errorCode = InsurancePointConnector.getInstance()
                                .receiveUserInfoForPerfect((String)msg.obj,userBean);
                        // "0A4000" is the success code; any other non-empty code is shown in a
                        // dialog whose OK does nothing, and an empty code shows the generic
                        // E99999.
                        if(errorCode.equals("0A4000")){
                            initUserView();
                        }else if(!errorCode.equals("")){
                            DialogHint.showPromptDialog(UserInfoPerfectActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            },errorCode);
                        } else {
                            DialogHint.showPromptDialog(UserInfoPerfectActivity.this, null, "E99999");
                        }
                        break;
                    // Any message other than 0 closes the screen.
                    default:
                        finish();
                        break;
                }
            }
        };
		AsyncTaskManager myAsyncTaskManager = new AsyncTaskManager(this,
				"A4001", handler,true);
		myAsyncTaskManager.execute();
	}

    /**
     * 信息完整化
     */
	private void perfectUserInfo(){

        Handler handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 0:
                        String errorCode = InsurancePointConnector.getInstance().receivePerfectUserInfo((String)msg.obj);
                        if(errorCode.equals("0A3000")){
                            GBookUser gBookUser = AppMain.getGBookUser();
                            // The test takes the early-finish branch only when the identity is not
                            // "3", the DCM type is "1" or "2", the model year check passes, the
                            // navi status is "1" and the auth plan is "0". Every branch picks the
                            // same form, and all paths finish after gotoNextForm.
                            if(!"3".equals(gBookUser.getUserIdentity())
                                    && (("1".equals(gBookUser.getDcmType())
                                        || ("2".equals(gBookUser.getDcmType())))
                                            && ConversionTools.compareResult(gBookUser.getDcmModelYear()))){
                                if("1".equals(AppMain.getGBookUser().getNaviStatus())
                                        && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())){
									item = new FormItem("action_soc_control_car");
									UserInfoPerfectActivity.this.finish();
								}else{
									item = new FormItem("action_soc_control_car");
								}
                            }else{
                                item = new FormItem("action_soc_control_car");
                            }
							// item was assigned in every branch above, so navigation always
							// happens on success.
							if(item != null)
								gotoNextForm(item);
                            UserInfoPerfectActivity.this.finish();
                        }else if(!errorCode.equals("")){
                            DialogHint.showPromptDialogBlueBtn(UserInfoPerfectActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            },errorCode);
                        }else {
                            DialogHint.showPromptDialog(UserInfoPerfectActivity.this,null,"E99999");
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            }
        };


        // The avatar is encoded only when a new crop exists; otherwise HEAD_IMAGE is left out and
        // iconImg is not used.
        if(isChange){
		   iconImg = cameraHelp.imgToBase64();
        }

        StringBuffer str = new StringBuffer();
		str.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		str.append("<SPML>");
		str.append("<COMMON>");
        str.append("</COMMON>");
		if(isChange){
			str.append("<HEAD_IMAGE>").append(iconImg).append("</HEAD_IMAGE>");
        }
		// The field is sent as its current text, so it is empty if nothing was loaded or chosen.
		str.append("<BRITHDAY>").append(birthdayText.getText().toString()).append("</BRITHDAY>");
		str.append("<POST>").append(postalCodeEdit.getText().toString()).append("</POST>");
		// CARREGNO is always sent empty.
		str.append("<CARREGNO>").append("</CARREGNO>");
		str.append("</SPML>");
		AsyncTaskManager myAsyncTaskManager = new AsyncTaskManager(this,
				"A3001", handler, str.toString(),true);
		myAsyncTaskManager.execute();
	}

    /**
     * Tries the plate patterns in order and returns true at the first match. For example,
     * "AB12345" matches the second pattern ('A' is in its first-character class, then one letter
     * and five alphanumerics), and "WJ123456" passes the prefix and length test.
     */
    public static boolean isCarNumber(String carNumber) {
        if (TextUtils.isEmpty(carNumber))
            return false;
        // 普通牌照
        if (carNumber.matches("[\u4E00-\u9FA5][A-Za-z]{1}[A-Za-z0-9]{5,6}"))
            return true;
        // 特殊字头牌照
        if (carNumber.matches("[\u5317\u5357\u5E7F\u6C88\u6210\u5170\u6D4E\u7A7A"
                        + "ABCDJKLMNOPRSTVYGH"
                        + "\u7532\u4E59\u4E19\u5DF1\u5E9A\u8F9B\u58EC\u5BC5\u8FB0"
                        + "\u620C\u5348\u672A\u7533]" +
                        "[A-Za-z]{1}[A-Za-z0-9]{5}"))
            return true;
        // 京V 字头牌照
        if (carNumber.matches("(\u4EACV)[A-Za-z0-9]{5}"))
            return true;
        // 使馆车牌
        if (carNumber.matches("[\u4F7F][0-9]{6}"))
            return true;
        // 武警车牌
        if (carNumber.startsWith("WJ") && carNumber.length() >= 8)
            return true;
        // 警车
        if (carNumber.endsWith("\u8B66") && carNumber.length() == 7)
            return true;

        // Reached when the input is non-empty and matches none of the patterns.
        return false;
    }
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_userinfo_confirm://信息完整化
				perfectUserInfo();
				break;
			case R.id.img_userinfo_birthday:
			case R.id.relative_userinfo_userbirthday:
				intent = new Intent(this,BirthdaySettingActivity.class);
				intent.putExtra("birthday",birthday);
				// Request codes 6 and 7 are matched in onActivityResult to read the returned
				// birthday or postal code.
				this.startActivityForResult(intent,6);
				break;
			case R.id.img_userinfo_postalcode:
			case R.id.relative_userinfo_postalcode:
				intent = new Intent(this,PostalCodeSettingActivity.class);
				this.startActivityForResult(intent,7);
				break;
			case R.id.relative_userinfo_photo:
                // All three checks must pass; otherwise the request is made with code 16 and the
                // popup is not shown.
                if (PermissionHelp.checkPermission(this, 11)
                        && PermissionHelp.checkPermission(this, 0)
                        && PermissionHelp.checkPermission(this, 12)) {
                    // A fresh helper is made each time the popup opens, and OnGetIcon and
                    // onActivityResult use this instance.
                    cameraHelp = new CameraHelp(this);
                    //弹出拍照选择框
                    mPopuWindow = new PhotoPopupWindow(this);
                    mPopuWindow.setOnGetIconListener(this);
                    //背景变暗
                    mPopuWindow.showAtLocation(UserInfoPerfectActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    // Dims the window to half opacity while the popup shows; the dismiss listener
                    // sets it back to 1.
                    UserInfoPerfectActivity.this.background(0.5f);
                    mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            background(1f);
                        }
                    });
                } else {
                    PermissionHelp.requestPermission(this, 16, "存储权限和相机权限", null);
                }
				break;
			case R.id.relative_userinfo_fingerprint:
				// Set before prepareNextFormParams so the bundle gets the "formWhere" extra.
				skipType = 1;
				this.item = new FormItem("userinfo_perfect_fingerprint_set");
                Bundle bundle2 = prepareNextFormParams(item);
                ActivityFactory.getInstance().gotoNextForm(this, bundle2, true);
				break;
		}
	}

	/**
	 * 设置透明度
	 */
	public void background(float param){
		// Changes the alpha of the whole activity window, from 0.5 while dimmed to 1 when
		// restored.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = param;
		getWindow().setAttributes(lp);
	}

    /**
     * 传递信息到下一个页面
     * @param item
     * @return
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem item) {
        Bundle bundle = super.prepareNextFormParams(item);
        // skipType is -1 unless the fingerprint row was clicked, in which case it is 1.
        switch (skipType){
            case 0:
                if (userBean != null) {
                    bundle.putString("userName", userBean.getUserName());
                    bundle.putString("userTel", userBean.getUserPhone());
                }
                break;
            case 1:
                bundle.putString("formWhere","userInfoPerfect");
                break;
            default:
                break;
        }
        return bundle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press closes an open photo popup, and a later one finishes the
            // screen; either way the key is consumed.
            if(mPopuWindow != null && mPopuWindow.isShowing()){//首先判断弹出拍照框是否弹出
                mPopuWindow.dismiss();
            }else{
                finish();
            }
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is swallowed so it has no effect here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     *
     * 图片选择弹框的回调事件
     *
     * @see
     * cn.renletor.starlink.view.PhotoPopupWindow.OnGetIconListener#OnGetIcon
     * (android.view.View)
     */
    @Override
    public void OnGetIcon(View v) {
        switch (v.getId()) {

            case R.id.text_pop_getpictures:// 调用相册
                // The popup is closed and cleared before the picker starts; the result comes back
                // as request 0 or 1 in onActivityResult.
                dismissPopupWindow();
                cameraHelp.pickPictures();
                break;

            case R.id.text_pop_takepictures:// 打开相机
                dismissPopupWindow();
                cameraHelp.takePictures();
                break;

            case R.id.text_pop_cancel:// 取消
                // This only dismisses the popup; the listener restores brightness, and the
                // reference is kept.
                mPopuWindow.dismiss();
                break;


        }
    }

    /**
     * 隐藏弹出图片选择框
     */
    public void dismissPopupWindow() {
        if (mPopuWindow != null && mPopuWindow.isShowing()) {
            mPopuWindow.dismiss();
            // Clearing the reference lets the next back press finish the screen.
            mPopuWindow = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Camera, gallery and crop results are handled only on RESULT_OK. The camera and gallery
        // results start cropping, and the crop result (69) then updates the avatar view.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://相机
                    // On API 29 and above, the helper's content Uri is cropped; below that, a file
                    // Uri is built from its temp path.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        cameraHelp.startCropActivity(cameraHelp.androidQ_Uri);
                    }else {
                        File file = new File(cameraHelp.tempPath);
                        cameraHelp.startCropActivity(Uri.fromFile(file));
                    }
                    break;
                case 0://相册
                    Uri uri = data.getData();
                    cameraHelp.startCropActivity(uri);
                    break;
                case 69://裁剪
                    cameraHelp.handleCropResult(data,userIconImg);
                    // Marks the avatar as changed so the next submit encodes it from cameraHelp.
                    isChange = true;
                    break;
                case 96://裁剪出错
                    cameraHelp.handleCropError(data);
                    break;
            }
        }

        // A result code of 4 skips both the birthday and the postal code updates, even when the
        // request code matches.
        if (resultCode != 4) {
            if (resultCode==RESULT_OK && requestCode==6) {
                birthday = data.getStringExtra("birthdayNew");
                birthdayText.setText(MvUtils.nullSafe(birthday));
            } else if (resultCode==RESULT_OK && requestCode==7) {
                // The postal code is read from the "postalCoce" extra, spelled as it is here;
                // MvUtils.nullSafe wraps the value before it is set.
                String postalCode =data.getStringExtra("postalCoce");
                postalCodeEdit.setText(MvUtils.nullSafe(postalCode));
            }
        }
        // The superclass runs after every case, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper exists only if the photo popup was opened with permissions granted, hence the
        // null check.
        if(cameraHelp != null)
            cameraHelp.closeCameraHelp();
    }

}
