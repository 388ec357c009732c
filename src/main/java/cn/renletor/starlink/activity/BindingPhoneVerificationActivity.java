/*
 * Collects a name, a certificate type and an ID number and sends them for verification before
 * moving to the phone-number binding form. Tapping the type row fetches the type list once, caches
 * it, and shows it in a CertificatePopupWindow, where the choice is kept in selectType. For type
 * "0" an icon appears that, after permission checks, starts the OCR kernel and a scan screen whose
 * result fills the ID field. Verification sends name, ID and selectType and maps the returned code
 * to a dialog. Touches outside a focused text field hide the keyboard.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.CertificatesBean;
import cn.renletor.starlink.util.CertificatesTypeBean;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.util.PermissionHelp;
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

public class BindingPhoneVerificationActivity extends BaseFormActivity {

    private EditText idcard;
    private EditText etname;
    private TextView certificatesText;

    /**
     * Created only when the user starts recognition; onDestroy releases it only if it was set.
     */
    private SIDCardAPI idcardApi = null;
    private CertificatesBean certificatesBean;
    /**
     * Type list from the server; isGetType becomes true once a non-empty list arrives, after which
     * the type row reuses it instead of asking again.
     */
    private ArrayList<CertificatesTypeBean> types;
    /**
     * Display name of the type whose code is "0"; only that name shows the recognition icon.
     */
    private String name_type0;
    private boolean isGetType;
    /**
     * Code of the chosen certificate type, sent with the verification request; it stays "-1" until
     * a type is picked in the popup.
     */
    private String selectType = "-1";
    private TextView titleText;
    /**
     * Index preselected when the popup opens: the lowest type code on the first open, then the
     * user's last position.
     */
    private int contLocation = 0;
    private boolean isFirstOpen = true;
    private boolean isFirstSelect = true;
    /**
     * The same value is given to the OCR kernel and to the scan screen.
     */
    private int recogType = 1;
    private ImageView arrowImg;
    private ImageView discernImg;
    /**
     * Request code of the scan screen, checked in onActivityResult.
     */
    private static final int RECOG_RESULT_CODE = 101;

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // A restored instance skips the view lookups and listener wiring below.
        if (_savedInstanceState != null) {
            return;
        }
        ImageView button = (ImageView) findViewById(R.id.page_back_verification);
        etname = (EditText) findViewById(R.id.bind_name_verification);
        idcard = (EditText) findViewById(R.id.bind_idcard_verification);
        Button submit = (Button) findViewById(R.id.bind_verification_btn);
        certificatesText = (TextView) findViewById(R.id.text_bindnum_certificates);
        titleText = (TextView) findViewById(R.id.text_bindnum_title);
        RelativeLayout relat_typeTit = (RelativeLayout) findViewById(R.id.relative_bindnum_certificates);
        relat_typeTit.setOnClickListener(this);
        arrowImg = (ImageView) findViewById(R.id.img_bindnum_arrow);
        discernImg = (ImageView) findViewById(R.id.img_bind_idcard_discern);
        discernImg.setOnClickListener(this);

        submit.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    /**
     * Fetches the type list with no parameters; on what 0 the reply is parsed, and on any other
     * what the activity closes.
     */
    private void getCertificatesTypes() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message _message) {
                if (_message.what != 0) {
                    finish();

                } else {
                    certificatesBean = new CertificatesBean();
                    String sRet = InsurancePointConnector.getInstance().receiveCertificatesTypes((String) _message.obj, certificatesBean);
                    // Success needs both this code and a non-empty list; a success code with no
                    // types shows "E99999" and leaves isGetType false, so the next tap asks again.
                    if (sRet.equals("0E1000")) {
                        // 成功
                        types = certificatesBean.getTypes();
                        if (types != null && types.size() > 0) {
                            isGetType = true;
                            openContent();
                        } else {
                            DialogHint.showPromptDialog(BindingPhoneVerificationActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {

                                }
                            }, "E99999");
                        }

                    } else {
                        // Non-empty error codes are shown directly and an empty one as "E99999";
                        // the OK handlers do nothing.
                        if (!sRet.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(BindingPhoneVerificationActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, sRet);
                        } else {
                            DialogHint.showPromptDialog(BindingPhoneVerificationActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, "E99999");
                        }
                    }
                }
            }
        };
        AsyncTaskManager taskManager = new AsyncTaskManager(BindingPhoneVerificationActivity.this, "E1003", handler, true);
        taskManager.execute(new String[0]);
    }

    /**
     * Builds the name and code lists from types and opens the popup anchored on titleText; each
     * code must parse as an integer, since the lowest one is found with Integer.parseInt.
     */
    private void openContent() {

        final CertificatePopupWindow window = CertificatePopupWindow.instance(BindingPhoneVerificationActivity.this);
        window.setTitle(getString(R.string.form_activation_certificates_type));
        ArrayList<String> name = new ArrayList<>();
        ArrayList<String> choice_type = new ArrayList<>();

        // Starting from the first entry, the loop keeps the numerically lowest code; e.g. codes
        // "2","0","1" give value "0", and on the first open contLocation becomes 1, that code's
        // index.
        String value = types.get(0).getChoice_type();
        for (int i = 0; i < types.size(); i++) {
            name.add(types.get(i).getChoice_name());
            String temp = types.get(i).getChoice_type();
            choice_type.add(temp);
            if (Integer.parseInt(temp) < Integer.parseInt(value)) {
                value = temp;
            }
            if (temp.equals("0")) {
                name_type0 = types.get(i).getChoice_name();
            }

        }
        if (isFirstOpen) {
            contLocation = choice_type.indexOf(value);
            isFirstOpen = false;
        }

        window.setListener(new CertificatePopupWindow.OnDateValueListener() {
            @Override
            public void onDateValue(String year, String month, String day, String time) {
                // The callback's first argument carries the chosen type name here; it is shown and
                // compared with name_type0 to show or hide the recognition icon.
                certificatesText.setText(year);
                if (year.equals(name_type0)) {
                    discernImg.setVisibility(View.VISIBLE);
                } else {
                    discernImg.setVisibility(View.GONE);
                }
                window.dismiss();
            }

            @Override
            public void onDatePosition(int pageOne, int pageTwo, int pageThree, int size) {
                // A type differing from the previous selectType clears the ID field, so a number
                // typed for one type is not sent under another; since selectType starts at "-1",
                // the first selection always clears it.
                contLocation = pageOne;
                String select = types.get(contLocation).getChoice_type();
                if (!selectType.equals(select)) {
                    idcard.setText("");
                } else {
                    isFirstSelect = false;
                }
                selectType = select;
            }
        });

        window.setIstLoop(false);
        window.setYear(name, contLocation, "");
        titleText.setFocusable(true);

        window.openShareWindow(titleText);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Hands StreamUtil the license file and five model files; onClick calls this on each
     * recognition tap right before initOcr.
     */
    public void initDiscernIdCard() {
        //初始化授权文件
        StreamUtil.initLicenseFile(this, "204553FE9AFD16BBB605.lic");
        //初始化模型文件
        StreamUtil.initNCFile(this, "nc.bin");
        StreamUtil.initNCFile(this, "nc.dic");
        StreamUtil.initNCFile(this, "nc.param");
        StreamUtil.initNCFile(this, "nc_obj.bin");
        StreamUtil.initNCFile(this, "nc_obj.param");
    }

    /**
     * 初始化
     */
    private void initOcr() {
        int ret = 0;
        idcardApi = SIDCardAPI.getIdcardInstance();
        ret = idcardApi.initIdcardKernal(this);

        IdcardOcrUtils.getOcrInfo(this, idcardApi);
        // Only a 0 return applies recogType and parameter 0 and launches the scan; any other
        // return is shown in a toast with its code and IdcardConfig's text.
        if (ret == 0) {
            idcardApi.SIDCardSetRecogType(recogType);
            idcardApi.SIDCardSetRecogParam(0);
            startScanIdcard();
        } else {
            Toast.makeText(BindingPhoneVerificationActivity.this, "初始" +
                    "化核心失败," +
                    "错误码:" + ret + IdcardConfig.getErrorInfo(ret), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 启动拍照识别
     */
    private void startCameraIdcard() {
        Intent cameraPictureIntent = new Intent(BindingPhoneVerificationActivity.this, IdcardCameraActivity.class);
        //将识别类型传过去
        cameraPictureIntent.putExtra("recogType", recogType);

        startActivityForResult(cameraPictureIntent, RECOG_RESULT_CODE);
    }

    private void startScanIdcard() {
        // Started after kernel init and again from the retry dialog in onActivityResult; its
        // result arrives under RECOG_RESULT_CODE.
        Intent scanIntent = new Intent(BindingPhoneVerificationActivity.this, IdcardScanActivity.class);
        scanIntent.putExtra("recogType", recogType);
        startActivityForResult(scanIntent, RECOG_RESULT_CODE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (idcardApi != null) {
            idcardApi.releaseKernal();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen returning no Intent is ignored; only a result carrying data is read.
        if (data != null) {
            if (requestCode == RECOG_RESULT_CODE) {
                HashMap<String, String> hashResult = (HashMap<String, String>) data.getSerializableExtra("resultHash");
                if (hashResult != null && hashResult.size() > 0) {
                    // Only the "idnum" entry of the result map is used.
                    String sAutoIdnumText = hashResult.get("idnum");
                    idcard.setText(MvUtils.nullSafe(sAutoIdnumText));

                } else {
                    // An empty or missing map shows the "1A5830" prompt: its first button retries
                    // the scan, its second closes the activity.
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
    public void onClick(View _view) {
        super.onClick(_view);
        switch (_view.getId()) {
            case R.id.page_back_verification:
                finish();
                break;
            case R.id.bind_verification_btn:
                // Tracking runs only when AppMain.onOff is "1" and a tracker exists; Verification
                // runs either way.
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/SOC/genggaishoujihaomayanzheng"))
                                .title("genggaishoujihaomayanzheng")
                                .dimension(3, "genggaishoujihaomayanzheng")
                                .with(getTracker());
                    }
                }
                Verification();
                break;
            case R.id.relative_bindnum_certificates:
                // The first tap downloads the types and opens the popup once they arrive; later
                // taps open it straight from the cache.
                if (isGetType) {
                    openContent();
                } else {
                    getCertificatesTypes();
                }
                break;
            case R.id.img_bind_idcard_discern:
                boolean hasCamera = PermissionHelp.checkPermission(this, 0);
                boolean hasExtStorage = PermissionHelp.checkPermission(this, 11);
                boolean hasReadPhoneState = PermissionHelp.checkPermission(this, 12);
                // All three checks must pass; if any fails, a request is made and recognition does
                // not start on this tap.
                if (!hasCamera || !hasExtStorage || !hasReadPhoneState) {
                    PermissionHelp.requestPermission(this, 16, "相机权限", null);
                } else {
                    initDiscernIdCard();
                    initOcr();
                }

                break;

        }

    }

    /**
     * Sends the trimmed name and ID plus selectType as three separate task parameters, then maps
     * the reply code to a dialog on the main thread.
     */
    private void Verification() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message _message) {
                if (_message.what != 0) {
                    finish();

                } else {
                    MyAddress address = new MyAddress();
                    // With what 0 but a null obj, nothing is shown and the user stays on the form.
                    if (_message.obj != null) {
                        String sRet = DlrSearchNearConnector.getInstance().receivetVerificationName((String) _message.obj, address);
                        // Success shows "MSE65001", and only pressing OK moves on to the
                        // phone-number binding form.
                        if (sRet.equals("0E3000")) {
                            // 成功
                            DialogHint.showPromptDialogBlueBtn(BindingPhoneVerificationActivity.this, new DialogHint
                                    .OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    FormItem formItem = new FormItem("bind_phone_number_binding");
                                    gotoNextForm(formItem);
                                }
                            }, "MSE65001");
                        } else if (sRet.equals("165611") || sRet
                                .endsWith("611")) {
                            // Any code ending in 611 or 612, e.g. "165611", shows a dialog whose
                            // second listener closes the activity.
                            DialogHint.showPromptDialog(BindingPhoneVerificationActivity.this, null, new DialogHint
                                    .OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    finish();
                                }
                            }, sRet);
                        } else if (sRet.equals("165612") || sRet.endsWith("612")) {
                            DialogHint.showPromptDialog(BindingPhoneVerificationActivity.this, null, new DialogHint
                                    .OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    finish();
                                }
                            }, sRet);
                        } else if (sRet.contains("777")) {
                            // Checked after the 611 and 612 cases, so a code containing 777 but
                            // ending in 611 takes the earlier branch; OK here closes the activity.
                            DialogHint.showPromptDialogBlueBtn(BindingPhoneVerificationActivity.this, new DialogHint
                                    .OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    finish();
                                }
                            }, sRet);

                        } else {
                            // Other non-empty codes leave the user on the form to correct input;
                            // an empty code shows "E99999" and closes on OK.
                            if (!sRet.equals("")) {
                                DialogHint.showPromptDialogBlueBtn(BindingPhoneVerificationActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {

                                    }
                                }, sRet);
                            } else {
                                DialogHint.showPromptDialog(BindingPhoneVerificationActivity.this, new DialogHint
                                        .OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        finish();
                                    }
                                }, "E99999");
                            }
                        }
                    }
                }
            }
        };
        // 1. 获取参数
        String sName = etname
                .getText()
                .toString()
                .trim();
        String sIdNumber = idcard
                .getText()
                .toString()
                .trim();
        // 2. 调用connector发送请求
        AsyncTaskManager taskManager = new AsyncTaskManager(this, "E3001",
                handler, true);
        taskManager.execute(sName, sIdNumber, selectType);
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        return super.hasAuthorizedInfo();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a focused view, a touch reaching the activity hides the keyboard and returns that
        // call's result instead of the default handling.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (manager != null) {
                return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        return super.onTouchEvent(event);
    }

    private void hideKeyboard(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on every press before normal dispatch; the event is still passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when v is a text field and the touch lies outside its window bounds; e.g. a field at
     * left 40, top 300, 600 wide and 120 high spans y 300 to 420, so a press at (50, 500) hides
     * the keyboard.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int _keyCode, KeyEvent _event) {
        // Back closes the activity directly; Menu is consumed and does nothing.
        if (_keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (_keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(_keyCode, _event);
    }


}
