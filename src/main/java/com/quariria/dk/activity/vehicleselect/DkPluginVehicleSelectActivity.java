/*
 * Shows a bottom-sheet picker of the user's vehicles behind a protocol-agreement dialog, then
 * sends the picked vehicle to the DK home screen or to SKBManageCenter. initData starts the
 * agreement query, and also the vehicle request when the local agree flag is already true. The two
 * LiveData observers registered in initObservable react to those results: the agreement observer
 * may open the protocol dialog, and confirming it stores the flag and requests vehicles. The
 * vehicle observer opens the picker. Closing the picker, cancelling the dialog or pausing the
 * activity finishes it.
 */
package com.quariria.dk.activity.vehicleselect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.activity.help.QuaririaDkAgreementActivity;
import com.quariria.dk.activity.home.QuaririaDkHomeActivity;
import com.quariria.dk.activity.skb.SKBManageCenter;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.analysis.DKPAnalyticsHelper;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.databinding.ActivitySelectVehicleBinding;
import com.quariria.dk.http.response.vehicles.DkAndSkbVehicle;
import com.quariria.dk.util.QuaririaDSPManager;
import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.QuaririaPluginSPUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.TToast;
import com.quariria.dk.widget.datapicker.BottomSheet;
import com.quariria.dk.widget.datapicker.DataPicker;
import com.quariria.dk.widget.datapicker.OnDataPickListener;
import com.quariria.dk.widget.datapicker.PickOption;

/**
 * 选择车辆界面
 */
public class DkPluginVehicleSelectActivity extends DKPluginBaseActivity<ActivitySelectVehicleBinding, SelectVehicleViewModel> {

    /**
     * Protocol dialog. onPause checks whether it is showing, so opening the agreement page from it
     * does not finish this activity.
     */
    Dialog customDialog;
    /**
     * Vehicle picker. It stays null until the vehicle list first arrives, which is why onPause
     * null-checks it.
     */
    BottomSheet mBottomSheet;
    /**
     * Last picked vehicle, handed back to DataPicker as the preselected item; it is null until a
     * pick is made.
     */
    private DkAndSkbVehicle vehicle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_vehicle;
    }

    @Override
    public void initData() {
        //DSP初始化
        QuaririaDSPManager.initDSPConfig();
        //日志监听
        viewModel.onSdkLogListener();
        // 开启loading
        QuaririaPluginDialogUtils.setLoadingState(this, true);
        //判断是否已经同意过协议
        if (QuaririaPluginSPUtils.getIns(this).isTrue("quariria_elc_dk_agree_protocol")) {
            // The agreement is already recorded locally, so the vehicle list is fetched alongside
            // the agreement query instead of after it, and the agreement observer skips its own
            // request.
            viewModel.requestVehicles();
        }
        viewModel.queryUserAgreement(0);
        DKPAnalyticsHelper.getInstance().addBaseDataAnalysis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBottomSheet != null) {
            mBottomSheet.dismiss();
        }
        if (customDialog == null || !customDialog.isShowing()) {
            this.finish();
        }
    }

    public void hideView(View v) {
        this.finish();
    }


    /**
     * Builds the dialog from viewModel.userAgreement, so it needs that response and its data to be
     * present; the agreement observer checks both before calling here.
     */
    public void showPermissionDialog() {
        customDialog = new Dialog(this, R.style.custom_dialog_style);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.dialog_protocol);
        TextView confirmButton = customDialog.findViewById(R.id.tv_confirm);
        TextView titleTextView = customDialog.findViewById(R.id.protoTitle);
        TextView cancelTextView = customDialog.findViewById(R.id.tv_cancel);
        TextView textView = customDialog.findViewById(R.id.protocolContent);
        String protocolContent = viewModel.userAgreement.data.getAgreementInfo().getAgreementSummery();
        String title = viewModel.userAgreement.data.getAgreementInfo().getTitle();
        String privacyText = viewModel.userAgreement.data.getAgreementInfo().getAgreementName();
        // Newlines become <br /> because Html.fromHtml ignores plain line breaks. The agreement
        // name is then wrapped in an underlined blue font tag so it reads as a link. Example:
        // summary "Read Terms\nThanks" with name "Terms" becomes "Read <u><font
        // color="#007AFF">Terms</font></u><br />Thanks".
        String newString = protocolContent.replace("\n", "<br />");
        if (newString.contains(privacyText)) {
            newString = newString.replace(privacyText, "<u>" + "<font color=\"" + "#007AFF" + "\">" + privacyText + "</font>" + "</u>");
        }
        textView.setText(Html.fromHtml(newString));
        titleTextView.setText(title);
        // Declining reports status 2 and closes the screen without fetching vehicles.
        cancelTextView.setOnClickListener(view -> {
            customDialog.dismiss();
            viewModel.confirmAgreement(2);
            finish();
        });
        // Accepting stores the local flag before requesting vehicles, and shows loading again
        // because the agreement observer hid it before opening this dialog.
        confirmButton.setOnClickListener(view -> {
            customDialog.dismiss();
            QuaririaPluginSPUtils.getIns(DkPluginVehicleSelectActivity.this).setValue("quariria_elc_dk_agree_protocol", true);
            QuaririaPluginDialogUtils.setLoadingState(this, true);
            viewModel.confirmAgreement(1);
            // 重新获取车辆列表
            viewModel.requestVehicles();
        });
        // The whole content text is the tap target, not just the highlighted name; isFastClick
        // drops rapid repeat taps so a burst of taps does not stack agreement pages.
        textView.setOnClickListener(v -> {
            //防止快速重复点击
            if (QuaririaPluginDeviceUtils.isFastClick()) {
                return;
            }
            Intent intent = new Intent(DkPluginVehicleSelectActivity.this, QuaririaDkAgreementActivity.class);
            intent.putExtra("agreementInfo", viewModel.userAgreement.getData().getAgreementInfo());
            startActivity(intent);
        });

        // Outside taps are ignored, but a back-cancel finishes the screen, so the dialog is left
        // only by confirming, declining or closing.
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setOnCancelListener(dialog -> finish());

        customDialog.show();
    }


    /**
     * Opens the picker over viewModel.getVehicles(). The observer calls this only for a non-empty
     * list, because index 0 supplies the title: its plate, or its VIN when the plate is empty.
     */
    private void showDialog() {
        DkAndSkbVehicle vehicle = viewModel.getVehicles().get(0);
        String plateOrVin = QuaririaPluginTextUtils.isEmpty(vehicle.getPlateNo()) ? vehicle.getVinNo() : vehicle.getPlateNo();
        PickOption option = getPickDefaultOptionBuilder(this)
                .setMiddleTitleText(plateOrVin)
                .setItemTextColor(Color.BLACK)
                .setItemLineColor(getColor(R.color.line))
                .setItemTextSize(getResources().getDimensionPixelSize(R.dimen.sp14))
                .setItemSpace(100).build();
        // this.vehicle preselects the previous pick, and each pick is passed to handlerData.
        mBottomSheet = DataPicker.pickData(this, this.vehicle, viewModel.getVehicles(), option, (OnDataPickListener<DkAndSkbVehicle>) (index, item, pickedVehicle) -> {
            handlerData(pickedVehicle);
        });

        if (mBottomSheet != null) {
            // Any close of the picker finishes this activity, so the screen does not stay open
            // without it.
            mBottomSheet.setOnDismissListener(dialog -> {
                //监听关闭,也关闭当前的activity
                finish();
            });
        }
    }

    /**
     * Routes by vehicleType: "0" opens QuaririaDkHomeActivity with the VIN, "2" calls
     * SKBManageCenter.CallSKBInit, and any other value calls CallSKBHome with the VIN; every
     * branch finishes this screen. The placeholder added by SelectVehicleViewModel has type "0"
     * and an empty VIN, so picking it opens the home screen with "".
     */
    private void handlerData(DkAndSkbVehicle vehicle) {
        if (vehicle == null) {
            //关闭界面
            finish();
            return;
        }
        this.vehicle = vehicle;

        if (vehicle.getVehicleType().equals("0")) {
            gotoHome(vehicle.getVinNo());
            DKPAnalysisEvent.eventChooseVehicle(vehicle.getVinNo(), "001001002");
        } else if (vehicle.getVehicleType().equals("2")) {
            SKBManageCenter.CallSKBInit();
            finish();

        } else {
            //跳转到普通的skb home界面
            SKBManageCenter.CallSKBHome(vehicle.getVinNo());
            finish();
        }
    }

    private void gotoHome(String vin) {
        Intent intent = new Intent(DkPluginVehicleSelectActivity.this, QuaririaDkHomeActivity.class);
        intent.putExtra("leb_ipc_vin", vin);
        this.startActivity(intent);
        DkPluginVehicleSelectActivity.this.finish();
    }

    /**
     * Shared title styling for the picker: gray left title "取消", blue right title "完成", dark
     * middle title on a light gray bar. showDialog adds the middle text and the item styling.
     */
    private PickOption.Builder getPickDefaultOptionBuilder(Context context) {
        return PickOption.getPickDefaultOptionBuilder(context).setLeftTitleColor(getColor(R.color.dk_plugin_gray_normal))
                .setRightTitleColor(0xff007aff).setMiddleTitleColor(0xff333333).setTitleBackground(0xffdddddd)
                .setLeftTitleText("取消")
                .setRightTitleText("完成");
    }

    @Override
    public void initObservable() {
        //初始化查询userAgreement被观察的事件
        initQueryUserAgreement();
        initGetVehiclesObservable();
    }

    /**
     * 初始化查询userAgreement
     */
    private void initQueryUserAgreement() {
        // Bound to this activity's lifecycle, so delivery stops when it is destroyed.
        viewModel.queryUserAgreementLiveData.observe(this, code ->
        {
            //当前userStatus不等于同意的情况
            if (code == 0 && viewModel.userAgreement != null && viewModel.userAgreement.data != null && viewModel.userAgreement.data.getUserStatus() != 1) {
                QuaririaPluginDialogUtils.setLoadingState(this, false);
                //页面没有关闭时显示协议弹窗
                if (!this.isFinishing()) {
                    showPermissionDialog();
                }
                //记录为未同意协议
                QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).setValue("quariria_elc_dk_agree_protocol", false);
            } else {
                //本地未记录同意时查询车辆
                if (!QuaririaPluginSPUtils.getIns(this).isTrue("quariria_elc_dk_agree_protocol")) {
                    viewModel.requestVehicles();
                } else {
                    QuaririaPluginDialogUtils.setLoadingState(this, false);
                }
            }
        });
    }

    /**
     * 初始化查询车辆列表
     */
    private void initGetVehiclesObservable() {
        // Receives the response code or error code posted by requestVehicles.
        viewModel.listMutableLiveData.observe(this, code -> {
            QuaririaPluginDialogUtils.setLoadingState(this, false);
            // Code 1 is what the view model posts for a null response, so the screen shows its
            // message and closes.
            if (code == 1) {
                TToast.show(this, DkElcAppErrorCode.getErrorCodeDes(code));
                finish();
            } else {
                // A non-empty list opens the picker even after an error code, because the view
                // model may have filled it from the database, and code 4000 also shows its
                // message. An empty list shows the code's message and closes the screen.
                if (viewModel != null && viewModel.getVehicles().size() > 0) {
                    //弹窗展示车辆列表
                    showDialog();
                    //返回4000时提示错误信息
                    if (code == 4000) {
                        TToast.show(this, DkElcAppErrorCode.getErrorCodeDes(code));
                    }
                } else {
                    TToast.show(this, DkElcAppErrorCode.getErrorCodeDes(code));
                    finish();
                }
            }
        });
    }

}
