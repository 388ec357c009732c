/*
 * Screen for adding an authorized user to a vehicle. It collects a name, a certificate type, an ID
 * number, a phone number and an SMS code, then submits them. onCreate reads vin, ownersId and
 * memberShip from the "formParams" bundle. resetControls binds the views and routes clicks to
 * onClick, which starts one of these: the B1002 code request, the E1003 certificate-type fetch
 * that feeds a popup picker, camera OCR that fills the ID field through onActivityResult, or the
 * H2001 submit. Each request answers on a main-looper Handler. The picker's choice lives in
 * selectType and contLocation, and the countdown timer is paused and resumed in onStop and
 * onRestart.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AccountSettingConntor;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.CertificatesBean;
import cn.renletor.starlink.util.CertificatesTypeBean;
import cn.renletor.starlink.util.CountdownHelp;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.view.CertificatePopupWindow;

import com.telnero.SIDCard.SIDCardAPI;
import com.telnero.idcard.activity.IdcardCameraActivity;
import com.telnero.idcard.activity.IdcardScanActivity;
import com.telnero.idcard.utils.IdcardConfig;
import com.telnero.idcard.utils.IdcardOcrUtils;
import com.telnero.idcard.utils.StreamUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.piwik.sdk.extra.TrackHelper;

/**
 * Form activity whose network results all arrive on main-thread Handlers, so the handlers can
 * update the views directly.
 */
public class AddAuthorizedUserActivity extends BaseFormActivity {

    private EditText user_name;
    private EditText user_idcard;
    private EditText user_phonenumber;
    private EditText code;
    /**
     * Sent as the fifth H2001 argument. It keeps its initial empty value in this class.
     */
    private String infoId = "";
    /**
     * Certificate type code sent with H2001. It holds "-1" until the picker reports a position;
     * after that it holds the chosen entry's choice_type.
     */
    private String selectType = "-1";
    /**
     * Index of the picker entry to show as selected. It is seeded once from the smallest type
     * code, then tracks the last position the user picked.
     */
    private int contLocation = 0;
    /**
     * Makes openContent compute the default picker position only on the first opening, so later
     * openings keep the user's choice.
     */
    private boolean isFirstOpen = true;
    private boolean isFirstSelect = true;
    private CountdownHelp countDown;
    private LinearLayout code_msg_show;
    private TextView code_get;
    private CertificatesBean certificatesBean;
    /**
     * Certificate types returned by E1003. They are assigned only when the list is non-empty,
     * which openContent relies on when it reads index 0.
     */
    private ArrayList<CertificatesTypeBean> types;
    private ImageView arrowImg;
    private TextView titleText;
    /**
     * Set once the certificate types have loaded, so later taps reopen the picker from the cached
     * list with no new request.
     */
    private boolean isGetType;
    private TextView certificatesText;
    private boolean isBasic;
    private boolean isGbook;
    private boolean isProfit;
    private String vin = "";
    private String ownersId = "";
    private String memberShip = "";
    private ImageView discernImg;
    private String guid;
    private SIDCardAPI idcardApi;
    /**
     * Recognition type handed to both the OCR kernel and the scan activity. The two must match.
     */
    private int recogType = 1;

    /**
     * Request code that ties the scan or camera activity result back to onActivityResult.
     */
    private static final int RECOG_RESULT_CODE = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation from saved state, setup stops here: countDown stays null and vin, ownersId
        // and memberShip keep their empty defaults. This is why onStop and onRestart null-check
        // the timer.
        if (savedInstanceState != null) {
            return;
        }
        // The same countdown string is passed for both text arguments.
        countDown = new CountdownHelp(AddAuthorizedUserActivity.this,getResources().getString(R.string.text_count_down),getResources().getString(R.string.text_count_down));
        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing "formParams" bundle both lead to a dialog whose OK finishes
        // the screen, because submitting needs vin and ownersId.
        if (bundle != null) {
            Bundle formParams = bundle.getBundle("formParams");
            if (formParams!=null){
                vin = formParams.getString("vin","");
                ownersId = formParams.getString("ownersId","");
                memberShip = formParams.getString("memberShip","");
            }else{
                DialogHint.showRemindingDialog(
                        AddAuthorizedUserActivity.this,
                        getResources().getString(R.string.text_dialog_default),
                        "OK", 0,
                        new DialogHint.OnClickOKListener() {

                            @Override
                            public void onClickOK() {
                                AddAuthorizedUserActivity.this.finish();
                            }
                        }
                );
            }
        }else{
            DialogHint.showRemindingDialog(
                    AddAuthorizedUserActivity.this,
                    getResources().getString(R.string.text_dialog_default),
                    "OK", 0,
                    new DialogHint.OnClickOKListener() {

                        @Override
                        public void onClickOK() {
                            AddAuthorizedUserActivity.this.finish();
                        }
                    }
            );
        }


    }


    /**
     * Binds the form fields and attaches this activity as the click listener for back, confirm,
     * get-code, the certificate row and the OCR icon.
     */
    @Override
    protected void resetControls() {
        super.resetControls();
        user_name = (EditText) findViewById(R.id.add_authorize_user_name);
        user_idcard = (EditText) findViewById(R.id.add_authorize_user_idcard);
        user_phonenumber = (EditText) findViewById(R.id.add_authorize_user_phonenumber);
        code = (EditText) findViewById(R.id.add_authorize_user_code);
        code_get = (TextView) findViewById(R.id.add_authorize_user_code_get);
        code_msg_show = (LinearLayout) findViewById(R.id.add_authorize_user_code_success_layout);
        Button sure_button = (Button) findViewById(R.id.add_authorize_user_sure_button);

        ImageView page_back_add_authorize = (ImageView) findViewById(R.id.page_back_add_authorize);
        page_back_add_authorize.setOnClickListener(this);
        sure_button.setOnClickListener(this);
        code_get.setOnClickListener(this);
        titleText = (TextView)findViewById(R.id.add_authorize_contral_title);
        RelativeLayout relative_authorization_certificates = (RelativeLayout)findViewById(R.id.relative_authorization_certificates);
        relative_authorization_certificates.setOnClickListener(this);
        certificatesText = (TextView)findViewById(R.id.text_activation_certificatestype);
        arrowImg = (ImageView)findViewById(R.id.img_authorization_arrow);
        // The OCR icon is shown only while the selected certificate is the type-"0" entry; see the
        // picker callback in openContent.
        discernImg = (ImageView) findViewById(R.id.img_authorize_user_discern);
        discernImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch below adds this screen's handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.page_back_add_authorize:
                this.finish();
                break;
            case R.id.add_authorize_user_code_get:
                // Throttles repeated taps so a quick double tap sends only one code request.
                if (Utils.isFastClickTwo()) {
                    sendCode();
                }
                break;
            case R.id.add_authorize_user_sure_button:
                // Analytics are recorded only when the AppMain.onOff switch is "1" and a tracker
                // exists. The submit itself runs either way.
                if(AppMain.onOff.equals("1") && getTracker()!=null) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shouquanqitayonghuanniu")).title("shouquanqitayonghuanniu").dimension(4, "shouquanqitayonghuanniu").with(getTracker());
                }
                AuthorizeOtherAdd();
                break;
            case R.id.relative_authorization_certificates:
                // The first tap fetches the types, and the handler opens the picker when they
                // arrive. Later taps open it straight away.
                if(isGetType){
                    openContent();
                }else {
                    getCertificatesTypes();
                }
                break;
            case R.id.img_authorize_user_discern:
                // All three permission checks must pass before the license files are copied and
                // the OCR kernel starts. Otherwise one request (code 16) is made, with the given
                // label.
                boolean isPhotoGranted = PermissionHelp.checkPermission(this, 0);
                boolean isWriteGranted = PermissionHelp.checkPermission(this, 11);
                boolean isReadPermission = PermissionHelp.checkPermission(this, 12);

                if (isPhotoGranted && isWriteGranted && isReadPermission) {
                    initDiscernIdCard();
                    initOcr();
                } else {
                    String permissionNames = "相机权限";
                    PermissionHelp.requestPermission(this, 16, permissionNames, null);
                }
                break;
        }
    }

    /**
     * Fetches certificate types with E1003 and parses them into certificatesBean on the main
     * thread.
     */
    private void getCertificatesTypes() {
        Handler handler = new Handler(Looper.getMainLooper()) {

            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // what == 0 carries the response text in msg.obj. Any other what closes the
                    // screen.
                    case 0:
                        certificatesBean = new CertificatesBean();
                        String resultCode = InsurancePointConnector.getInstance().receiveCertificatesTypes((String)msg.obj, certificatesBean);
                        // Under the code this branch treats as success, an empty or null type list
                        // still gets the generic E99999 dialog, and the picker does not open.
                        if(resultCode.equals("0E1000")){
                            types = certificatesBean.getTypes();
                            if (types != null && types.size() > 0) {
                                isGetType =true;
                                openContent();
                            }else{
                                DialogHint.showPromptDialog(AddAuthorizedUserActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {

                                    }
                                }, "E99999");
                            }
                        }else if(!resultCode.equals("")){
                            DialogHint.showPromptDialogBlueBtn(AddAuthorizedUserActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {


                                }
                            }, resultCode);
                        }else{
                            DialogHint.showPromptDialog(AddAuthorizedUserActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {


                                }
                            }, "E99999");
                        }
                        break;
                    default:
                        AddAuthorizedUserActivity.this.finish();
                        break;
                }
            }
        };
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "E1003", handler, true);
        asyncTaskManager.execute();
    }

    /**
     * Display name of the entry whose choice_type is "0". The picker callback compares it to
     * decide whether the OCR icon is visible; if no such entry exists it stays null, and the icon
     * is hidden.
     */
    private String name_type0;

    /**
     * Builds parallel lists of names and type codes and opens the certificate picker anchored to
     * the title view. Every choice_type must parse as an int, or Integer.parseInt throws.
     */
    private void openContent() {
        final ArrayList<String> types_str = new ArrayList<>();
        ArrayList<String> types_type = new ArrayList<>();
        // Starts the minimum search at the first entry; the loop keeps the numerically smallest
        // code. Example: codes "2","0","1" give temp_type "0".
        String temp_type = types.get(0).getChoice_type();
        for (int i = 0; i < types.size(); i++) {
            String temp = types.get(i).getChoice_name();
            types_str.add(temp);
            String string_type = types.get(i).getChoice_type();
            types_type.add(string_type);
            int temp_type2 = Integer.parseInt(string_type);
            int type = Integer.parseInt(temp_type);
            if (temp_type2 < type) {
                temp_type = string_type;
            }
            if (string_type.equals("0")) {
                name_type0 = types.get(i).getChoice_name();
            }
        }
        if (isFirstOpen) {
            // With codes "2","0","1" the smallest is "0" at index 1, so the picker opens on the
            // second entry the first time.
            contLocation = types_type.indexOf(temp_type); //初始
            isFirstOpen = false;
        }

        CertificatePopupWindow window = CertificatePopupWindow.instance(this);
        window.setTitle(getString(R.string.form_activation_certificates_type));
        window.setListener(new CertificatePopupWindow.OnDateValueListener() {
            @Override
            public void onDateValue(String data1, String data2, String data3, String data4) {
                // Shows the chosen name. The OCR icon appears only when that name equals the
                // type-"0" entry's name.
                certificatesText.setText(data1);
                if(data1.equals(name_type0)){
                    discernImg.setVisibility(View.VISIBLE);
                }else {
                    discernImg.setVisibility(View.GONE);
                }
                window.dismiss();
            }

            @Override
            public void onDatePosition(int pos1, int pos2, int pos3, int pos4) {
                // Maps the picked index back to its type code through the shared types list.
                // Switching to a different type clears any ID number typed for the old one.
                contLocation = pos1;
                String choiceType = types.get(contLocation).getChoice_type();
                if (!selectType.equals(choiceType)) {
                    user_idcard.setText("");
                } else {
                    isFirstSelect = false;
                }
                selectType = choiceType;
            }
        });
        // Turns off looping and fills the wheel with the names, preselecting contLocation.
        window.setIstLoop(false);
        window.setYear(types_str, contLocation, "");
        // Makes the title focusable before the popup is anchored to it.
        titleText.setFocusable(true);
        window.openShareWindow(titleText);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * 拷贝识别所需的证书文件到应用目录中
     */
    public void initDiscernIdCard(){
        // Copies the license file and the model files the OCR kernel needs into app storage.
        // initOcr is called right after this.
        StreamUtil.initLicenseFile(this,"204553FE9AFD16BBB605.lic");
        StreamUtil.initNCFile(this,"nc.bin");
        StreamUtil.initNCFile(this,"nc.dic");
        StreamUtil.initNCFile(this,"nc.param");
        StreamUtil.initNCFile(this,"nc_obj.bin");
        StreamUtil.initNCFile(this,"nc_obj.param");
    }

    /**
     * 初始化OCR
     */
    private void initOcr(){
        // Gets the OCR engine and initializes its kernel. OCR info is fetched whatever the init
        // result.
        idcardApi = SIDCardAPI.getIdcardInstance();
        // 初始化
        int ret = idcardApi.initIdcardKernal(this);

        //获取算法助手信息 获取算法类型和成员信息接口
        IdcardOcrUtils.getOcrInfo(this, idcardApi);

        // Only return value 0 proceeds to configure recognition and open the scan screen. Any
        // other value is shown in a toast with its error text.
        if (ret == 0) {// 初始化成功
            // 设置识别类型
            idcardApi.SIDCardSetRecogType(recogType);
            // 设置识别参数
            idcardApi.SIDCardSetRecogParam(0);
            //开启扫描activity
            startScanIdcard();
        } else {
            Toast.makeText(this, "初始化核心失败,错误码:"+ret+ IdcardConfig.getErrorInfo(ret), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 对焦识别
     */
    private void startCameraIdcard() {
        Intent intent = new Intent(this , IdcardCameraActivity.class);
        intent.putExtra("recogType", recogType);
        startActivityForResult(intent, RECOG_RESULT_CODE);
    }

    /**
     * 自动识别
     */
    private void startScanIdcard(){
        Intent intent = new Intent(this , IdcardScanActivity.class);
        intent.putExtra("recogType", recogType);
        startActivityForResult(intent, RECOG_RESULT_CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //释放
        if(idcardApi != null) {
            idcardApi.releaseKernal();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the returned Intent is checked; resultCode is not looked at. A cancelled scan that
        // returns no data does nothing.
        if (data != null) {
            switch(requestCode) {
                case RECOG_RESULT_CODE:// identify
                    // The scanner returns a map under "resultHash". Only its "idnum" entry is
                    // used, and it overwrites the ID field.
                    HashMap<String, String> result = (HashMap<String, String>) data.getSerializableExtra("resultHash");
                    if (result != null && result.size() > 0) {
                        String idnum = result.get("idnum");
                        user_idcard.setText(MvUtils.nullSafe(idnum));
                    }else{
                        // An empty or missing map shows prompt 1A5830. The first button restarts
                        // the scan, and the second closes this screen.
                        DialogHint.showPromptDialog(AddAuthorizedUserActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                startScanIdcard();
                            }
                        }, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {

                                finish();
                            }
                        }, "1A5830");
                    }
                    break;
            }
        }
    }

    /**
     * 点击输入框以外其的他地方隐藏输入法
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (manager != null) {
                return manager.hideSoftInputFromWindow(AddAuthorizedUserActivity.this.getCurrentFocus().getWindowToken(),
                        0);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 隐藏虚拟键盘
     *
     * @param token 当前焦点窗口的token
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 输入框以外其的他地方隐藏输入法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on ACTION_DOWN only, before the event reaches any view, so a tap outside the
        // focused field closes the keyboard while the tap still goes through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击位置是否在当前获得焦点的输入框之外
     *
     * @param v 当前获得焦点的View
     * @param event 触摸事件
     * @return 在输入框之外时返回true
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds are strict, so a touch on an edge counts as outside. Example: a field at
            // (40,200) sized 300x50 spans 40–340 by 200–250, so a touch at (100,260) returns true.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取验证码
     */
    private void sendCode() {
        Handler handler = new Handler(Looper.getMainLooper()) {

            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                        HashMap<String, String> hashMap = new HashMap<>();
                        String resultCode = AuthConnector.getInstance()
                                .receiveLoginAuthCode((String) msg.obj, hashMap);
                        // On the code treated as success, the hint layout appears and the button
                        // is disabled while the countdown writes into it.
                        if ("0B1000".equals(resultCode)) {
                            code_msg_show.setVisibility(View.VISIBLE);
                            code_get.setEnabled(false);
                            countDown.setTextView(code_get);
                            countDown.startTimer();
                        } else if (resultCode != null && !resultCode.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(AddAuthorizedUserActivity.this, null, resultCode);
                        }else{
                            DialogHint.showPromptDialog(AddAuthorizedUserActivity.this, null, "E99999");
                        }

                        break;
                    default:
                        break;
                }
            }
        };
        // The phone number is not validated here, so an empty value is sent as an empty
        // MOBILE_PHONE element.
        String phone = user_phonenumber.getText().toString().trim();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<SPML>");
        sb.append("<COMMON>");
        sb.append("</COMMON>");

        sb.append("<ISLOGIN>1</ISLOGIN>");
        sb.append("<MOBILE_PHONE>" + TextUtils.htmlEncode(phone) + "</MOBILE_PHONE>");
        sb.append("</SPML>");
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "B1002",
                handler, sb.toString(), true);
        asyncTaskManager.execute();
    }

    /**
     * 授权用户添加
     */
    private void AuthorizeOtherAdd() {
        Handler handler = new Handler(Looper.getMainLooper()) {

            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                        String resultCode;
                        MyAddress address = new MyAddress();
                        // A null response body ends the handler with no dialog.
                        if (msg.obj != null) {
                            resultCode = AccountSettingConntor.getInstance().receiveAuthorizeOtherAdd((String) msg.obj, address);
                            if (resultCode.equals("0H2000")) {
                                guid = address.getAUTHORIZED_GUID();
                                // When memberShip is "1", the next form is authorization_grantion
                                // and it also gets the new guid. Otherwise the next form is
                                // authorize_other_users with only vin and ownersId.
                                if("1".equals(memberShip)){
                                    FormItem formItem = new FormItem("authorization_grantion");
                                    Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                                    bundle.putString("guid", guid);
                                    bundle.putString("vin",vin);
                                    bundle.putString("ownersId",ownersId);
                                    ActivityFactory.getInstance().gotoNextForm(AddAuthorizedUserActivity.this, bundle);
                                }else {
                                    FormItem formItem = new FormItem("authorize_other_users");
                                    Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                                    bundle.putString("vin",vin);
                                    bundle.putString("ownersId",ownersId);
                                    ActivityFactory.getInstance().gotoNextForm(AddAuthorizedUserActivity.this, bundle);
                                }
                            } else if (resultCode.equals("173812") || resultCode.endsWith("812")) {
                                //清除登陆状态，回到登录页
                                DialogHint.showPromptDialogBlueBtn(
                                        AddAuthorizedUserActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
                                                //清除登录成功状态
                                                AppMain.getInstance().isLogin = false;
                                                //清除车辆之外登录ui
                                                ActivityFactory.getInstance().clearLogin(
                                                        AddAuthorizedUserActivity.this);
                                                //清除登录环信状态
                                                DkHelp.DkLoginOut();
                                                //初始化服务器短线提醒dialog状态
                                                AppMain.getInstance().isShowEmDialog = false;
                                                //跳回登录页
                                                SharedPreferences preferences = getSharedPreferences("fingerprintLogin", MODE_PRIVATE);
                                                if (preferences.contains("fingerPrintIsOpen")) {
                                                    boolean fingerPrintIsOpen = preferences.getBoolean("fingerPrintIsOpen", false);
                                                    if (fingerPrintIsOpen) {
                                                        FormItem formItem = new FormItem("login-fingerprint");
                                                        Bundle bundle = prepareNextFormParams(formItem);
                                                        ActivityFactory.getInstance().gotoFinishForm(AddAuthorizedUserActivity.this, bundle);
                                                    } else {
                                                        FormItem formItem = new FormItem("login");
                                                        Bundle bundle = prepareNextFormParams(formItem);
                                                        ActivityFactory.getInstance().gotoFinishForm(AddAuthorizedUserActivity.this, bundle);
                                                    }
                                                } else {
                                                    FormItem formItem = new FormItem("login");
                                                    Bundle bundle = prepareNextFormParams(formItem);
                                                    ActivityFactory.getInstance().gotoFinishForm(AddAuthorizedUserActivity.this, bundle);
                                                }
                                            }
                                        },
                                        resultCode
                                );
                            } else if (!resultCode.equals("")) {
                                DialogHint.showPromptDialogBlueBtn(AddAuthorizedUserActivity.this, null, resultCode);
                            } else {
                                if(resultCode.contains("777")){
                                    DialogHint.showPromptDialogBlueBtn(AddAuthorizedUserActivity.this, null, resultCode);
                                }else{
                                    DialogHint.showPromptDialog(AddAuthorizedUserActivity.this, null, "E99999");
                                }

                            }
                        }

                        break;
                    default:
                        AddAuthorizedUserActivity.this.finish();
                        break;
                }
            }
        };
        // The arguments go in a fixed order: ID number, phone, code, name, infoId, type code, vin,
        // ownersId.
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "H2001", handler, true);
        asyncTaskManager.execute(user_idcard.getText().toString().trim(),
                user_phonenumber.getText().toString().trim(),
                code.getText().toString().trim(),
                user_name.getText().toString().trim(),
                infoId,selectType, vin, ownersId);
    }

    /**
     * 查询已授权信息标识后添加授权用户
     */
    private void AuthorizeOtherAddBasic() {
        Handler handler = new Handler(Looper.getMainLooper()) {

            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                        String resultCode;
                        MyAddress address = new MyAddress();
                        if (msg.obj != null) {
                            resultCode = InsurancePointConnector.getInstance().receiveAuthorizedShowInfo((String) msg.obj, address);
                            if (resultCode.equals("0E3000")) {
                                String profit_flg = address.getGbookFlg();
                                String basic_flg = address.getBasicFlg();
                                String profits_flg = address.getProfitFlg();
                                // Each flag is true only when its response value is exactly "1".
                                // Null, empty or any other value gives false.
                                if (profit_flg != null && !profit_flg.equals("") && profit_flg.equals("1")) {
                                    isGbook= true;
                                }else{
                                    isGbook = false;
                                }
                                if (basic_flg != null && !basic_flg.equals("") && basic_flg.equals("1")) {
                                    isBasic= true;
                                }else{
                                    isBasic = false;
                                }
                                if (profits_flg != null && !profits_flg.equals("") && profits_flg.equals("1")) {
                                    isProfit= true;
                                }else{
                                    isProfit = false;
                                }
                                AuthorizeOtherAdd();
                            } else if (!resultCode.equals("")) {
                                DialogHint.showPromptDialogBlueBtn(AddAuthorizedUserActivity.this, null, resultCode);
                            } else {
                                DialogHint.showPromptDialog(AddAuthorizedUserActivity.this, null, "E99999");
                            }
                        }

                        break;
                    default:
                        // A non-zero message closes the screen, as in the other request handlers.
                        AddAuthorizedUserActivity.this.finish();
                        break;
                }
            }
        };
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "E3008", handler, true);
        asyncTaskManager.execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the code countdown while the screen is hidden. onRestart resumes it.
        if (countDown != null) {
            countDown.cancelTimer();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (countDown != null) {
            countDown.restartTimer();
        }
    }

    /**
     * 重写onKeyDown 监听物理键盘事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen. Menu is consumed with no action, and other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AddAuthorizedUserActivity.this.finish();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            //菜单键处理
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        return super.hasAuthorizedInfo();
    }

}
