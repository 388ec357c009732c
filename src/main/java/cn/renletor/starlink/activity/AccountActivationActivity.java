/*
 * Collects identity details to activate an account, or to bind a car when its formParams bundle
 * carries formBindingCar. resetControls shows the company, personal and phone sections according
 * to the user-type code userOrenterPrise and the identity code userIdentity, and attaches text
 * watchers that enable the confirm button once the required fields are filled. Confirm sends
 * either an XML E9001 request or a tagged H1006 request; each reply arrives on a Handler that maps
 * the result code to a dialog, a logout or the next form. Document types are fetched once and
 * cached. Recognition results return through onActivityResult or through AppMain fields read in
 * onRestart, selected by pageId.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import cn.renletor.starlink.camera.CameraCheck;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.MvCarListActivity;
import cn.renletor.starlink.multiplevehicles.WaitingActivity;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.ConversionConnector;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.AccountActivationBean;
import cn.renletor.starlink.util.CertificatesBean;
import cn.renletor.starlink.util.CertificatesTypeBean;
import cn.renletor.starlink.util.CountdownHelp;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.IsGbookCarFlagBean;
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

public class AccountActivationActivity extends BaseFormActivity {
    private TextView hintInfoText; // 提示信息
    private TextView titleText; // 標題
    private TextView certificatesText; // 证件类型文本
    private TextView getAuthCodeText; // 獲取驗證碼button
    private Button confirmBtn; // 確認按鈕
    private ImageView arrowImg; // 證件類型的箭頭
    private ImageView discernImg; // 证件類型的攝像頭圖標
    private EditText companyNameEdit; // 企業名
    private EditText userNameEdit; // 姓名
    private EditText iCardEdit; // 证件號
    private EditText userPhoneEdit; // 电话号码
    private EditText authCodeEdit; // 授权码
    private EditText billEdit;   //税号

    /**
     * Filled by the accountActivation reply handler. prepareNextFormParams reads its guid and
     * phone when pageId is 9, and the 0E9002 branch reads its user guid and phone for the waiting
     * screen.
     */
    private AccountActivationBean activeBean; // 激活
    /**
     * Read from the phone field at the moment getAuthCode builds its request, so it always matches
     * what was sent for the code.
     */
    private String phone; // 电话号码
    /**
     * Assigned "soc" in activation() just before the personal bind request adds it as the TOKEN
     * tag; the enterprise bind request does not send it.
     */
    private String token;
    /**
     * Identity code compared against "0", "1", "2", "3" and "5" to choose layout, required fields
     * and reply handling; a blank value is turned into "0" in resetControls.
     */
    private String userIdentity; // 用户身份
    /**
     * User-type code parsed with Integer.parseInt in every switch in this class; "0" takes the
     * enterprise branches and "1" the personal ones, and any other number matches no case, so
     * nothing is shown or sent.
     */
    private String userOrenterPrise; // 类型
    /**
     * Filled by the E1004 reply; only its isGbookCarFlag value is read, to choose the ID-number
     * hint and info text.
     */
    private IsGbookCarFlagBean flagBean; // 是否绑定过车牌
    // 证件类型
    private ArrayList<CertificatesTypeBean> types;
    /**
     * Only the first openContent call positions the list on the smallest type code; later opens
     * reuse contLocation, so the popup reopens on the last picked entry.
     */
    private boolean isFirstOpen = true;
    /**
     * Type code of the picked document, sent as ID_TYPE by both request paths; it stays "-1" until
     * the user picks a type, so the first pick of any type always clears the ID number.
     */
    private String selectType = "-1"; // 每次被选中的证件类型
    /**
     * Name of the entry whose type code is "0"; picking an entry with this name shows the ID-card
     * camera icon, any other name hides it.
     */
    private String name_type0; // 选中证件类型为0的类型名
    private CountdownHelp countDown; // 计时

    private CertificatesBean certificatesBean;
    /**
     * Index of the highlighted row in the document-type popup, updated from onDatePosition and
     * passed back to the popup as its default.
     */
    private int contLocation = 0; // popupwindow列表定位位置
    /**
     * Becomes true once a non-empty type list arrives; after that, tapping the type row opens the
     * cached list without another request.
     */
    private boolean isGetType;
    private View lineView;
    private boolean isFirstSelect = true;// 是否是第一次选择证件类型
    /**
     * Recorded before leaving for another form: 0 to 3 for credential photos, 7 for invoice
     * recognition, 8 for ID recognition, 9 before set_password. onRestart reads 7 and 8, and
     * prepareNextFormParams copies it into every next-form bundle.
     */
    private int pageId = 0;     //点击的什么图片，便于回到页面回显数据

    /**
     * Created only by initOcr, so onDestroy releases the kernel only if a scan was started.
     */
    private SIDCardAPI idcardApi; //识别相关的init
    private FormItem item;//跳转的表单项
    /**
     * Not reassigned in this class, so every E9001 request carries USER_CLICKFLAG 0.
     */
    private String userClickFlag = "0";
    /**
     * These start empty and are only assigned for the fields the current user type uses, so the
     * E9001 body carries empty elements for the rest, e.g. an enterprise user sends empty
     * USER_NAME and ID_CARD.
     */
    String userName = "";
    String idCard = "";
    String userPhone = "";
    String authcode = "";
    String companyName = "";
    String billCode = "";

    /**
     * These four come only from the formParams bundle in bind-car mode and are forwarded unchanged
     * in the H1006 request and the custodian_set bundle.
     */
    private String ownersId;
    private String password;
    private String gBookAvailability;
    private String fromActivityName;

    /**
     * Selects between the bind-car layout and the H1006 request (true) and the activation layout
     * and the E9001 request (false).
     */
    private boolean formBindingCar = false;    //是否绑定车牌页面
    /**
     * Request code shared by the scan and camera activities; onActivityResult ignores results
     * carrying any other code.
     */
    private static final int RECOG_RESULT_CODE = 101;
    /**
     * Recognition type handed both to the SDK kernel and to the scan and camera activities through
     * the recogType extra.
     */
    private int recogType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer drives the auth-code countdown; onStop and onRestart check it for null before
        // cancelling or restarting it.
        countDown = new CountdownHelp(this);
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        // Extras may be missing; bind-car mode and its owner id, password, availability flag, user
        // type and source name apply only when the nested formParams bundle exists and contains
        // the formBindingCar key.
        Bundle bu = getIntent().getExtras();
        if(bu != null) {
            Bundle bundle=bu.getBundle("formParams");
            if(bundle!=null&&bundle.containsKey("formBindingCar")){    //判断是否是绑定车牌发过来的消息
                formBindingCar = bundle.getBoolean("formBindingCar", false);       //是否是绑定车牌
                ownersId = bundle.getString("ownersId");   //用户ID
                password = bundle.getString("password");     //密码
                gBookAvailability = bundle.getString("gBookAvailability");
                userOrenterPrise = bundle.getString("userOrEnterprise");
                fromActivityName = bundle.getString("fromActivityName");
                // In bind-car mode the user type comes from the bundle, but the identity code is
                // still read from the global user.
                userIdentity = AppMain.getGBookUser().getUserIdentity();
            }
        }
        hintInfoText = (TextView) findViewById(R.id.text_activation_info);
        titleText =(TextView)findViewById(R.id.text_activation_title);
        arrowImg = (ImageView) findViewById(R.id.img_activation_arrow);

        // 企业信息栏
        LinearLayout companyView = (LinearLayout) findViewById(R.id.linear_activation_company);             //企业信息视图
        companyNameEdit = (EditText) findViewById(R.id.edit_activation_companyname);                     //企业名输入框
        billEdit = (EditText) findViewById(R.id.edit_activation_bill);                                   //税号输入框
        ImageView discernBillImg = (ImageView) findViewById(R.id.img_activation_discernbill);           //税号识别相机
        // Taps on the tax-number camera and the other controls below are all routed to onClick
        // through this activity.
        discernBillImg.setOnClickListener(this);

        // 个人信息栏
        LinearLayout uinfoView = (LinearLayout) findViewById(R.id.linear_activation_userinfo);          //用户信息视图
        userNameEdit = (EditText) findViewById(R.id.edit_activation_username);                         //用户名输入框
        iCardEdit = (EditText) findViewById(R.id.edit_activation_identitycard);                        //证件号输入框
        discernImg = (ImageView) findViewById(R.id.img_activation_discern);                            //识别身份证
        discernImg.setOnClickListener(this);
        RelativeLayout certificatesView = (RelativeLayout) findViewById(R.id.relative_activation_certificates);       //证件类型（点击），有下拉列表
        certificatesView.setOnClickListener(this);
        certificatesText = (TextView) findViewById(R.id.text_activation_certificatestype);            //选中的证件类型

        // 手机号和验证码栏
        LinearLayout phoneView = (LinearLayout) findViewById(R.id.linear_activation_phone);
        userPhoneEdit = (EditText) findViewById(R.id.edit_activation_phonenum);                        //手机号输入框
        authCodeEdit = (EditText) findViewById(R.id.edit_activation_authcode);                         //验证码输入框
        getAuthCodeText = (TextView) findViewById(R.id.btn_activation_getauthcode);                    //获取验证码
        getAuthCodeText.setOnClickListener(this);

        confirmBtn = (Button) findViewById(R.id.btn_activation_confirm);
        confirmBtn.setOnClickListener(this);

        // Outside bind-car mode both codes come from the global user, replacing anything the
        // bundle might have set.
        if(!formBindingCar) {
            userIdentity = AppMain.getGBookUser().getUserIdentity();
            userOrenterPrise = AppMain.getGBookUser().getUserOrenterPrise();
        }
        // Blank codes become "0" before Integer.parseInt runs below, so a user with no type set
        // gets the enterprise layout and identity branch "0".
        if(userIdentity.equals(""))userIdentity="0";
        if(userOrenterPrise.equals(""))userOrenterPrise="0";
        lineView=findViewById(R.id.view_activation_line);
        // Starts the E1004 request now; its reply arrives later and, for personal users with
        // identity 0, 1 or 2, may replace the hint and info text chosen below.
        getIsGbookCarFlag();      //判断是否有绑定车牌。
        if(formBindingCar){     //从绑定车牌过来的
            titleText.setText(R.string.text_bind_car);
            // In bind-car mode only the user type decides the layout; the identity code plays no
            // part here.
            switch(Integer.parseInt(userOrenterPrise)){
                case 0://企业型
                    uinfoView.setVisibility(View.GONE);                     //个人信息栏不显示
                    phoneView.setVisibility(View.GONE);                     //电话号码栏也不显示
                    companyView.setVisibility(View.VISIBLE);                //企业用户信息栏只显示
                    lineView.setVisibility(View.GONE);                      //水平分割线不显示
                    // Only the company name and tax number get watchers here, matching the two
                    // fields ConfirmBtnEnabled checks for an enterprise in bind-car mode.
                    companyNameEdit.addTextChangedListener(new EditListener());     //企业名输入栏有改动
                    billEdit.addTextChangedListener(new EditListener());            //税号输入栏有改动
                    // Both branches set the same info text; only the ID-number hint depends on
                    // gBookAvailability being "1".
                    if ("1".equals(gBookAvailability)) {
                        iCardEdit.setHint(R.string.activation_text_info8);
                        hintInfoText.setText(R.string.activation_text_info9);
                    } else {
                        iCardEdit.setHint(R.string.activation_text_hint1);
                        hintInfoText.setText(R.string.activation_text_info9);
                    }
                    break;
                case 1://个人型
                    lineView.setVisibility(View.VISIBLE);
                    uinfoView.setVisibility(View.VISIBLE);
                    phoneView.setVisibility(View.VISIBLE);
                    if ("1".equals(gBookAvailability)) {
                        iCardEdit.setHint(R.string.activation_text_info8);
                        hintInfoText.setText(R.string.activation_text_info9);
                    } else {
                        iCardEdit.setHint(R.string.activation_text_hint1);
                        hintInfoText.setText(R.string.activation_text_info9);
                    }
                    // All four personal fields are watched because ConfirmBtnEnabled requires all
                    // of them, plus a picked document type, in bind-car mode.
                    userNameEdit.addTextChangedListener(new EditListener());    //用户名输入栏有改动
                    iCardEdit.addTextChangedListener(new EditListener());       //证件号输入栏有改动
                    userPhoneEdit.addTextChangedListener(new EditListener());   //手机号输入栏有改动
                    authCodeEdit.addTextChangedListener(new EditListener());    //验证码输入栏有改动
                    break;
            }

        }else{          //从APP激活过来的
            //userOrenterPrise	用户类型		0 企业型 1个人型
            switch(Integer.parseInt(userOrenterPrise)){
                case 0://企业型
                    lineView.setVisibility(View.GONE);
                    // Enterprise users with identity 0, 1 or 2 fill in company name and tax
                    // number; any other identity falls through to the name and ID-number form
                    // without phone fields.
                    if(userIdentity.equals("0") || userIdentity.equals("2") || userIdentity.equals("1")){
                        uinfoView.setVisibility(View.GONE);
                        phoneView.setVisibility(View.GONE);
                        companyView.setVisibility(View.VISIBLE);
                    companyNameEdit.addTextChangedListener(new EditListener());    //企业名输入栏有改动
                    billEdit.addTextChangedListener(new EditListener());           //税号输入栏有改动
                    }else if(userIdentity.equals("5") && formBindingCar){
                        uinfoView.setVisibility(View.GONE);
                        phoneView.setVisibility(View.GONE);
                        companyView.setVisibility(View.VISIBLE);
                        companyNameEdit.addTextChangedListener(new EditListener());    //企业名输入栏有改动
                        billEdit.addTextChangedListener(new EditListener());           //税号输入栏有改动
                        if ("1".equals(gBookAvailability)) {
                            iCardEdit.setHint(R.string.activation_text_info8);
                            hintInfoText.setText(R.string.activation_text_info9);
                        } else {
                            iCardEdit.setHint(R.string.activation_text_hint1);
                            hintInfoText.setText(R.string.activation_text_info9);
                        }
                    } else {
                        // Enterprise users with other identities enter a personal name and ID
                        // number, so these two fields get watchers and the phone section stays
                        // hidden.
                        uinfoView.setVisibility(View.VISIBLE);
                        phoneView.setVisibility(View.GONE);
                        hintInfoText.setText(R.string.activation_text_info7);
                        userNameEdit.addTextChangedListener(new EditListener());    // 用户输用户名时尝试改变状态
                        iCardEdit.addTextChangedListener(new EditListener());
                    }
                    break;
                case 1://个人型
                    lineView.setVisibility(View.VISIBLE);
                    // Personal users with identity 0, 1 or 2 need the full form including phone
                    // and auth code; accountActivation sends all four for them.
                    if(userIdentity.equals("0") || userIdentity.equals("2") || userIdentity.equals("1")){
                        uinfoView.setVisibility(View.VISIBLE);
                        phoneView.setVisibility(View.VISIBLE);
                        hintInfoText.setText(R.string.activation_text_info6);
                        userNameEdit.addTextChangedListener(new EditListener());
                        iCardEdit.addTextChangedListener(new EditListener());
                        userPhoneEdit.addTextChangedListener(new EditListener());   //手机号变化
                        authCodeEdit.addTextChangedListener(new EditListener());   //验证码变化
                    }else if(userIdentity.equals("3")){
                        uinfoView.setVisibility(View.VISIBLE);
                        phoneView.setVisibility(View.GONE);
                        hintInfoText.setText(R.string.activation_text_info10);
                        userNameEdit.addTextChangedListener(new EditListener());
                        iCardEdit.addTextChangedListener(new EditListener());
                    }else if(userIdentity.equals("5") && formBindingCar){
                        uinfoView.setVisibility(View.VISIBLE);
                        phoneView.setVisibility(View.VISIBLE);
                        if ("1".equals(gBookAvailability)) {
                            iCardEdit.setHint(R.string.activation_text_info8);
                            hintInfoText.setText(R.string.activation_text_info9);
                        } else {
                            iCardEdit.setHint(R.string.activation_text_hint1);
                            hintInfoText.setText(R.string.activation_text_info9);
                        }
                        userNameEdit.addTextChangedListener(new EditListener());
                        iCardEdit.addTextChangedListener(new EditListener());
                        userPhoneEdit.addTextChangedListener(new EditListener());   //手机号变化
                        authCodeEdit.addTextChangedListener(new EditListener());   //验证码变化
                    }else{
                        uinfoView.setVisibility(View.VISIBLE);
                        phoneView.setVisibility(View.GONE);
                        hintInfoText.setText(R.string.activation_text_info7);
                        userNameEdit.addTextChangedListener(new EditListener());
                        iCardEdit.addTextChangedListener(new EditListener());
                    }
                    break;
            }
        }
        // 从绑定车牌过来的，手机号固定为当前用户的号码
        if(formBindingCar){
            // Setting this text runs any watcher already attached to the phone field, so the
            // confirm state is re-evaluated; the field is then made non-focusable so the number
            // cannot be edited.
            userPhoneEdit.setText(AppMain.getGBookUser().getPHONE_NUMBER());
            userPhoneEdit.setFocusable(false);
        }
        // 从绑定车牌过来的，显示返回按钮
        if(formBindingCar){
            // The back image exists in the layout for both modes but is only shown and wired up in
            // bind-car mode.
            ImageView img = (ImageView)findViewById(R.id.img_active_back);
            img.setVisibility(View.VISIBLE);
            img.setOnClickListener(this);
        }
    }

    /**
     * 設置confirmBtn的enabled屬性
     * 判斷相應的輸入欄非空，則confirmBtn可點
     */
    private void ConfirmBtnEnabled() {
        // Only ever enables the button; EditListener disables it when a field becomes empty.
        // Enterprise bind-car or identity 0/1/2 needs company name and tax number; other
        // enterprise users and personal identity 3 or others need name, ID number and a picked
        // type; personal bind-car or identity 0/1/2 also need phone and auth code. A personal
        // identity-3 user who has typed name and ID still waits until a type is picked, since
        // certificatesText stays empty until then.
        switch(Integer.parseInt(userOrenterPrise)){
            case 0://企业型
                if(formBindingCar){
                    if(!companyNameEdit.getText().toString().equals("") &&      //企业名称
                            !billEdit.getText().toString().equals("")) {        //企业对应的税号
                        confirmBtn.setEnabled(true);
                    }
                }else{
                    if(userIdentity.equals("0") || userIdentity.equals("2") || userIdentity.equals("1")){
                        if(!companyNameEdit.getText().toString().equals("") &&
                                !billEdit.getText().toString().equals("")) {
                            confirmBtn.setEnabled(true);
                        }
                    }else{
                        if(!userNameEdit.getText().toString().equals("") &&
                                !iCardEdit.getText().toString().equals("") &&
                                !certificatesText.getText().toString().equals("")){
                            confirmBtn.setEnabled(true);
                        }
                    }
                }
                break;
            case 1://个人型
                if(formBindingCar){
                    if(!userNameEdit.getText().toString().equals("") &&         //用户输入的用户名
                            !iCardEdit.getText().toString().equals("") &&       //用户的证件号
                            !userPhoneEdit.getText().toString().equals("") &&   //用户的电话号码
                            !authCodeEdit.getText().toString().equals("") &&    //驗證碼
                            !certificatesText.getText().toString().equals("")){
                        confirmBtn.setEnabled(true);        //确认按钮可用
                    }
                }else{
                    if(userIdentity.equals("0") || userIdentity.equals("2") || userIdentity.equals("1")){
                        if(!userNameEdit.getText().toString().equals("") &&
                                !iCardEdit.getText().toString().equals("") &&
                                !userPhoneEdit.getText().toString().equals("") &&
                                !authCodeEdit.getText().toString().equals("") &&
                                !certificatesText.getText().toString().equals("")){
                            confirmBtn.setEnabled(true);
                        }
                    }else if(userIdentity.equals("3")){
                        if(!userNameEdit.getText().toString().equals("") &&
                                !iCardEdit.getText().toString().equals("") &&
                                !certificatesText.getText().toString().equals("")){
                            confirmBtn.setEnabled(true);
                        }
                    }else{
                        if(!userNameEdit.getText().toString().equals("") &&
                                !iCardEdit.getText().toString().equals("") &&
                                !certificatesText.getText().toString().equals("")){
                            confirmBtn.setEnabled(true);
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 证件类型
            case R.id.relative_activation_certificates:
                // The first tap sends the E1003 request, which opens the popup itself when the
                // list arrives; later taps reuse the cached list.
                if (isGetType) { // 如果数据已获取 直接显示数据
                    openContent();
                } else { // 否则去获取
                    getCertificatesTypes();
                }
                break;
            case R.id.btn_activation_confirm: // 確認
                // Tracking is sent only when AppMain.onOff is "1" and a tracker exists; the
                // activation itself runs either way.
                if (AppMain.onOff.equals("1")) {
                    if(getTracker() != null){
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/querenjihuo"))
                                .title("querenjihuo").dimension(1, "querenjihuo").with(getTracker());
                    }
                }
                // Bind-car mode sends the tagged H1006 request; otherwise the XML E9001 activation
                // request is used.
                if(formBindingCar){
                    activation();
                }else{
                    // 如果不是从绑定车牌过来 走原来的流程
                    accountActivation();
                }
                break;
            case R.id.btn_activation_getauthcode: // 获取验证码
                // The auth-code request is sent only when Utils.isFastClickTwo() returns true.
                if (Utils.isFastClickTwo()) {
                    getAuthCode();
                }
                break;
            case R.id.img_activation_positive:
                // Each of the four credential-photo buttons records its index in pageId before
                // opening the credentials-camera form, so the index travels in the bundle built by
                // prepareNextFormParams.
                pageId=0;
                item = new FormItem("credentials-camera");
                Bundle bundle = prepareNextFormParams(item);
                ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
                break;
            case R.id.img_activation_negative:
                pageId=1;
                item = new FormItem("credentials-camera");
                bundle = prepareNextFormParams(item);
                ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
                break;
            case R.id.img_activation_positive1:
                pageId=2;
                item = new FormItem("credentials-camera");
                bundle = prepareNextFormParams(item);
                ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
                break;
            case R.id.img_activation_negative1:
                pageId=3;
                item = new FormItem("credentials-camera");
                bundle = prepareNextFormParams(item);
                ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
                break;
            case R.id.img_activation_discern:
                // Scanning needs all three checks (PermissionHelp codes 0, 11 and 12) to pass;
                // otherwise one combined request with code 16 is made and nothing else happens on
                // this tap.
                boolean havaCameraPermission = PermissionHelp.checkPermission(this, 0);
                boolean havePhonePermission = PermissionHelp.checkPermission(this, 11);
                boolean haveStrogePermission = PermissionHelp.checkPermission(this, 12);
                if(havaCameraPermission&& havePhonePermission && haveStrogePermission){
                    // pageId 8 makes onRestart copy the recognized number and name into the
                    // ID-number and name fields.
                    pageId = 8;// 8 是身份证
                    // The license and model files are copied before initOcr creates the kernel
                    // that reads them.
                    initDiscernIdCard(); // ocr识别并且初始化
                    initOcr();
                }else {
                    PermissionHelp.requestPermission(this,16,"相机权限",null);
                }
                break;
            case R.id.img_activation_discernbill:
                boolean havaCameraPermission1 = PermissionHelp.checkPermission(this, 0);
                boolean havePhonePermission1 = PermissionHelp.checkPermission(this, 11);
                boolean haveStrogePermission1 = PermissionHelp.checkPermission(this, 12);
                // From API 23 on, all three runtime checks must pass; older systems only probe the
                // camera with CameraCheck and also apply the fast-click guard.
                if(Build.VERSION.SDK_INT >= 23){
                    if(havaCameraPermission1&& havePhonePermission1 && haveStrogePermission1){
                        // pageId 7 makes onRestart copy the recognized number into the tax-number
                        // field and the name into the company-name field.
                        pageId = 7;// 7 是发票
                        item = new FormItem("number-discern");
                        bundle = prepareNextFormParams(item);
                        ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
                    }else {
                        PermissionHelp.requestPermission(this,16,"相机权限和电话权限",null);
                    }
                }else{
                    if(!CameraCheck.isHaveCameraPermission()){
                        PermissionHelp.requestPermission(this,0,"相机权限",null);
                    }else{
                        if(Utils.isFastClickTwo()) {
                            pageId = 7;// 7 是发票
                            item = new FormItem("number-discern");
                            bundle = prepareNextFormParams(item);
                            ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
                        }
                    }
                }

                break;
            case R.id.img_active_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化识别
     */
    public void initDiscernIdCard() {
        // Copies the license file and the model files through StreamUtil; it runs every time the
        // ID camera icon is tapped, before initOcr.
        StreamUtil.initLicenseFile(this, "204553FE9AFD16BBB605.lic");
        StreamUtil.initNCFile(this, "nc.bin");
        StreamUtil.initNCFile(this, "nc.dic");
        StreamUtil.initNCFile(this, "nc.param");
        StreamUtil.initNCFile(this, "nc_obj.bin");
        StreamUtil.initNCFile(this, "nc_obj.param");
    }
    private void initOcr() {
        // The kernel init result is tested against 0: on 0 the recognition type and parameter are
        // set and the scanner opens; any other value shows a toast with the code and
        // IdcardConfig's error text and no scan starts. getOcrInfo runs in both cases.
        this.idcardApi = SIDCardAPI.getIdcardInstance();
        int initKernelSucc = idcardApi.initIdcardKernal(this);
        IdcardOcrUtils.getOcrInfo(this, idcardApi);
        if (initKernelSucc == 0) {
            idcardApi.SIDCardSetRecogType(recogType);
            idcardApi.SIDCardSetRecogParam(0);
            startScanIdcard();                 //进入相机
        } else {
            Toast.makeText(this, "初始化核心失败,错误码:" + initKernelSucc + IdcardConfig.getErrorInfo(initKernelSucc),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void startCameraIdcard() {

        // Uses the same request code as the scan activity, so its result is handled by the same
        // onActivityResult branch.
        Intent intent = new Intent(this, IdcardCameraActivity.class);
        intent.putExtra("recogType", recogType);
        startActivityForResult(intent, RECOG_RESULT_CODE);
    }

    private void startScanIdcard() {
        // Also reopened by the retry button of the dialog shown when a scan returns no data.
        Intent intent = new Intent(this, IdcardScanActivity.class);
        intent.putExtra("recogType", recogType);
        this.startActivityForResult(intent, RECOG_RESULT_CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the recognition kernel only if initOcr created it.
        if(idcardApi!=null) {
            idcardApi.releaseKernal();
        }
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data, such as a cancelled scan, and results for other request codes are
        // ignored.
        if (data != null&&requestCode==RECOG_RESULT_CODE) {
            // Only the idnum entry of the result map is copied, passed through MvUtils.nullSafe;
            // an empty or missing map shows dialog 1A5830 offering a rescan or closing this
            // activity.
            HashMap<String, String> resultHash = (HashMap<String, String>)data.getSerializableExtra("resultHash");
            if(resultHash!=null&&resultHash.size()>0){
                String idNum = resultHash.get("idnum");
                iCardEdit.setText(MvUtils.nullSafe(idNum));
            }else{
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
    /**
     * 车主绑定车牌
     */
    public void activation () {
        // Sets the token before dispatching, because noCarActivationP reads it when building its
        // TOKEN tag; a user type other than 0 or 1 sends nothing.
        token = "soc";
        switch(Integer.parseInt(userOrenterPrise)){
            case 0://企业型
                noCarActivationE();
                break;
            case 1://个人型
                noCarActivationP();
                break;
        }
    }
    private void noCarActivationE() {

        // 未绑定车牌_企业用户
        Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0){
                    String reply = (String)msg.obj;
                    // receiveCommon turns the raw reply into the result code that drives the
                    // branches below.
                    String result = ConversionConnector.getInstance().receiveCommon(reply);
                    // On 0H1000 the flow continues to custodian_set in bind-car mode, carrying
                    // owner id, password, source name, the company name and tax number just
                    // entered, and the user type.
                    if(result.equals("0H1000")){
                        FormItem item = new FormItem("custodian_set");
                        Bundle bundle = prepareNextFormParams(item);
                        bundle.putBoolean("formBindingCar", true);
                        bundle.putString("ownersId", ownersId);
                        bundle.putString("fromActivityName", fromActivityName);
                        bundle.putString("password", password);
                        bundle.putString("ENTERPRISE_NAME", companyNameEdit.getText().toString());
                        bundle.putString("TAXNUM", billEdit.getText().toString());
                        bundle.putString("userOrenterPrise",userOrenterPrise);
                        ActivityFactory.getInstance().gotoNextForm(AccountActivationActivity.this, bundle);
                    }else if(result.endsWith("816")){
                        DialogHint.showPromptDialog(AccountActivationActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                billEdit.setText("");
                            }
                        },null,result);
                    }else{
                        DialogHint.showPromptDialogBlueBtn(AccountActivationActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {

                            }
                        },result);
                    }
                }
            }
        };

        // 未绑定车牌的企业用户的请求参数
        String IS_ENTERPRISEORUSER = ConversionConnector.getInstance().addTag("IS_ENTERPRISEORUSER", userOrenterPrise);
        String OWNERS_ID = ConversionConnector.getInstance().addTag("OWNERS_ID", ownersId);
        String PASSWORD = ConversionConnector.getInstance().addTag("PASSWORD", password);
        String ENTERPRISE_NAME = ConversionConnector.getInstance().addTag("ENTERPRISE_NAME", companyNameEdit.getText().toString());
        String TAX_NO = ConversionConnector.getInstance().addTag("TAX_NO", billEdit.getText().toString());
        String CREATE_STEP = ConversionConnector.getInstance().addTag("CREATE_STEP", "4");

        // The H1006 request runs asynchronously and posts its reply to mHandler.
        AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(AccountActivationActivity.this, "H1006", mHandler, true);
        mAsyncTaskManager.execute(new String[]{ENTERPRISE_NAME+TAX_NO+IS_ENTERPRISEORUSER+OWNERS_ID+PASSWORD+CREATE_STEP});
    }

    private void noCarActivationP() {
        // 未绑定车牌 个人用户
        Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0){
                    String reply = (String)msg.obj;
                    String result = ConversionConnector.getInstance().receiveCommon(reply);
                    // On 0H1700 the login state is cleared and DkLoginOut runs before the dialog
                    // appears; confirming it opens the login form through gotoFinishForm.
                    if(result.equals("0H1700")){
                        AppMain.getInstance().isLogin = false;
                        AppMain.getInstance().isShowEmDialog = false;
                        ActivityFactory.getInstance().clearLogin(AccountActivationActivity.this);
                        // 关闭导航
                        DkHelp.DkLoginOut();
                        DialogHint.showPromptDialogBlueBtn(AccountActivationActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                FormItem item = new FormItem("login");
                                Bundle bundle = prepareNextFormParams(item);
                                ActivityFactory.getInstance().gotoFinishForm(AccountActivationActivity.this, bundle);
                            }
                        },result);

                    }else if(result.equals("0H1701")){
                        // On 0H1701, confirming sets the update-push flag and opens the car list
                        // with FLAG_ACTIVITY_CLEAR_TOP.
                        DialogHint.showPromptDialogBlueBtn(AccountActivationActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                AppMain.getInstance().setUpdatePushInfo(true);
                                Intent intent = new Intent(AccountActivationActivity.this, MvCarListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        },result);
                    }else if(result.endsWith("816")){
                        // A code ending in 816 clears the ID-number field once confirmed.
                        DialogHint.showPromptDialog(AccountActivationActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                iCardEdit.setText("");
                            }
                        },null,result);
                    }else{
                        DialogHint.showPromptDialogBlueBtn(AccountActivationActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {

                            }
                        },result);
                    }
                }
            }
        };
        // 未绑定车牌的个人用户的请求参数
        String USER_NAME = ConversionConnector.getInstance().addTag("USER_NAME", userNameEdit.getText().toString());
        String OWNERS_ID = ConversionConnector.getInstance().addTag("OWNERS_ID", ownersId);
        String PASSWORD = ConversionConnector.getInstance().addTag("PASSWORD", password);
        String ID_TYPE = ConversionConnector.getInstance().addTag("ID_TYPE", selectType);     //证件类型
        String ID_CARD = ConversionConnector.getInstance().addTag("ID_CARD", iCardEdit.getText().toString());
        String IS_ENTERPRISEORUSER = ConversionConnector.getInstance().addTag("IS_ENTERPRISEORUSER", userOrenterPrise);
        String USER_PHONE = ConversionConnector.getInstance().addTag("USER_PHONE", userPhoneEdit.getText().toString());     //手机号
        String VALID_CODE = ConversionConnector.getInstance().addTag("VALID_CODE", authCodeEdit.getText().toString());   //验证码
        String CREATE_STEP = ConversionConnector.getInstance().addTag("CREATE_STEP", "3");
        String TOKEN = ConversionConnector.getInstance().addTag("TOKEN", token);

        AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(AccountActivationActivity.this, "H1006", mHandler, true);

        mAsyncTaskManager.execute(new String[]{USER_NAME+OWNERS_ID+PASSWORD+ID_TYPE+ID_CARD+IS_ENTERPRISEORUSER+
                USER_PHONE+VALID_CODE+CREATE_STEP+TOKEN});
    }
    /**
     * 证件类型
     */
    private void getCertificatesTypes() {
        // Replies are handled on the main Looper, so the UI can be updated directly.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String reply = (String) msg.obj;
                    certificatesBean = new CertificatesBean();
                    String result = InsurancePointConnector.getInstance().receiveCertificatesTypes(
                            reply, certificatesBean);

                    // 0E1000 with a non-empty list caches it and opens the popup; an empty list or
                    // an empty result code shows E99999, and any other non-empty code shows its
                    // own dialog.
                    if (result.equals("0E1000")) {
                        types = certificatesBean.getTypes();        //取得的证件类型
                        if (types != null && types.size() > 0) {    //可以显示到列表框中
                            isGetType = true;
                            openContent();
                        } else {
                            DialogHint.showPromptDialog(AccountActivationActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                        }
                                    },
                                    "E99999");
                        }
                    } else if (!result.equals("")) {                //列表框未获取到证件类型
                        DialogHint.showPromptDialogBlueBtn(AccountActivationActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {

                            }
                        },result);
                    } else {
                        DialogHint.showPromptDialog(AccountActivationActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {

                                    }
                                },
                                "E99999");
                    }
                } else {
                    // Any message other than 0 closes this activity; the other request handlers
                    // here do the same.
                    finish();
                }
            }
        };
        // 获取证件类型
        AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(AccountActivationActivity.this,
                "E1003", mHandler, true);
        mAsyncTaskManager.execute(new String[]{});
    }

    /**
     * 开启证件类型选择的popupwindow
     */
    @SuppressWarnings("unchecked")
    private void openContent() {
        // Builds parallel lists of names (shown in the popup) and type codes while tracking the
        // smallest numeric code; every code must parse as an integer. With codes "2", "0", "1",
        // cerContr ends as "0" and the first open highlights row 1.
        ArrayList<String> selectedType = new ArrayList<String>();
        ArrayList<String> allType = new ArrayList<String>();
        // 获得最小的证件类型
        String cerContr = types.get(0).getChoice_type();
        for (int i = 0; i < types.size(); i++) {
            selectedType.add(types.get(i).getChoice_name());
            allType.add(types.get(i).getChoice_type());
            String temp = types.get(i).getChoice_type();
            if (Integer.parseInt(temp) < Integer.parseInt(cerContr)) {
                cerContr = temp;
            }
            // If several entries have code "0", the last one's name is kept.
            if(temp.equals("0")){
                name_type0 = types.get(i).getChoice_name();
            }
        }
        // popupwindow第一次打开时 列表定位
        if (isFirstOpen) {
            // indexOf on the codes list gives the row of the smallest code.
            contLocation = allType.indexOf(cerContr);
            isFirstOpen = false;
        }
        final CertificatePopupWindow window = CertificatePopupWindow
                .instance(this);
        // 设置标题
        window.setTitle(getString(R.string.form_activation_certificates_type));
        // 设置监听
        window.setListener(new CertificatePopupWindow.OnDateValueListener() {
            // The picked entry's display name arrives in the parameter named month.
            @Override
            public void onDateValue(String month, String year, String day,
                                    String timeType) {
                // Setting the type text can satisfy the last missing condition in
                // ConfirmBtnEnabled, which is called right after.
                certificatesText.setText(month);
                if(month.equals(name_type0)){
                    discernImg.setVisibility(View.VISIBLE);
                }else{
                    discernImg.setVisibility(View.GONE);
                }
                ConfirmBtnEnabled();    //更新确认按钮是否可用
                window.dismiss();
            }

            @Override
            public void onDatePosition(int index, int year, int month, int day) {
                // Fires when the highlighted row changes; the index is kept so the next open
                // starts on the same row.
                contLocation = index;
                String currentSelectType = types.get(contLocation).getChoice_type();
                // A different type clears the ID number, because a number typed for one document
                // type does not fit another; clearing it also runs EditListener, which disables
                // the confirm button.
                if(!selectType.equals(currentSelectType) )       //跟之前的选择的证件不一样，删除填写的证件号码
                {
                    iCardEdit.setText("");
                }else{
                    isFirstSelect = false;      //不是第一次选择证件信息
                }
                // selectType is what both request paths send as ID_TYPE.
                selectType = currentSelectType;     //提交的证件类型需与列表框中选中的一致
            }
        });
        window.setIstLoop(false);
        // 设置默认的位置
        window.setYear(selectedType, contLocation, "");
        titleText.setFocusable(true);
        // The popup is shown anchored to the title text.
        window.openShareWindow(titleText);                  //证件列表显示在titleText处
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 取得是否绑定过车牌
     */
    private void getIsGbookCarFlag() {
        // Replies are handled on the main Looper, so hints and texts are set directly.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String reply = (String) msg.obj;
                    flagBean = new IsGbookCarFlagBean();
                    String result = InsurancePointConnector.getInstance().receiveIsGbookCarFlag(reply,flagBean);
                    // On 0E1000 only personal users with identity 0, 1 or 2 are changed: flag "0"
                    // gives the activation_text_hint1 hint and info9 text, anything else the info8
                    // hint and info5 text. Other users keep what resetControls set.
                    if (result.equals("0E1000")) {
                        // 1是个人型
                        if (String.valueOf(1).equals(userOrenterPrise)
                                && (userIdentity.equals("0") ||
                                        userIdentity.equals("2") ||
                                        userIdentity.equals("1"))) {
                            // 如果没有绑定过车牌
                            if ("0".equals(flagBean.getIsGbookCarFlag())) {
                                iCardEdit.setHint(R.string.activation_text_hint1);
                                hintInfoText.setText(R.string.activation_text_info9);
                            } else {
                                iCardEdit.setHint(R.string.activation_text_info8);
                                hintInfoText.setText(R.string.activation_text_info5);
                            }
                        }
                    } else {
                        // 失败的场合 就显示默认值
                        iCardEdit.setHint(R.string.activation_text_hint1);
                        // Any other result code sets the activation_text_hint1 hint and info9
                        // text, whatever the user type.
                        hintInfoText.setText(R.string.activation_text_info9);
                    }
                } else {
                    finish();
                }
            }
        };
        // 获取是否绑定过车牌
        AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(this, "E1004", mHandler, true);
        mAsyncTaskManager.execute( new String[]{});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 隐藏输入法
        if (getCurrentFocus() != null) {
            // Called for touches no view consumed; when something has focus it hides the keyboard
            // and returns that call's result, so the superclass handler is skipped in that case.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        0);
        }
        return super.onTouchEvent(event);
    }
    private void hideKeyboard(IBinder token) {
        // A null token, as when no view has focus, does nothing.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only ACTION_DOWN, and always passes the event on to the superclass, so the
        // touched view still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // A focused EditText and a touch outside its bounds both trigger hiding the keyboard.
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can cause hiding; null or any other view returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // The bounds test uses strict comparisons, so the edges count as outside. A field at
            // left 40, top 300, width 600, height 100 keeps the keyboard only for x 41 to 639 and
            // y 301 to 399.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 准备跳转下一界面的参数
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem formItem){
        // Every next-form bundle carries pageId, so the target form knows which picture or
        // recognition started it.
        Bundle bundle = super.prepareNextFormParams(formItem);
        bundle.putInt("pageId",pageId);    //发票还是身份证
        if(pageId==9){ // 激活成功后跳转设置密码时带上激活返回的guid和电话
            // For pageId 9 the guid and phone are added only when both are non-null and non-empty;
            // otherwise set_password receives neither.
            if (activeBean != null && activeBean.getNocaruser_guid() != null
                    && activeBean.getNocaruser_phone() != null
                    && !activeBean.getNocaruser_guid().equals("")
                    && !activeBean.getNocaruser_phone().equals("")) {
                bundle.putString("nocaruser_guid", activeBean.getNocaruser_guid());
                bundle.putString("nocaruser_phone", activeBean.getNocaruser_phone());
            }
        }
        return bundle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this activity directly and the menu key is consumed here; other keys go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_MENU){
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * 转义XML特殊字符
     */
    private static String escapeXml(String value) {
        // A null input returns null rather than an empty string.
        if (value == null) {
            return null;
        }
        // Each of the five XML special characters becomes its entity; for example A&B <x> becomes
        // A&amp;B &lt;x&gt;.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 获取验证码
     */
    private void getAuthCode() {
        // On 0B1000 the button is disabled and the countdown is bound to it and started; another
        // non-empty code shows its dialog; a null or empty code shows E99999.
        Handler mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String reply = (String) msg.obj;
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    String result = AuthConnector.getInstance().receiveLoginAuthCode(reply,
                            hashMap);

                    if ("0B1000".equals(result)) {
                        getAuthCodeText.setEnabled(false);
                        // 开启计时器
                        countDown.setTextView(getAuthCodeText);
                        countDown.startTimer();
                    } else if (result != null && !result.equals("")) {
                        DialogHint.showPromptDialogBlueBtn(AccountActivationActivity.this, null, result);
                    } else {
                        DialogHint.showPromptDialog(AccountActivationActivity.this, null,
                                "E99999");
                    }
                } else {
                    finish();
                }
            }
        };
        // 获得电话号码
        phone = userPhoneEdit.getText().toString();

        // The body holds an empty COMMON element, ISLOGIN 1 and the escaped phone number; it goes
        // to AsyncTaskManager as the request body for B1002.
        StringBuffer b = new StringBuffer();
        b.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append(
                "<COMMON>");
        b.append("</COMMON>");
        b.append("<ISLOGIN>1</ISLOGIN>").append("<MOBILE_PHONE>"+escapeXml(phone)+"</MOBILE_PHONE>");
        b.append("</SPML>");

        AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(AccountActivationActivity.this,
                "B1002", mHandler, b.toString(), true);
        mAsyncTaskManager.execute(new String[]{});
    }

    /**
     * 账号激活
     */
    private void accountActivation() {
        // Replies are handled on the main Looper; each reply replaces activeBean so later
        // navigation uses the latest activation data.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String reply = (String) msg.obj;
                    activeBean = new AccountActivationBean();
                    final String result = InsurancePointConnector.getInstance().receiveAccountActivation(
                            reply, activeBean);

                    // On success, enterprise users with identity 0, 1 or 2 go on to custodian_set;
                    // everyone else goes to set_password.
                    if (result.equals("0E9000")) {      //激活成功需要跳转界面
                        if( Integer.parseInt(userOrenterPrise) == 0
                                && (userIdentity.equals("0") ||
                                userIdentity.equals("2") ||
                                userIdentity.equals("1")) ) {
                        // The next form opens only after the dialog is confirmed, then this
                        // activity closes.
                        DialogHint.showPromptDialogBlueBtn(AccountActivationActivity.this, //公共对话框
                                new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        item = new FormItem("custodian_set");
                                        if (item != null) {
                                            gotoNextForm(item);
                                        }
                                        finish();
                                    }
                                }, "0E9000");                                             //提示信息只有一个激活成功
                        }else{
                            DialogHint.showPromptDialogBlueBtn(AccountActivationActivity.this, //公共对话框
                                    new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            // 激活成功返回的guid和电话
                                            item = new FormItem("set_password");
                                            // pageId must be 9 before prepareNextFormParams runs,
                                            // so the guid and phone from activeBean are added to
                                            // the bundle.
                                            pageId =9;
                                            Bundle bundle = prepareNextFormParams(item);
                                            ActivityFactory.getInstance().gotoNextForm(AccountActivationActivity.this, bundle, true);
                                            finish();
                                        }
                                    }, "0E9000");                                             //提示信息只有一个激活成功
                        }
                    } else if (result.equals("0E9002")) {      //在待绑定区
                        DialogHint.showPromptDialogBlueBtn(
                                AccountActivationActivity.this,
                                new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        // 0E9002 opens the waiting screen with this activity's
                                        // name and the user guid and phone from the reply passed
                                        // through MvUtils.nullSafe, then closes this activity.
                                        Intent intent = new Intent(
                                                AccountActivationActivity.this,
                                                WaitingActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("from", "AccountActivationActivity");
                                        bundle.putString("userGuid", MvUtils.nullSafe(activeBean.getUserGuid()));
                                        bundle.putString("userPhone", MvUtils.nullSafe(activeBean.getUserPhone()));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        AccountActivationActivity.this
                                                .finish();
                                    }
                                }, result);
                    } else if (result.equals("1E9800") || result.endsWith("800")) {
                        // For 1E9800 or any code ending in 800, one button logs out and opens
                        // login, the other clears phone and auth code and resets the countdown so
                        // a new code can be requested.
                        DialogHint.showPromptDialogBold(
                                AccountActivationActivity.this,
                                new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        AppMain.getInstance().isLogin = false;
                                        AppMain.getInstance().isShowEmDialog = false;
                                        ActivityFactory.getInstance().clearLogin(AccountActivationActivity.this);
                                        DkHelp.DkLoginOut();
                                        FormItem item = new FormItem("login");
                                        Bundle bundle = prepareNextFormParams(item);
                                        ActivityFactory.getInstance().gotoFinishForm(AccountActivationActivity.this, bundle);
                                    }
                                }, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        // 清空手机号和验证码，重置计时
                                        userPhoneEdit.setText("");
                                        authCodeEdit.setText("");
                                        countDown.resetTimer();
                                    }
                                }, result);
                    } else if (result.equals("1A1814") || result.endsWith("814")) {
                        // 已授权手机的提示
                        DialogHint.showPromptDialogBold(
                                AccountActivationActivity.this,
                                new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        AppMain.getInstance().isLogin = false;
                                        AppMain.getInstance().isShowEmDialog = false;
                                        ActivityFactory.getInstance().clearLogin(
                                                AccountActivationActivity.this);
                                        DkHelp.DkLoginOut();
                                        FormItem item = new FormItem(
                                                "login");
                                        Bundle bundle = prepareNextFormParams(item);
                                        ActivityFactory.getInstance().gotoFinishForm(
                                                AccountActivationActivity.this, bundle);
                                    }
                                }, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {

                                    }
                                }, "AUTHORIZED_PHONE_MSG");
                    } else if (result.equals("1A1815") || result.endsWith("815")) {
                        // 转让手机的提示
                        DialogHint.showPromptDialogBold(
                                AccountActivationActivity.this,
                                new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        AppMain.getInstance().isLogin = false;
                                        AppMain.getInstance().isShowEmDialog = false;
                                        ActivityFactory.getInstance().clearLogin(
                                                AccountActivationActivity.this);
                                        DkHelp.DkLoginOut();
                                        FormItem item = new FormItem(
                                                "login");
                                        Bundle bundle = prepareNextFormParams(item);
                                        ActivityFactory.getInstance().gotoFinishForm(
                                                AccountActivationActivity.this, bundle);
                                    }
                                }, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {

                                    }
                                }, "TRANSFER_PHONE_MSG");
                    } 	else if (result.endsWith("813") || result.endsWith("816") || result.endsWith("818") || result.endsWith("825")) {
                        // 813/816 回到登录，818/825 回到登录消息界面
                        DialogHint.showPromptDialogBold(
                                AccountActivationActivity.this,
                                new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {

                                    }
                                }, new DialogHint.OnClickOKListener() {

                                    @Override
                                    public void onClickOK() {
                                        if (result.equals("1A1818") ||
                                                result.equals("1A1825")||
                                                result.endsWith("818") || result.endsWith("825")	) {
                                            AppMain.getInstance().isLogin = false;
                                            AppMain.getInstance().isShowEmDialog = false;
                                            ActivityFactory.getInstance().clearLogin(
                                                    AccountActivationActivity.this);
                                            DkHelp.DkLoginOut();
                                            FormItem item = new FormItem(
                                                    "login-msg");
                                            Bundle bundle = prepareNextFormParams(item);
                                            ActivityFactory.getInstance()
                                                    .gotoFinishForm(
                                                            AccountActivationActivity.this,
                                                            bundle);
                                        } else if (result.equals("1A1816") ||
                                                result.equals("1A1813") ||
                                                result.endsWith("816") ||
                                                result.endsWith("813")) {
                                            AppMain.getInstance().isLogin = false;
                                            AppMain.getInstance().isShowEmDialog = false;
                                            ActivityFactory.getInstance().clearLogin(
                                                    AccountActivationActivity.this);
                                            DkHelp.DkLoginOut();
                                            FormItem item = new FormItem(
                                                    "login");
                                            Bundle bundle = prepareNextFormParams(item);
                                            ActivityFactory.getInstance()
                                                    .gotoFinishForm(
                                                            AccountActivationActivity.this,
                                                            bundle);
                                        }
                                    }
                                }, result);
                    } else if (!result.equals("")) {
                        // Any other non-empty code shows its own dialog; an empty code shows
                        // E99999.
                        DialogHint.showPromptDialogBlueBtn(AccountActivationActivity.this, null, result);
                    } else {
                        DialogHint.showPromptDialog(AccountActivationActivity.this, null,
                                "E99999");
                    }
                } else {
                    finish();
                }
            }
        };
        // Only the fields that the current user type and identity use are copied; the others keep
        // their earlier values, empty at first.
        switch(Integer.parseInt(userOrenterPrise)){
            case 0://企业型
                if(userIdentity.equals("0") || userIdentity.equals("2") || userIdentity.equals("1")){
                    companyName = companyNameEdit.getText().toString();     // 企业名和税号
                    billCode = billEdit.getText().toString();
                }else{
                    userName = userNameEdit.getText().toString();
                    idCard = iCardEdit.getText().toString();
                }
                break;
            case 1://个人型
                if(userIdentity.equals("0") || userIdentity.equals("2") || userIdentity.equals("1")){
                    userName = userNameEdit.getText().toString();
                    idCard = iCardEdit.getText().toString();
                    userPhone = userPhoneEdit.getText().toString();
                    authcode = authCodeEdit.getText().toString();
                    // For personal users with identity 0, 1 or 2 the phone number is saved under
                    // lastLoginNum; commit writes it synchronously before the request is sent.
                    SharedPreferences tellnum = getSharedPreferences("tellnum", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = tellnum.edit();
                    editor.putString("lastLoginNum", userPhone);
                    editor.commit();
                }else if(userIdentity.equals("3")){
                    userName = userNameEdit.getText().toString();
                    idCard = iCardEdit.getText().toString();
                }else{
                    userName = userNameEdit.getText().toString();
                    idCard = iCardEdit.getText().toString();
                }
                break;

        }

        // Free-text values are passed through escapeXml; USER_CLICKFLAG and ID_TYPE are inserted
        // as they are, and SERVICE_ID is fixed at 1.
        StringBuffer b = new StringBuffer();
        b.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append(
                "<COMMON>");
        b.append("</COMMON>");
        b.append("<USER_NAME>"+escapeXml(userName)+"</USER_NAME>").append("<ID_CARD>"+escapeXml(idCard)+"</ID_CARD>");
        b.append("<USER_PHONE>"+escapeXml(userPhone)+"</USER_PHONE>").append("<VERIFICATIONCODE>"+escapeXml(authcode)+"</VERIFICATIONCODE>");
        b.append("<USER_CLICKFLAG>"+userClickFlag+"</USER_CLICKFLAG>");
        b.append("<ENTERPRISE_NAME>"+escapeXml(companyName)+"</ENTERPRISE_NAME>").append("<TAXNUM>"+escapeXml(billCode)+"</TAXNUM>");
        b.append("<ID_TYPE>"+selectType/*证件类型*/+"</ID_TYPE>");
        b.append("<SERVICE_ID>1</SERVICE_ID>");
        b.append("</SPML>");

        // The XML body is passed to AsyncTaskManager for E9001, and the reply goes to mHandler
        // above.
        AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(AccountActivationActivity.this,
                "E9001", mHandler, b.toString(), true);                             //激活
        mAsyncTaskManager.execute(new String[]{});
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Matches onKeyDown consuming the menu key: the key-up is not passed to the superclass
        // either.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the countdown here pairs with restartTimer in onRestart.
        if(countDown != null) {
            countDown.cancelTimer();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        if(countDown != null) {
            countDown.restartTimer();
        }
        // Recognition screens leave their results in AppMain; pageId decides which pair of fields
        // receives them, and only non-empty values are written.
        String discernCode = AppMain.getInstance().discernCode;     // 识别出的号码
        String discernName = AppMain.getInstance().discernName;     // 识别出的名称
        switch (pageId){
            case 7:// 发票
                if(discernCode!=null&&!discernCode.equals("")&&billEdit!=null){
                    billEdit.setText(discernCode);
                }
                if(discernName!=null&&!discernName.equals("")&&companyNameEdit!=null){
                    companyNameEdit.setText(discernName);
                }
                break;
            case 8:// 身份证
                if(discernCode!=null&&!discernCode.equals("")&&iCardEdit!=null){
                    iCardEdit.setText(discernCode);
                }
                if(discernName!=null&&!discernName.equals("")&&userNameEdit!=null){
                    userNameEdit.setText(discernName);
                }
                break;
            // Other pageIds, such as the photo pages 0 to 3 or 9, leave the fields unchanged.
            default:

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * editText的监听
     */
    class EditListener implements TextWatcher {
        /**
         * One instance is attached to each watched field; onTextChanged stores that field's new
         * text for afterTextChanged to test.
         */
        String editStr;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            editStr = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing a field also clears the matching shared recognition value, so onRestart
            // cannot restore it. Clearing the ID number of a personal user empties discernCode,
            // and returning from another screen then leaves the field empty.
            if (editStr.equals("")) {       // 有输入栏被清空时确认按钮不可用，并清除对应的识别结果
                confirmBtn.setEnabled(false);
                switch(Integer.parseInt(userOrenterPrise)){
                    case 0://企业型
                        // Enterprise users in bind-car mode or with identity 0, 1 or 2 tie the
                        // shared values to tax number and company name; other enterprise users and
                        // all personal users tie them to ID number and name.
                        if(formBindingCar) {
                            if(billEdit.getText().toString().equals("")) {
                                AppMain.getInstance().discernCode = "";
                            }
                            if(companyNameEdit.getText().toString().equals("")) {
                                AppMain.getInstance().discernName = "";
                            }
                        }else if(userIdentity.equals("0") || userIdentity.equals("2") || userIdentity.equals("1")){
                            if(billEdit.getText().toString().equals("")) {
                                AppMain.getInstance().discernCode = "";
                            }
                            if(companyNameEdit.getText().toString().equals("")) {
                                AppMain.getInstance().discernName = "";
                            }
                        }else{
                            if(iCardEdit.getText().toString().equals("")) {
                                AppMain.getInstance().discernCode = "";
                            }
                            if(userNameEdit.getText().toString().equals("")) {
                                AppMain.getInstance().discernName = "";
                            }
                        }
                        break;
                    case 1://个人型
                        if(iCardEdit.getText().toString().equals("")) {
                            AppMain.getInstance().discernCode = "";
                        }
                        if(userNameEdit.getText().toString().equals("")) {
                            AppMain.getInstance().discernName = "";
                        }
                        break;
                }
            } else {
                // A non-empty field can only turn the button on; ConfirmBtnEnabled checks every
                // required field for the current user type.
                ConfirmBtnEnabled();    //更新确认按钮是否可用
            }
        }
    }
}
