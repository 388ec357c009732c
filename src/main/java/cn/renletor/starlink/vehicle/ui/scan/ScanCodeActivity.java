/*
 * Runs a camera QR scanner and sends each decoded text down one of two paths. If the text starts
 * with the package-purchase URL with its query cut off, and the screen was opened with
 * formVehicleHome, the vin and timestamp parameters are checked before UsageGuideActivity opens.
 * Otherwise, if the text contains the user-profile URL, the part after "user_code=" goes to a
 * server request whose reply chooses OperationResultActivity or ReminderActivity. Image analysis
 * stops on each result and resumes when a message dialog is confirmed or the screen resumes. A
 * RESULT_OK reply to REQUEST_CODE finishes this screen.
 */
package cn.renletor.starlink.vehicle.ui.scan;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.bean.UserProfileQRCodeScanResult;
import cn.renletor.starlink.vehicle.http.HttpRequest;
import cn.renletor.starlink.vehicle.http.RetrofitManager;
import cn.renletor.starlink.vehicle.ui.profile.guide.UsageGuideActivity;
import cn.renletor.starlink.vehicle.ui.profile.reminder.ReminderActivity;
import cn.renletor.starlink.vehicle.ui.profile.result.OperationResultActivity;
import cn.renletor.starlink.vehicle.utils.CustomProgress;
import cn.renletor.starlink.vehicle.utils.MessageDialog;
import cn.renletor.starlink.vehicle.utils.UrlUtil;

import com.google.zxing.Result;
import com.king.zxing.CameraConfig;
import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.analyze.MultiFormatAnalyzer;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 扫描二维码
 */
public class ScanCodeActivity extends CaptureActivity implements  View.OnClickListener {

    /**
     * Every startActivityForResult here uses this code, and onActivityResult acts only on replies
     * carrying it.
     */
    private static final int REQUEST_CODE = 1;
    private boolean formVehicleHome;// 判断是否是从车辆详情页面跳转过来
    /**
     * Set in onCreate. It is used to turn image analysis off on each result and back on after
     * dialogs or in onResume.
     */
    private CameraScan cameraScan;
    private String packagePurchaseUrl;  //增值服务包码
    private String userProfileUrl;
    public MessageDialog messageDialog;
    private CustomProgress dialog;
    /**
     * When true, the verification result screen is started for a result, so its RESULT_OK reply
     * can finish this screen.
     */
    private boolean isGoBack;  //车联网跳转过来之后，需要返回到首页
    /**
     * Set only when the scanned text contains "user_code=". The repeated request made on
     * verifyResult "2" reuses the user code of the current request.
     */
    private String userCode;  // 二维码中的userCode

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        isGoBack = intent.getBooleanExtra("isGoBack", false);
        formVehicleHome = intent.getBooleanExtra("formVehicleHome", false);
        // Created before scanning starts because onScanResultCallback and messageListener use it
        // to show every error.
        messageDialog = new MessageDialog(this);

        //开始扫描
        cameraScan = getCameraScan()
                .setPlayBeep(true);
        // Analysis is turned on here, and this activity receives the results. Each result turns
        // analysis off again, so one code is handled before the next frame is looked at.
        cameraScan
                // 设置是否震动
                .setVibrate(true)

                // 设置相机配置信息
                .setCameraConfig(new CameraConfig())

                // 设置是否自动缩放
                .setNeedAutoZoom(true)

                // 设置是否需要触摸缩放
                .setNeedTouchZoom(false)

                // 设置光照传感器判断暗光/亮光的阈值
                .setDarkLightLux(45f)
                .setBrightLightLux(100f)

                .setOnScanResultCallback(this)

                .setAnalyzer(new MultiFormatAnalyzer(new DecodeConfig()))

                .setAnalyzeImage(true)
                .startCamera()
        ;

        // 打开闪光灯
        getCameraScan().enableTorch(true);
        //title
        TextView textView = findViewById(R.id.tv_title);
        textView.setText(getResources().getString(R.string.title_scan_code));
        RelativeLayout relativeLayout = findViewById(R.id.rel_left);
        relativeLayout.setOnClickListener(this);

        // Both URLs are read once here, and onScanResultCallback compares every scanned text
        // against them.
        packagePurchaseUrl = GbmoInterface.getServiceUrl("G1901");
        userProfileUrl = GbmoInterface.getServiceUrl("G1908");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_code;
    }


    @Override
    public boolean onScanResultCallback(Result result) {
        // Stops further frames from reaching this callback while the current text is handled or a
        // dialog is open.
        cameraScan.setAnalyzeImage(false);

        // With no connected network, nothing is parsed; a message is shown and confirming it
        // resumes scanning.
        if(!isWebConnect()) {
            messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), new MessageDialog.DialogListener() {
                @Override
                public void confirmButton() {
                    cameraScan.setAnalyzeImage(true);
                }
            });
        } else {
            //商品详情
            String qrCodeStr = result.getText();
            String showUrl = "";
            boolean pathVerify = false;    //服务包码地址是否可用
            // Keeps the part before the first '?', so "a/b?c=d" gives "a/b". If the split throws,
            // the catch leaves pathVerify false and the purchase path is skipped.
            try {
                showUrl = packagePurchaseUrl.split("\\?")[0];
                pathVerify = true;
            } catch (Exception e) {
                pathVerify = false;
            }
            // If formVehicleHome is false, a purchase code falls through to the user-profile check
            // and gets the rejection dialog unless it also contains userProfileUrl.
            if((pathVerify) && (qrCodeStr.startsWith(showUrl)) && (formVehicleHome)) {
                Map<String, String> params = UrlUtil.parse(qrCodeStr).params;
                if (params != null) {
                    String vinBuilder = params.get("vin");
                    String timestampBulider = params.get("timestamp");
                    // A vin of exactly 17 characters and a 13-character all-digit timestamp pass,
                    // for example "1234567890123". A timestamp of "12345" fails on length, and
                    // "12345678901ab" fails isNumeric.
                    if((vinBuilder != null) && (vinBuilder.length() == 17) && (timestampBulider) != null && (timestampBulider.length() == 13) && isNumeric(timestampBulider)) {
                        Intent intent = new Intent(this, UsageGuideActivity.class);
                        intent.putExtra("titleName", getResources().getString(R.string.value_added_service_package));
                        intent.putExtra("packagePurchaseUrl", qrCodeStr);
                        // Analysis stays off here; onResume turns it back on when the guide screen
                        // returns.
                        startActivityForResult(intent, REQUEST_CODE);
                    } else {
                        messageDialog.showDialog(MessageHelp.getMsgContent("1G1012"), new MessageDialog.DialogListener() {
                            @Override
                            public void confirmButton() {
                                cameraScan.setAnalyzeImage(true);
                            }
                        });
                    }
                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent("1G1012"), new MessageDialog.DialogListener() {
                        @Override
                        public void confirmButton() {
                            cameraScan.setAnalyzeImage(true);
                        }
                    });
                }
            } else {
                // Contains is used, not startsWith. The code is the text between the first and
                // second "user_code=": "x?user_code=ab&y=1" gives "ab&y=1".
                if(qrCodeStr.contains(userProfileUrl)) {
                    try{
                        String[] test1 = qrCodeStr.split("user_code=");
                        // The loading dialog goes up before the request; userProfileQRCodeScan
                        // dismisses it on every outcome except verifyResult "2".
                        showLoading();
                        if (test1.length > 1) {
                            userCode = test1[1];
                            userProfileQRCodeScan(userProfileUrl, userCode);
                        } else {
                            // No text after "user_code=" gives a split of length 1, because
                            // trailing empty strings are dropped, so an empty code is sent.
                            userProfileQRCodeScan(userProfileUrl, "");
                        }
                    } catch (Exception e) {

                    }
                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent("1G1012"), new MessageDialog.DialogListener() {
                        @Override
                        public void confirmButton() {
                            cameraScan.setAnalyzeImage(true);
                        }
                    });
                }
            }
        }

        // True is returned for every result, including offline and rejected scans.
        return true;
    }

    /**
     * 返回按钮监听
     * @param view
     */
    @Override
    public void onClick(View view) {
        // A click is handled only when Utils.isFastClick returns true; the title-bar back area
        // then closes the screen.
        if(Utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.rel_left:
                    finish();
                    break;
            }
        }
    }


    /**
     * 恢复扫描分析
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cameraScan != null) {
            // Scanning resumes when returning from a screen started here. cameraScan is null only
            // before onCreate has set it.
            cameraScan.setAnalyzeImage(true);
        }
    }

    /**
     * The callback's userCode is this method's final parameter, not the field. So a repeat on
     * verifyResult "2" sends the same code as the call that got that reply, and repeats continue
     * as long as the server answers "2".
     */
    public void userProfileQRCodeScan(String panelUrl, final String userCode) {
        RetrofitManager.getApiService().userProfileQRCodeScan(HttpRequest.userProfileQRCodeScan(panelUrl, userCode), HttpRequest.requestHeader("G1015")).enqueue(new Callback<UserProfileQRCodeScanResult>() {
            @Override
            public void onResponse(Call<UserProfileQRCodeScanResult> call, Response<UserProfileQRCodeScanResult> response) {
                if (response.isSuccessful()) {
                    UserProfileQRCodeScanResult userProfileQRCodeScanResult = response.body();
                    if (userProfileQRCodeScanResult != null && userProfileQRCodeScanResult.getResult() != null) {
                        String resultCode = userProfileQRCodeScanResult.getResult().getCode();
                        // Only the last three characters of the result code matter. "ABC000" gives
                        // "000", which is success. A code of three characters or fewer goes to the
                        // error dialog.
                        if (resultCode.length() > 3) {
                            String responseCode = resultCode.substring(resultCode.length() - 3, resultCode.length());
                            String verifyResult = userProfileQRCodeScanResult.getVerifyResult();
                            // On "2" the same request is sent again with the same userCode, and
                            // the loading dialog stays up.
                            if ("2".equals(verifyResult)) {
                                userProfileQRCodeScan(userProfileUrl, userCode);
                            } else {
                                dismissLoading();
                                if ("000".equals(responseCode)) {
                                    // When isOpen is "1", the result screen shows success only for
                                    // verifyResult "1"; any other value shows failure. When isOpen
                                    // is anything else, ReminderActivity opens instead.
                                    if("1".equals(userProfileQRCodeScanResult.getIsOpen())) {
                                        Intent intent = new Intent(ScanCodeActivity.this, OperationResultActivity.class);
                                        intent.putExtra("titleName", getResources().getString(R.string.user_profile));
                                        intent.putExtra("operationType", "verify");
                                        if("1".equals(verifyResult)) {
                                            intent.putExtra("operationResult", "1");
                                        } else {
                                            intent.putExtra("operationResult", "0");
                                        }

                                        // Without isGoBack, no reply comes back and this screen
                                        // stays open under the result screen.
                                        if (isGoBack) {
                                            startActivityForResult(intent, REQUEST_CODE);
                                        } else {
                                            startActivity(intent);
                                        }

                                    } else {
                                        startActivityForResult(new Intent(ScanCodeActivity.this, ReminderActivity.class), REQUEST_CODE);
                                    }
                                } else {
                                    // Any response code other than "000" shows a failed
                                    // verification, started without asking for a result.
                                    Intent intent = new Intent(ScanCodeActivity.this, OperationResultActivity.class);
                                    intent.putExtra("titleName", getResources().getString(R.string.user_profile));
                                    intent.putExtra("operationType", "verify");
                                    intent.putExtra("operationResult", "0");
                                    startActivity(intent);
                                }
                            }

                        } else {
                            dismissLoading();
                            // messageListener resumes scanning once the user confirms the message.
                            messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), messageListener);
                        }

                    } else {
                        dismissLoading();
                        messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), messageListener);
                    }
                } else {
                    dismissLoading();
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), messageListener);
                }
            }

            @Override
            public void onFailure(Call<UserProfileQRCodeScanResult> call, Throwable t) {
                dismissLoading();
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), messageListener);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result leaves the scanner open. The user profile form is opened before this
        // screen finishes.
        if ((requestCode == REQUEST_CODE) && (resultCode == RESULT_OK)) {
            // A RESULT_OK reply with no data still finishes the screen, just without opening the
            // profile form.
            if (data != null) {
                boolean userProfile = data.getBooleanExtra("GotoUserProfile", false);
                if(userProfile) {
                    gotoNextForm(new FormItem("action_user_profile"));
                }
            }
            finish();
        }
    }

    /**
     * ActivityFactory builds the parameters from the form item, then starts the matching screen
     * from this activity.
     */
    protected void gotoNextForm(FormItem formItem){
        Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(formItem);
        ActivityFactory.getInstance().gotoNextForm(this, bundle, true, false);
    }

    /**
     * The pattern must match the whole string, so any non-digit gives false. An empty string gives
     * true, so callers check the length separately.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    /**
     * Shared by every dialog raised from the server request; confirming one turns analysis back
     * on.
     */
    private MessageDialog.DialogListener messageListener = new MessageDialog.DialogListener() {
        @Override
        public void confirmButton() {
            cameraScan.setAnalyzeImage(true);
        }
    };


    /**
     * The dialog is created once on first use and then reused; isShowing guards against showing it
     * twice. Nothing happens while the activity is finishing.
     */
    public void showLoading() {
        if (!activityIsAlive()) {
            return;
        }

        if (dialog == null)
            dialog = CustomProgress.show(this);

        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, and skips this once the activity is
     * finishing.
     */
    public void dismissLoading() {
        if (!activityIsAlive()) {
            return;
        }

        if ((dialog != null) && (dialog.isShowing()))
        {
            dialog.dismiss();
        }
    }

    protected boolean activityIsAlive()
    {
        return (!this.isFinishing());
    }

    /**
     * "connectivity" is the system connectivity service name. A null active network counts as
     * offline; otherwise its isConnected state decides.
     */
    public boolean isWebConnect()
    {
        ConnectivityManager localConnectivityManager = (ConnectivityManager)getSystemService("connectivity");
        NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
        if (localNetworkInfo != null) {
            return localNetworkInfo.isConnected();
        } else {
            return false;
        }
    }
}
