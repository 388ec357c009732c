/*
 * Turns the OTA manager's callbacks for one OtaInstallActivity into changes on that screen,
 * writing its binding and its isUploading and isUploadSuccess flags directly. Progress callbacks
 * show a percentage on the progress button. The result callback clears the loading state and
 * branches on the error code: 0 and 7003 lead to updateSuccess, 7009 offers a customer-service
 * call, and every other code shows a message and then finishes the activity. After the superclass
 * call, both progress and result callbacks do nothing while the activity is finishing.
 */
package com.quariria.dk.activity.ota;

import android.view.View;

import androidx.core.app.ActivityCompat;

import com.quariria.dk.R;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.databinding.ActivityOtaInstallBinding;
import com.quariria.dk.listener.DialogListener;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.permission.PermissionHelper;
import com.quariria.dk.permission.Permissions;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.TToast;
import com.quariria.key.components.implementation.http.response.bean.QuaririaOtaVersionInfo;
import com.quariria.ota.business.listener.QuaririaOtaListener;

//======================================================================================================================
// Block: Description
//======================================================================================================================
/**
 * OTA升级监听器
 */
//======================================================================================================================
// Block: Source Code
//======================================================================================================================
class OtaInstallListener extends QuaririaOtaListener {

    final OtaInstallActivity activity;

    //======================================================================================================================
    // Block: Constructor Method
    //======================================================================================================================
    OtaInstallListener(final OtaInstallActivity activity) {
        this.activity = activity;
    }

    //======================================================================================================================
    // Block: External Events
    //======================================================================================================================

    @Override
    public void onOtaVersionInfo(String ecuId, QuaririaOtaVersionInfo quaririaOtaVersionInfo, int i) {
        // Only defers to the superclass; this screen takes its version info from
        // OtaVersionLiveData instead.
        super.onOtaVersionInfo(ecuId, quaririaOtaVersionInfo, i);
    }

    @Override
    public void onOtaProgress(String ecuId, int total, int progress, String sessionId) {
        super.onOtaProgress(ecuId, total, progress, sessionId);
        if (activity.isFinishing()) return;
        // The ratio is computed in float so that integer division does not truncate it to 0. For
        // example, progress 512 of total 2048 gives 0.25, which shows as 25.
        float proportion = progress*1.0f / total*1.0f;
        activity.showTheButton((int) (proportion * 100));
        activity.dataBinding.installBtn.setVisibility(View.GONE);
        activity.dataBinding.installProgressBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOtaResult(String ecuId, String sessionId, int errorCode) {
        super.onOtaResult(ecuId, sessionId, errorCode);
        if (activity.isFinishing()) return;
        // The loading state is cleared before branching, so every result code removes it.
        QuaririaPluginDialogUtils.setLoadingState(activity,false);
        if (errorCode == 0) {  //升级成功
            // Guards against a repeated success callback. That early return also skips the
            // isUploading reset at the end.
            if (activity.isUploadSuccess) return;
            activity.isUploadSuccess = true;
            DkLogUtils.d(OtaInstallActivity.class, "app层收到安装成功的回调。。。。");
            TToast.show(activity, "安装成功");
            activity.updateSuccess();
        }else if(errorCode == 7003) {
            TToast.show(activity, DkElcAppErrorCode.getErrorCodeDes(errorCode));
            activity.updateSuccess();
        }else if (errorCode == 7009) {  //数字钥匙电池电压供电不足
            // Resetting the flag lets a later retry's success be handled.
            activity.isUploadSuccess = false;
            String msg = "请联系示例车联服务中心 \n（400-000-0000）";
            QuaririaPluginDialogUtils.showAppDialog(activity,
                    msg,
                    "数字钥匙电池电压供电不足",
                    "联系客服",
                    "取消",
                    true, isCancel -> {
                        // The install button comes back labelled for reinstall whichever dialog
                        // button was pressed. Only the non-cancel choice goes on to the call
                        // dialog.
                        activity.dataBinding.installBtn.setVisibility(View.VISIBLE);
                        activity.dataBinding.installBtn.setText("重新安装");
                        activity.dataBinding.installProgressBtn.setVisibility(View.GONE);
                        if(!isCancel){
                            QuaririaPluginDialogUtils.showCallPhoneDialog(activity, new DialogListener() {
                                @Override
                                public void onClick(boolean isCancel) {
                                    if(PermissionHelper.hasPermission(activity,Permissions.CALL_PHONE)){
                                        QuaririaPluginDeviceUtils.callPhone(activity,activity.getString(R.string.tell));
                                    }else {
                                        // Request code 1 is answered by
                                        // OtaInstallActivity.onRequestPermissionsResult, which
                                        // places the call once CALL_PHONE has been granted.
                                        ActivityCompat.requestPermissions(activity,new String[]{Permissions.CALL_PHONE}, 1);
                                    }
                                }
                            });
                        }
                    });
        }else {
            activity.isUploadSuccess = false;
            // Code 3002 gets a fixed timeout message; all other codes get their description from
            // DkElcAppErrorCode.
            String errorDes = errorCode == 3002 ? "操作超时，请确认断开其他连接设备后重试" : DkElcAppErrorCode.getErrorCodeDes(errorCode);
            QuaririaPluginDialogUtils.showAppDialog(activity, errorDes,
                    "知道了", false, isCancel -> {
                        activity.dataBinding.installBtn.setVisibility(View.VISIBLE);
                        activity.dataBinding.installBtn.setText("重新安装");
                        activity.dataBinding.installProgressBtn.setVisibility(View.GONE);
                        // The activity is finished only after the user dismisses the dialog, so
                        // the button changes above are shown only briefly.
                        activity.finish();
                    }
            );
        }
        // Runs for every branch except the duplicate-success early return, which leaves back
        // navigation unblocked again.
        activity.isUploading = false;
    }
}
