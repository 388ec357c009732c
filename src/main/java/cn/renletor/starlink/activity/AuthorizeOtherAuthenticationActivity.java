/*
 * Runs a form screen where the user authorizes another person by entering a certificate type, an
 * ID number, a phone number and an SMS code. onCreate reads vin, ownersId and memberShip from a
 * nested "formParams" bundle, resetControls binds the views, and onClick sends each tap to type
 * loading, code sending, camera-based ID scanning or submission. Each network step builds a
 * main-looper Handler and passes it to an AsyncTaskManager with a request identifier; the handler
 * parses the reply string and then updates the UI or shows a dialog. The type list is fetched once
 * and cached in types, and selectType carries the chosen type into the submit request. On success
 * the three values read in onCreate are forwarded to the next form.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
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

public class AuthorizeOtherAuthenticationActivity extends BaseFormActivity {


    /**
     * Request code used by both scan launchers and checked in onActivityResult; results that
     * arrive with any other request code are not handled.
     */
    private final static int RECOG_RESULT_CODE = 101;

    private TextView title;
    private EditText idcard;
    private EditText phone;
    private EditText code;
    private TextView code_get;
    private ImageView discernImg;

    private LinearLayout code_success_layout;
    private TextView certificatesText;

    private CountdownHelp countDown;

    /**
     * Sent as the fourth submit field; no method in this class assigns it, so its initial value is
     * what gets submitted.
     */
    private String infoId = "";
    /**
     * Holds the choice_type of the last position picked in the popup; if the user never picks a
     * type, "-1" is submitted.
     */
    private String selectType = "-1";
    private CertificatesBean certificatesBean;
    /**
     * Set once a non-empty type list has loaded; after that, tapping the type row reopens the
     * popup from the cached types instead of fetching again.
     */
    private boolean isGetType;
    private ArrayList<CertificatesTypeBean> types;

    /**
     * Display name of the entry whose type is "0"; the scan icon is shown only when the picked
     * name equals it.
     */
    private String name_type0;
    /**
     * Popup position of the current type. It is seeded on the first open with the index of the
     * lowest numeric type and updated on every position change, so reopening the popup restores
     * the last pick.
     */
    private int contLocation=0;
    private boolean isFirstOpen = true, isFirstSelect = true;
    private String vin = "";            //VIN
    private String ownersId = "";        //소유자ID
    private String memberShip = "";

    private SIDCardAPI idcardApi;
    /**
     * Passed to both SIDCardSetRecogType and the scan activity's "recogType" extra, so the kernel
     * and the scanner screen use the same mode.
     */
    private int recogType = 1;             //识别模式

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore, the method returns before reading extras, so vin, ownersId and memberShip
        // keep their empty defaults and countDown stays null, which is why onStop and onRestart
        // null-check it.
        if(null != savedInstanceState) {
            return;
        }
        countDown = new CountdownHelp(this, getResources().getString(R.string.text_count_down), getResources().getString(R.string.text_count_down));
        // The extras must hold a nested bundle under "formParams"; if either level is missing, a
        // dialog is shown whose OK button closes the screen.
        Bundle formParams = getIntent().getExtras();
        if(null != formParams) {
            formParams = formParams.getBundle("formParams");
            if(null != formParams) {
                vin = formParams.getString("vin", "");//vin
                ownersId = formParams.getString("ownersId", "");//소유자
                memberShip = formParams.getString("memberShip", "");//멤버십
            } else {
                DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        finish();
                    }
                });
            }
        } else {
            DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
        }
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        // Registers this activity as the click listener for the back icon, code button, submit
        // button, type row and scan icon, so all five go through onClick.
        ImageView back = findViewById(R.id.page_back_transfer_ownership);
        title = findViewById(R.id.transfer_contral_title);
        title.setText("授权其他用户");
        idcard = findViewById(R.id.transfer_ownership_idcard_number);
        phone = findViewById(R.id.transfer_ownership_telphone);
        code = findViewById(R.id.transfer_ownership_verification_code);
        code_get = findViewById(R.id.transfer_ownership_verification_code_get);

        //발송번호 버튼이 일어나 성공적으로 이동 휴대전화 번호 테이블 표시
        code_success_layout = findViewById(R.id.transfer_ownership_code_success_layout);

        Button button = findViewById(R.id.transfer_ownership_button);

        back.setOnClickListener(this);
        code_get.setOnClickListener(this);
        button.setOnClickListener(this);

        RelativeLayout rl_verify_certificatestype=findViewById(R.id.relative_verify_certificates);
        rl_verify_certificatestype.setOnClickListener(this);

        certificatesText=findViewById(R.id.text_verify_certificatestype);

        discernImg=findViewById(R.id.img_ownership_discern);
        discernImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.page_back_transfer_ownership:
                finish();
                break;
            case R.id.relative_verify_certificates:
                if (isGetType) {
                    openContent();
                }else {
                    getCertificatesTypes();
                }
                break;
            case R.id.transfer_ownership_verification_code_get:
                // sendCode runs only when Utils.isFastClickTwo returns true; the code button is
                // also disabled once a send succeeds.
                if (Utils.isFastClickTwo())
                    sendCode();
                break;
            case R.id.transfer_ownership_button:
                AuthorizeOther();
                break;
            case R.id.img_ownership_discern://认证类型识别

                // Scanning starts only if all three permission checks pass; otherwise a request is
                // raised and nothing else happens, so the user must tap the icon again after
                // granting.
                boolean permission = PermissionHelp.checkPermission(this, 0);
                boolean permission1 = PermissionHelp.checkPermission(this, 11);
                boolean permission2 = PermissionHelp.checkPermission(this, 12);

                if (permission && permission1 && permission2){
                    // The license and engine files must be copied before initOcr initializes the
                    // kernel, and initOcr goes on to launch the scanner.
                    initDiscernIdCard();
                    initOcr();
                }else {
                    PermissionHelp.requestPermission(this, 16, "相机权限", null);
                }
                break;
        }
    }
    /*
       获取证件类型
        */
    private void getCertificatesTypes() {
        // msg.what 0 carries the reply. "0E1000" with a non-empty list caches the types and opens
        // the popup; an empty list or an empty result shows "E99999"; any other result code is
        // shown as given. Any other what closes the screen.
        Handler getCertificatesTypeShandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    certificatesBean = new CertificatesBean();
                    String certificatesTypesResult = InsurancePointConnector.getInstance().receiveCertificatesTypes( (String) msg.obj, certificatesBean);
                    if (certificatesTypesResult.equals("0E1000")) {
                        types=certificatesBean.getTypes();
                        if (types!=null && types.size()>0) {
                            isGetType=true;
                            openContent();
                        }else {
                            DialogHint.showPromptDialog(AuthorizeOtherAuthenticationActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, "E99999");
                        }
                    } else {
                        if (!certificatesTypesResult.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(AuthorizeOtherAuthenticationActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, certificatesTypesResult);
                        } else {
                            DialogHint.showPromptDialog(AuthorizeOtherAuthenticationActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, "E99999");
                        }
                    }
                } else {
                    finish();                            
                }
            }
        };

        (new AsyncTaskManager(this, "E1003", getCertificatesTypeShandler, true)).execute();
    }

    /*
    开启证件类型弹窗
     */
    private void openContent(){
        // list and choiceTypes are filled in the same order as types, so a popup index maps
        // directly back into types.
        final ArrayList<String> list = new ArrayList<>();
        ArrayList<String> choiceTypes=new ArrayList<>();
        String choice_type=types.get(0).getChoice_type();

        for (int i = 0; i < types.size(); i++) {
            list.add(types.get(i).getChoice_name());
            String type=types.get(i).getChoice_type();
            choiceTypes.add(type);
            // Every choice_type must be numeric or parseInt throws. Example: types "2","0","1"
            // start choice_type at "2", then drop it to "0"; on the first open contLocation
            // becomes index 1.
            if (Integer.parseInt(type)<Integer.parseInt(choice_type)){
                choice_type=type;
            }

            //名称-默认类型  "0"
            if (type.equals("0")){
                name_type0=types.get(i).getChoice_name();

            }

        }
        // Only the first open seeds the position; later opens keep whatever onDatePosition last
        // stored.
        if (isFirstOpen){
            contLocation=choiceTypes.indexOf(choice_type);
            isFirstOpen=false;
        }


        final CertificatePopupWindow myPopupWindow = CertificatePopupWindow.instance(AuthorizeOtherAuthenticationActivity.this);
        myPopupWindow.setTitle(getString(R.string.form_activation_certificates_type));
        String str = "";
        myPopupWindow.setListener(new CertificatePopupWindow.OnDateValueListener() {
            @Override
            public void onDateValue(String value, String vin, String subscriberName, String yiddresBook) {
                certificatesText.setText( value);

                // If no entry has type "0", name_type0 stays null, equals returns false and the
                // scan icon is hidden.
                if (value.equals(name_type0)){
                    discernImg.setVisibility(View.VISIBLE);
                }else {
                    discernImg.setVisibility(View.GONE);
                }
                myPopupWindow.dismiss();
            }

            @Override
            public void onDatePosition(int yearPos, int monthPos, int dayPos, int hourPos) {
                // yearPos is the list index. Picking a different type clears the ID number because
                // it may not fit the new type, while picking the same type keeps it.
                contLocation=yearPos;
                String type=types.get(contLocation).getChoice_type();
                if (!selectType.equals(type)){
                    idcard.setText("");
                }else {
                    isFirstSelect=false;
                }
                selectType = type;
            }
        });
        myPopupWindow.setIstLoop(false);
        // The popup opens at contLocation, so it shows the previous selection.
        myPopupWindow.setYear(list, contLocation,str);

        title.setFocusable(true);
        myPopupWindow.openShareWindow(title);
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 拷贝证件识别相关文件到本地
     */
    public void initDiscernIdCard(){
        //拷贝license
        StreamUtil.initLicenseFile(this,"204553FE9AFD16BBB605.lic");
        //拷贝引擎文件
        StreamUtil.initNCFile(this,"nc.bin");
        // These engine files, together with the license copied above, must be present before
        // initIdcardKernal runs in initOcr.
        StreamUtil.initNCFile(this,"nc.dic");
        StreamUtil.initNCFile(this,"nc.param");
        StreamUtil.initNCFile(this,"nc_obj.bin");
        StreamUtil.initNCFile(this,"nc_obj.param");
    }

    /**
     * 证件识别
     */
    private void initOcr(){
        // getOcrInfo is called whatever the init result is. A result of 0 sets the mode and
        // parameter and then opens the scanner; any other value shows a toast with the code and
        // the SDK's error text.
        idcardApi = SIDCardAPI.getIdcardInstance();
        int initResult=idcardApi.initIdcardKernal(this);
        IdcardOcrUtils.getOcrInfo(this,idcardApi);
        if (initResult==0){
            //设置识别模式
            idcardApi.SIDCardSetRecogType(recogType);
            //设置识别参数
            idcardApi.SIDCardSetRecogParam(0);
            startScanIdcard();
        }else {
            Toast.makeText(this,"初始化核心失败,错误码:"+initResult+IdcardConfig.getErrorInfo(initResult),Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 以识别模块启动相机界面
     */
    private void startCameraIdcard(){
        // Launches the camera recognition screen with the same extra and request code as
        // startScanIdcard, so its result is handled by the same branch of onActivityResult.
        Intent intent=new Intent(this,IdcardCameraActivity.class);
        intent.putExtra("recogType",recogType);
        startActivityForResult(intent,RECOG_RESULT_CODE);
    }
    /**
     * 以扫描模块启动相机界面
     */
    private void startScanIdcard(){
        Intent intent=new Intent(this,IdcardScanActivity.class);
        intent.putExtra("recogType",recogType);
        startActivityForResult(intent,RECOG_RESULT_CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // idcardApi is non-null only after initOcr has run, so the kernel is released only if a
        // scan was started.
        if (idcardApi!=null){
            idcardApi.releaseKernal();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent is ignored. A non-empty "resultHash" map fills the ID field from "idnum";
        // an empty map offers a retry that rescans, or an exit that finishes the screen.
        if (data!=null){
            if (requestCode==RECOG_RESULT_CODE){
                HashMap<String, String> hashMap = (HashMap<String, String>) data.getSerializableExtra("resultHash");
                if (hashMap != null && hashMap.size() > 0) {
                    String idNum = hashMap.get("idnum");
                    idcard.setText(MvUtils.nullSafe(idNum));
                } else {
                    DialogHint.showPromptDialog(this, new DialogHint.OnClickOKListener() {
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

            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view has focus and the input manager exists, this returns the result of hiding
        // the keyboard and skips super.
        if (this.getCurrentFocus() != null) {
            /**点击空白位置 隐藏软键盘*/
            InputMethodManager mInputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
            if(null != mInputMethodManager)
                return mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null)
                im.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN outside the focused EditText the keyboard is hidden, and the event is
        // still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ( v instanceof EditText) { //判断得到的焦点控件是否包含EditText
            int[] l = {0, 0};
            v.getLocationInWindow(l);

            // Example: an EditText at (40,200) sized 300x60 gives left 40, right 340, top 200,
            // bottom 260; a touch at (100,230) returns false, and one at (100,300) returns true.
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
    /*
    验证码
     */
    private void sendCode() {

        // Only what 0 is handled. "0B1000" reveals the success layout, disables the button and
        // starts the countdown on it; a non-empty failure code is shown as given, and a null or
        // empty one shows "E99999".
        Handler loginSendCodeHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    java.util.HashMap<String, String> sendCodeResp = new java.util.HashMap<String, String>();
                    String sendCoderesult = AuthConnector.getInstance().receiveLoginAuthCode((String) msg.obj, sendCodeResp);
                    if ("0B1000".equals(sendCoderesult)) {
                        code_success_layout.setVisibility(View.VISIBLE);
                        code_get.setEnabled(false);
                        countDown.setTextView(code_get);
                        countDown.startTimer();
                    } else {
                        if (null != sendCoderesult && !sendCoderesult.equals("")) {

                            DialogHint.showPromptDialogBlueBtn(AuthorizeOtherAuthenticationActivity.this, null, sendCoderesult);
                        } else {
                            DialogHint.showPromptDialog(AuthorizeOtherAuthenticationActivity.this, null, "E99999");
                        }
                    }
                }
            }
        };
        // The phone number is inserted trimmed but otherwise as typed, inside an XML body with an
        // empty COMMON element and ISLOGIN set to 1, sent as request "B1002".
        String phoneNum = phone.getText().toString().trim();

        StringBuffer sendCodeBuffer = new StringBuffer();

        sendCodeBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sendCodeBuffer.append("<SPML>");
        sendCodeBuffer.append("<COMMON>");
        sendCodeBuffer.append("</COMMON>");
        sendCodeBuffer.append("<ISLOGIN>" + 1 + "</ISLOGIN>");
        sendCodeBuffer.append("<MOBILE_PHONE>" + phoneNum + "</MOBILE_PHONE>");
        sendCodeBuffer.append("</SPML>");

        (new AsyncTaskManager(AuthorizeOtherAuthenticationActivity.this, "B1002", loginSendCodeHandler, sendCodeBuffer.toString(), true)).execute();

    }
    /*
    授权其他用户
     */
    private void AuthorizeOther() {

        // A reply with a null obj does nothing. "0E3000" shows "EM65001", whose OK opens the
        // "add_authorize_user" form carrying vin, ownersId and memberShip. Codes ending in "611"
        // show a prompt and keep the screen open, and codes ending in "612" close it on OK. Any
        // other non-empty code is shown as given, an empty one shows "E99999", and any what other
        // than 0 closes the screen.
        Handler AuthorizeOtherShandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {

                    MyAddress myAddress = new MyAddress();
                    if (null != msg.obj) {
                        String result = AccountSettingConntor.getInstance().receiveAuthorizeOtherPerson((String) msg.obj, myAddress);
                        if (result.equals("0E3000")) {
                            //성공
                            DialogHint.showPromptDialogBlueBtn(AuthorizeOtherAuthenticationActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK()
                                {
                                    FormItem nextFormItem = new FormItem("add_authorize_user");
                                    Bundle nextFormParams = ActivityFactory.getInstance().prepareNextFormParams(nextFormItem);
                                    nextFormParams.putString("vin", vin);//vin
                                    nextFormParams.putString("ownersId", ownersId);//소유자
                                    nextFormParams.putString("memberShip", memberShip);//멤버십
                                    ActivityFactory.getInstance().gotoNextForm(AuthorizeOtherAuthenticationActivity.this, nextFormParams);
                                }
                            }, "EM65001");
                        } else if (result.equals("165611")||result.endsWith("611")) {
                            DialogHint.showPromptDialog(AuthorizeOtherAuthenticationActivity.this, null, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {

                                        }
                                    }
                                    , result);
                        } else if (result.equals("165612")||result.endsWith("612")) {
                            //종료
                            DialogHint.showPromptDialog(AuthorizeOtherAuthenticationActivity.this, null, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    finish();
                                }
                            }, result);
                        } else {
                            if (!result.equals("")) {
                                DialogHint.showPromptDialogBlueBtn(AuthorizeOtherAuthenticationActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {

                                    }
                                }, result);
                            } else {
                                if(result.contains("777"))
                                {
                                    DialogHint.showPromptDialogBlueBtn(AuthorizeOtherAuthenticationActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {

                                        }
                                    }, result);
                                } else {

                                    DialogHint.showPromptDialog(AuthorizeOtherAuthenticationActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {

                                        }
                                    }, "E99999");
                                }
                            }
                        }
                    }
                } else {
                    finish();
                }
            }
        };


        // The fields are positional: ID number, phone, code, infoId, selectType, handed to the
        // task as its execute arguments for "E3001".
        String[] authInfo = new String[5];
        authInfo[0] = idcard.getText().toString().trim();
        authInfo[1] = phone.getText().toString().trim();
        authInfo[2] = code.getText().toString().trim();
        authInfo[3] = infoId;
        authInfo[4] = selectType;

        (new AsyncTaskManager(AuthorizeOtherAuthenticationActivity.this, "E3001", AuthorizeOtherShandler, true)).execute(authInfo);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown is cancelled while the screen is hidden and restarted in onRestart, so it
        // keeps running across a return to this screen.
        if (null != countDown)
            countDown.cancelTimer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (null != countDown)
            countDown.restartTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // Back simply finishes the screen, and Menu is consumed so it has no effect; other
            // keys fall through to the default handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
