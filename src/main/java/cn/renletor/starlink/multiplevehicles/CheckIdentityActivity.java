/*
 * Screen where the user proves their identity again before a vehicle is deleted. afterCreate reads
 * the vehicle and owner identifiers from the launching intent. The user then picks a certificate
 * type from a list fetched through the view model, enters an ID number (typed or filled from an
 * ID-card scan), a phone number and an SMS code. Submitting calls getDeleteCar, and deleteResult
 * branches on the returned code; the delete-or-keep prompt leads to getDeleteCarStep3, whose
 * result comes back into deleteResult. The picker state (types, contLocation, selectType,
 * name_type0) is shared across clicks, and the SMS countdown is paused in onStop and resumed in
 * onRestart.
 */
package cn.renletor.starlink.multiplevehicles;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.databinding.ActivityCheckIdentityBinding;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.bean.MvDeleteCarBean;
import cn.renletor.starlink.multiplevehicles.model.CheckIdentityModel;
import cn.renletor.starlink.multiplevehicles.util.MvDialogHelp;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.util.CertificatesBean;
import cn.renletor.starlink.util.CertificatesTypeBean;
import cn.renletor.starlink.util.CountdownHelp;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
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

/**
 * 再次进行身份验证页面
 */
public class CheckIdentityActivity extends MvBaseActivity<CheckIdentityModel, ActivityCheckIdentityBinding> implements View.OnClickListener {
    /**
     * vin, ownersId, guid, identification and isDefaultCar come from intent extras and are passed
     * unchanged to both delete requests; name_type0 is filled by openContent with the display name
     * of certificate type "0".
     */
    private String vin, ownersId, guid, identification, name_type0, isDefaultCar;
    private ArrayList<CertificatesTypeBean> types;
    /**
     * Index into types of the entry the picker highlights; the first open points it at the
     * smallest type, and later it holds the last position the user scrolled to.
     */
    private int contLocation = 0;
    private boolean isFirstOpen = true, isFirstSelect = true;
    /**
     * Stays "-1" until the picker reports a position, and is sent as the certificate type in
     * getDeleteCar.
     */
    private String selectType = "-1";
    /**
     * Only USER_NO_CAR is compared against getIsAuthorizeduser; the "has car" checks use the
     * literal "0", which equals this value.
     */
    private static final String USER_HAVE_CAR = "0";//用户有车
    private static final String USER_NO_CAR = "5";//用户没车
    private SIDCardAPI idcardApi;
    /**
     * Passed both to the recognition kernel and to the scan or camera screen through the
     * "recogType" extra.
     */
    private int recogType = 1;
    /**
     * onActivityResult reads a scan result only when the request code equals this value.
     */
    private static final int RECOG_RESULT_CODE = 101;
    private CountdownHelp countDown;
    private MvDialogHelp dialogHelp = new MvDialogHelp();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_identity;
    }

    @Override
    protected void afterCreate() {
        viewDataBind.setOnClickListener(this);
        // The same text is given for both countdown strings; the timer is tied to the get-code
        // TextView only after a code request succeeds.
        countDown = new CountdownHelp(this, getResources().getString(R.string.text_count_down), getResources().getString(R.string.text_count_down));
        Intent intent = getIntent();
        // If there is no intent, every identifier stays null and the dialog closes the screen when
        // the user taps OK.
        if (intent != null) {
            vin = intent.getStringExtra("vin");
            ownersId = intent.getStringExtra("ownersId");
            guid = intent.getStringExtra("guid");
            identification = intent.getStringExtra("identification");
            isDefaultCar = intent.getStringExtra("isDefaultCar");
        } else {
            DialogHint.showRemindingDialog(CheckIdentityActivity.this, getResources().getString(R.string.text_dialog_default),
                    "OK", 0, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_checkdelete_back:
                finish();
                break;
            case R.id.btn_checkdelete_check:
                dialogHelp.showLoadDialog(CheckIdentityActivity.this);
                // Sends the current text of the number, code and phone fields together with
                // selectType. The LiveData is observed with this activity as owner, and each tap
                // registers a fresh observer.
                viewModel.getDeleteCar(guid, ownersId, vin, identification, selectType, viewDataBind.editCheckdeleteNum.getText().toString(),
                        viewDataBind.editCheckdeleteCode.getText().toString(), viewDataBind.editCheckdeletePhone.getText().toString(), isDefaultCar).observe(this, new Observer<MvDeleteCarBean>() {
                    @Override
                    public void onChanged(MvDeleteCarBean mvDeleteCarBean) {
                        dialogHelp.dismissLoadDialog();
                        deleteResult(mvDeleteCarBean);
                    }
                });
                break;
            case R.id.text_checkdelete_getcode://获取验证码
                dialogHelp.showLoadDialog(CheckIdentityActivity.this);
                viewModel.getAuthCode(viewDataBind.editCheckdeletePhone.getText().toString()).observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String retCode) {
                        dialogHelp.dismissLoadDialog();
                        // On "0B1000" the success row appears and the button is disabled while the
                        // countdown runs. Any other non-empty code is shown as it is, and a null
                        // or empty code falls back to "E99999".
                        if ("0B1000".equals(retCode)) {//成功
                            viewDataBind.linearCheckdeleteCodeSuccess.setVisibility(View.VISIBLE);
                            viewDataBind.textCheckdeleteGetcode.setEnabled(false);
                            countDown.setTextView(viewDataBind.textCheckdeleteGetcode);
                            countDown.startTimer();
                        } else if (retCode != null && !retCode.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(CheckIdentityActivity.this, null, retCode);
                        } else {
                            DialogHint.showPromptDialog(CheckIdentityActivity.this, null, "E99999");
                        }
                    }
                });
                break;
            case R.id.relative_checkdelete_certificates://证件类型
                dialogHelp.showLoadDialog(CheckIdentityActivity.this);
                viewModel.getCertificatesTypes().observe(this, new Observer<CertificatesBean>() {
                    @Override
                    public void onChanged(CertificatesBean certificatesBean) {
                        dialogHelp.dismissLoadDialog();
                        if (certificatesBean != null) {
                            // The picker opens only for "0E1000" with a non-empty list. types is
                            // replaced on each successful fetch, so openContent always reads the
                            // latest list.
                            if (certificatesBean.getCode() != null && "0E1000".equals(certificatesBean.getCode())) {
                                types = certificatesBean.getTypes();
                                if (types != null && types.size() > 0) {
                                    openContent();
                                } else {
                                    DialogHint.showPromptDialog(CheckIdentityActivity.this, null, "E99999");
                                }
                            } else {
                                if (certificatesBean.getCode() != null && !"".equals(certificatesBean.getCode())) {
                                    DialogHint.showPromptDialogBlueBtn(CheckIdentityActivity.this, null, certificatesBean.getCode());
                                } else {
                                    DialogHint.showPromptDialog(CheckIdentityActivity.this, null, "E99999");
                                }
                            }
                        } else {
                            DialogHint.showPromptDialog(CheckIdentityActivity.this, null, "E99999");
                        }
                    }
                });
                break;
            case R.id.img_checkdelete_discern://识别
                // All three permission checks must pass. If any fails, a request with code 16 is
                // made and no scan starts from this click.
                boolean isCamera = PermissionHelp.checkPermission(CheckIdentityActivity.this, 0);
                boolean isWriteBoolean = PermissionHelp.checkPermission(CheckIdentityActivity.this, 11);
                boolean isReadBoolean = PermissionHelp.checkPermission(CheckIdentityActivity.this, 12);
                if (!isCamera || !isWriteBoolean || !isReadBoolean) {
                    PermissionHelp.requestPermission(CheckIdentityActivity.this, 16, "相机权限", null);
                } else {
                    // The license and model files are copied before initOcr starts the kernel that
                    // reads them.
                    initDiscernIdCard();
                    initOcr();
                }
                break;
        }
    }

    /**
     * The fingerprint login form is chosen only when the preference key exists and is true; a
     * missing key or false leads to the plain login form, opened through gotoFinishForm.
     */
    private void quit() {
        SharedPreferences fingerPrintPreferences = this.getSharedPreferences("fingerprintLogin", MODE_PRIVATE);
        if (fingerPrintPreferences.contains("fingerPrintIsOpen")) {
            if (fingerPrintPreferences.getBoolean("fingerPrintIsOpen", false)) {//判断指纹登录是否打开
                FormItem form = new FormItem("login-fingerprint");
                Bundle parameter = ActivityFactory.getInstance().prepareNextFormParams(form);
                ActivityFactory.getInstance().gotoFinishForm(CheckIdentityActivity.this, parameter);
            } else {
                FormItem form = new FormItem("login");
                Bundle parameter = ActivityFactory.getInstance().prepareNextFormParams(form);
                ActivityFactory.getInstance().gotoFinishForm(CheckIdentityActivity.this, parameter);
            }
        } else {
            FormItem form = new FormItem("login");
            Bundle parameter = ActivityFactory.getInstance().prepareNextFormParams(form);
            ActivityFactory.getInstance().gotoFinishForm(CheckIdentityActivity.this, parameter);
        }
    }

    /**
     * Dispatches on the response code. On success, the isAuthorizeduser value picks between
     * returning to the car list ("0") and logging out ("5"); no action is shown for other values.
     * Responses from both the first and the third delete step arrive here.
     */
    private void deleteResult(final MvDeleteCarBean bean) {
        if ("0H1000".equals(bean.getCode())) {//H1删除车辆完成
            if (CheckIdentityModel.CAR_DEFAULT.equals(isDefaultCar)) {//默认车
                // For the default car only, the returned user object is stored in AppMain and
                // persisted before the dialog appears; the non-default branch below skips this.
                if ("0".equals(bean.getIsAuthorizeduser())) {  //有车
                    //保持H1GB=>AppMain.gBookUser
                    AppMain.setGBookUser(bean.getgBookUser());
                    //software信息保存
                    AuthConnector.getInstance().saveGBookUser(CheckIdentityActivity.this, bean.getgBookUser());
                    DialogHint.showDialogMVNoTitle(CheckIdentityActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {//跳转页面到我的车辆页面
                            AppMain.getInstance().setUpdatePushInfo(true);
                            Intent intent = new Intent(CheckIdentityActivity.this, MvCarListActivity.class);
                            // CLEAR_TOP brings an existing car list back by removing the
                            // activities above it, this screen among them.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }, "H1_VEHICLE_MESSAGE_DELETE_OK");
                } else if (USER_NO_CAR.equals(bean.getIsAuthorizeduser())) { //没车
                    // Clears the in-memory login flag, the stored login and the SDK session before
                    // the dialog; quit runs only when the user confirms.
                    AppMain.getInstance().isLogin = false;
                    //清除存储文件：AccountSP
                    ActivityFactory.getInstance().clearLogin(this);
                    DkHelp.DkLoginOut();
                    AppMain.getInstance().isShowEmDialog = false;
                    DialogHint.showDialogMVNoTitle(CheckIdentityActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            quit();//退出
                        }
                    }, "H1_VEHICLE_MESSAGE_NO_CAR");//没车
                }
            } else {
                if ("0".equals(bean.getIsAuthorizeduser())) {
                    //弹出的对话框 点击ok跳转页面到我的车辆页面
                    DialogHint.showDialogMVNoTitle(CheckIdentityActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            AppMain.getInstance().setUpdatePushInfo(true);
                            Intent intent = new Intent(CheckIdentityActivity.this, MvCarListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }, "H1_VEHICLE_MESSAGE_DELETE_OK");

                } else if (USER_NO_CAR.equals(bean.getIsAuthorizeduser())) { //没车
                    AppMain.getInstance().isLogin = false;
                    //清除存储文件：AccountSP
                    ActivityFactory.getInstance().clearLogin(this);
                    DkHelp.DkLoginOut();
                    AppMain.getInstance().isShowEmDialog = false;
                    DialogHint.showDialogMVNoTitle(CheckIdentityActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            quit();//退出
                        }
                    }, "H1_VEHICLE_MESSAGE_NO_CAR");//没车
                }
            }
        } else if ("0H1886".equals(bean.getCode())) {//选择删除或保留
            // The first callback deletes and the second keeps. Both pass the null-safe
            // availability value to deleteConfirm, which asks for a second confirmation.
            DialogHint.showDialogMVBtns(CheckIdentityActivity.this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {//删除
                    deleteConfirm("H1_VEHICLE_MESSAGE_IMPORT_CONFIGM_DELETE", MvUtils.nullSafe(bean.getGbookAvailability()));
                }
            }, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {//保留
                    deleteConfirm("H1_VEHICLE_MESSAGE_IMPORT_CONFIGM_KEEP", MvUtils.nullSafe(bean.getGbookAvailability()));
                }
            }, "H1_VEHICLE_MESSAGE_CONFIRM");
        } else if ("0H1810".equals(bean.getCode())) {//订单校验未通过
            DialogHint.showDialogMV(CheckIdentityActivity.this, null, MvUtils.nullSafe(bean.getOrderValidateResults()));
        } else if (bean.getCode() != null && bean.getCode().endsWith("611")) {
            DialogHint.showPromptDialog(CheckIdentityActivity.this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    viewDataBind.editCheckdeleteNum.setText("");
                }
            }, null, bean.getCode());
        } else {
            // Any other non-empty code is shown as it is; a null or empty code falls back to
            // "E99999".
            if (bean.getCode() != null && !bean.getCode().equals("")) {
                DialogHint.showPromptDialogBlueBtn(CheckIdentityActivity.this, null, bean.getCode());
            } else {
                DialogHint.showPromptDialog(CheckIdentityActivity.this, null, "E99999");
            }
        }
    }

    /**
     * 删除确认
     * keepFlag:1=>删除，0=>保留
     */
    private void deleteConfirm(String dialogTitle, final String gbookAvailability) {
        // Chooses keepFlag by the exact title string, and any other title shows nothing. Both
        // branches log the same tracking screen, but only when AppMain.onOff is "1" and a tracker
        // exists.
        if (dialogTitle.equals("H1_VEHICLE_MESSAGE_IMPORT_CONFIGM_DELETE")) {
            DialogHint.showDialogMVBtns(CheckIdentityActivity.this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {//删除
                    if (AppMain.onOff.equals("1") && getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shanchucheliangqueding")).title("shanchucheliangqueding")
                                .dimension(1, "shanchucheliangqueding")
                                .with(getTracker());
                    }
                    // keepFlag "1" is sent here and "0" in the keep branch, matching the note in
                    // the method comment.
                    deleteStep3(gbookAvailability, "1", guid, ownersId, vin, identification);
                }
            }, null, "H1_VEHICLE_MESSAGE_IMPORT_CONFIGM_DELETE");
        } else if (dialogTitle.equals("H1_VEHICLE_MESSAGE_IMPORT_CONFIGM_KEEP")) {
            DialogHint.showDialogMVBtns(CheckIdentityActivity.this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {//保留
                    if (AppMain.onOff.equals("1") && getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shanchucheliangqueding")).title("shanchucheliangqueding")
                                .dimension(1, "shanchucheliangqueding")
                                .with(getTracker());
                    }
                    deleteStep3(gbookAvailability, "0", guid, ownersId, vin, identification);
                }
            }, null, "H1_VEHICLE_MESSAGE_IMPORT_CONFIGM_KEEP");
        }
    }

    //删除车辆第三步
    private void deleteStep3(String gbookAvailability, String keepFlag, String guid, String ownersId1, String vin, String identification1) {
        dialogHelp.showLoadDialog(CheckIdentityActivity.this);
        // The step-three result goes back through deleteResult, so a repeated "0H1886" prompts the
        // user again.
        viewModel.getDeleteCarStep3(keepFlag, guid, ownersId1, vin, identification1, isDefaultCar).observe(this, new Observer<MvDeleteCarBean>() {
            @Override
            public void onChanged(MvDeleteCarBean mvDeleteCarBean) {
                dialogHelp.dismissLoadDialog();
                deleteResult(mvDeleteCarBean);
            }
        });
    }

    /**
     * Builds names and type codes in two parallel lists, so a picker position is also an index
     * into types.
     */
    private void openContent() {
        ArrayList<String> name = new ArrayList<>();
        ArrayList<String> choice_type = new ArrayList<>();
        // Types are compared as integers: for types "2","0","1", minType ends as "0" and
        // contLocation becomes 1. A non-numeric type makes parseInt throw NumberFormatException.
        String minType = types.get(0).getChoice_type();//最小的证件类型
        for (int i = 0; i < types.size(); i++) {//获取名称
            name.add(types.get(i).getChoice_name());
            String choiceType = types.get(i).getChoice_type();//type
            choice_type.add(choiceType);
            if (Integer.parseInt(choiceType) < Integer.parseInt(minType)) {
                minType = choiceType;
            }
            // If several entries have type "0", the last one's name is kept.
            if (choiceType.equals("0")) {
                name_type0 = types.get(i).getChoice_name();
            }
        }

        // Only the first opening starts at the smallest type; later openings start at the user's
        // last position.
        if (isFirstOpen) {
            contLocation = choice_type.indexOf(minType);//数据源提取位置
            isFirstOpen = false;
        }
        final CertificatePopupWindow pop = CertificatePopupWindow.instance(CheckIdentityActivity.this);
        pop.setTitle(getString(R.string.form_activation_certificates_type));
        pop.setListener(new CertificatePopupWindow.OnDateValueListener() {
            @Override
            public void onDateValue(String headPartValue, String str, String str1, String str2) {
                viewDataBind.textCheckdeleteCertificates.setText(headPartValue);
                // The scan icon is shown only when the chosen name equals the name of type "0".
                if (headPartValue.equals(name_type0)) {
                    viewDataBind.imgCheckdeleteDiscern.setVisibility(View.VISIBLE);
                } else {
                    viewDataBind.imgCheckdeleteDiscern.setVisibility(View.GONE);
                }
                pop.dismiss();
            }

            @Override
            public void onDatePosition(int headPartPosition, int i1, int i2, int i3) {
                contLocation = headPartPosition;
                String s = types.get(contLocation).getChoice_type();
                // Switching to a different type clears the typed number; picking the same type
                // keeps it.
                if (!selectType.equals(s)) {//选择类型不一致 清空数值
                    viewDataBind.editCheckdeleteNum.setText("");
                } else {
                    isFirstSelect = false;
                }
                selectType = s;
            }
        });
        pop.setIstLoop(false);
        // contLocation sets which name is selected when the window opens.
        pop.setYear(name, contLocation, "");
        viewDataBind.textCheckdeleteTitle.setFocusable(true);
        pop.openShareWindow(viewDataBind.textCheckdeleteTitle);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    //初始化配置文件
    public void initDiscernIdCard() {
        // Copies the license and model asset files, which the kernel needs at initIdcardKernal.
        StreamUtil.initLicenseFile(this, "204553FE9AFD16BBB605.lic");
        StreamUtil.initNCFile(this, "nc.bin");
        StreamUtil.initNCFile(this, "nc.dic");
        StreamUtil.initNCFile(this, "nc.param");
        StreamUtil.initNCFile(this, "nc_obj.bin");
        StreamUtil.initNCFile(this, "nc_obj.param");
    }

    private void initOcr() {
        idcardApi = SIDCardAPI.getIdcardInstance();
        // 初始化识别核心
        int ret = idcardApi.initIdcardKernal(this);
        // 获取底层信息
        IdcardOcrUtils.getOcrInfo(this, idcardApi);
        if (ret == 0) {
            idcardApi.SIDCardSetRecogType(recogType);
            idcardApi.SIDCardSetRecogParam(0);
            //调用扫描界面
            startScanIdcard();
        } else {
            Toast.makeText(this, "初始化核心失败,错误码:" + ret + IdcardConfig.getErrorInfo(ret), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 调用拍照界面
     */
    private void startCameraIdcard() {
        // Starts the photo screen with the same request code, so its result is handled the same
        // way as a scan.
        Intent intent = new Intent(this, IdcardCameraActivity.class);
        intent.putExtra("recogType", recogType);
        startActivityForResult(intent, RECOG_RESULT_CODE);
    }

    /**
     * 调用实时扫描界面
     */
    private void startScanIdcard() {
        Intent intent = new Intent(this, IdcardScanActivity.class);
        intent.putExtra("recogType", recogType);
        startActivityForResult(intent, RECOG_RESULT_CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // idcardApi is set only once initOcr has run, so the kernel is released only if it was
        // created.
        if (idcardApi != null) {
            idcardApi.releaseKernal();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with null data or another request code are ignored. A map that is missing or
        // empty triggers a dialog offering a rescan or closing the screen. A missing "idnum" key
        // goes through nullSafe before filling the field.
        if ((data != null) && requestCode == RECOG_RESULT_CODE) {
            HashMap<String, String> resultHash = (HashMap<String, String>) data.getSerializableExtra("resultHash");
            if (resultHash != null && resultHash.size() > 0) {
                String idNum = resultHash.get("idnum");
                viewDataBind.editCheckdeleteNum.setText(MvUtils.nullSafe(idNum));//身份证号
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

    //点击空白区域隐藏键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view has focus, the method returns the result of hiding the keyboard and does not
        // pass the event to super.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (manager != null) {
                return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 点击屏幕时 隐藏键盘的方法
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (null != manager) {
                manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only on ACTION_DOWN. The event is always passed on to super afterwards, so taps
        // still reach their targets.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击View 是否在当前 EditText 的左右上下坐标范围内 坐标越往右x坐标越大，坐标越往下y坐标越大
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // bounds. For a field at left 40, top 300, width 200, height 50, a touch at (100, 320) is
        // inside and gives false, while (100, 400) gives true; x exactly 40 counts as outside
        // because the tests are strict.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top)
                    || !(event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onStop() {
        // Stops the countdown while the screen is not visible; onRestart resumes it.
        super.onStop();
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
}
