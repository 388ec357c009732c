/*
 * Shows one vehicle's details, lets the user edit its plate number, inspection date and insurance
 * date, saves them, and starts removal of the vehicle. afterCreate loads the details through the
 * view model's LiveData and binds them. Each edit button opens an editor for a result;
 * onActivityResult records the returned value, sets a change flag and swaps the normal buttons for
 * the save bar. Save or the on-screen back button clear the flags and restore the normal buttons;
 * back also rebinds the loaded details, dropping unsaved edits. Deletion is checked by the server
 * first, then, after a confirmation dialog, handed off to identity checking.
 */
package cn.renletor.starlink.multiplevehicles;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Observer;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.databinding.ActivityMvCardetailBinding;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean;
import cn.renletor.starlink.multiplevehicles.bean.MvDeleteCarBean;
import cn.renletor.starlink.multiplevehicles.model.MvCarDetailModel;
import cn.renletor.starlink.multiplevehicles.util.MvDialogHelp;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utils;

import org.piwik.sdk.extra.TrackHelper;

public class MvCarDetailActivity extends MvBaseActivity<MvCarDetailModel, ActivityMvCardetailBinding>
        implements View.OnClickListener {
    /**
     * Shows and hides the loading dialog around every view-model request.
     */
    private MvDialogHelp dialogHelp = new MvDialogHelp();
    private String vin;
    private String ownersId;
    /**
     * Identification from the loaded details. Matching MvUtils.identification_0 selects the owner
     * layout (authorize shown, delete label); any other value gets the unbind label.
     */
    private String userIdentity;
    /**
     * carRegNo, inspectionDate and insuranceDate hold the values sent by save. carRegNo starts
     * from the loaded details, but the two dates are set only when their editors return a value,
     * so they can still be null when save runs.
     */
    private String carRegNo;
    private String inspectionDate;
    private String insuranceDate;
    /**
     * The last loaded details: rebound by the back image to drop edits and passed to the delete
     * request.
     */
    private MvCarDetailBean mvCarDetailBean;
    /**
     * Each flag is true while its field shows an edited value not yet saved; any true flag means
     * the save bar is showing.
     */
    private boolean isLicensePlateChange = false;
    private boolean isInspectTimeChange = false;
    private boolean isInsuranceTimeChange = false;

    @Override
    protected void afterCreate() {
        viewDataBind.setOnClickListener(this);
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras the vehicle cannot be identified, so only a reminder dialog is shown, and
        // its OK closes the page.
        if (bundle != null) {
            vin = bundle.getString("vin");
            ownersId = bundle.getString("ownersId");
            String guid = bundle.getString("guid");
            // 调用详情接口
            dialogHelp.showLoadDialog(this);
            // The callback runs on each LiveData emission; code "0H1000" is treated as success and
            // binds the details.
            viewModel.getCarDetail(vin, ownersId, guid).observe(this, new Observer<MvCarDetailBean>() {
                @Override
                public void onChanged(MvCarDetailBean mvCarDetailBean) {
                    MvCarDetailActivity.this.mvCarDetailBean = mvCarDetailBean;
                    dialogHelp.dismissLoadDialog();
                    if ("0H1000".equals(mvCarDetailBean.getCode().get())) {
                        carRegNo = mvCarDetailBean.getCarRegNo().get();
                        viewDataBind.setCarDetailPage(mvCarDetailBean);// 注入详情数据
                        userIdentity = mvCarDetailBean.getIdentification().get();
                        // Owners get the authorize entry and a delete label; every other identity
                        // gets the unbind label and no authorize entry.
                        if (MvUtils.identification_0.equals(userIdentity)) {
                            viewDataBind.textMvCardetailAuthorize.setVisibility(View.VISIBLE);
                            viewDataBind.textMvCardetailDeletecar.setText("删除车辆");
                        } else {
                            viewDataBind.textMvCardetailAuthorize.setVisibility(View.GONE);
                            viewDataBind.textMvCardetailDeletecar.setText("解除绑定");
                        }

                        /*******************通知设定入口的显示控制****************/
                        GBookUser gbookUser = AppMain.getGBookUser();
                        // For silent users (identity "5") the return ends the callback, leaving
                        // the notice entry as the layout defines it. Non-preferred vehicles are
                        // likewise left untouched.
                        if (gbookUser != null && "5".equals(gbookUser.getUserIdentity())) {// 如果是静默用户
                            return;
                        } else if ("1".equals(mvCarDetailBean.getCarPreferred().get())) {// 是默认车辆
                            // For the preferred vehicle the notice entry shows only when navi
                            // status is "1" and auth navi plan is "0". A shared-car identity also
                            // needs CAR_SETTING other than "0"; e.g. a shared user with
                            // CAR_SETTING "0" gets it hidden.
                            if (gbookUser!=null && "1".equals(gbookUser.getNaviStatus()) && "0".equals(gbookUser.getAuthNaviPlan())) {//是目标plan
                                if (MvUtils.identification_3.equals(gbookUser.getUserIdentity())) {// 共享车身份,车帐户设定不为0 才显示通知
                                    if ("0".equals(gbookUser.getCAR_SETTING())) {// 车帐户没有设定则隐藏
                                        viewDataBind.relativeMvCardetailNotice.setVisibility(View.GONE);
                                    } else {
                                        viewDataBind.relativeMvCardetailNotice.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    viewDataBind.relativeMvCardetailNotice.setVisibility(View.VISIBLE);
                                }
                            } else {
                                viewDataBind.relativeMvCardetailNotice.setVisibility(View.GONE);
                            }
                        }
                    } else if(mvCarDetailBean.getCode().get() != null && !"".equals(mvCarDetailBean.getCode().get())){
                        DialogHint.showDialogMVError(MvCarDetailActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                finish();
                            }
                        }, mvCarDetailBean.getCode().get());
                    }else {
                        DialogHint.showDialogMVError(MvCarDetailActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                finish();
                            }
                        }, "E99999");
                    }
                }
            });
        } else {
            DialogHint.showRemindingDialog(MvCarDetailActivity.this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
        }
        // Page-view tracking is sent only when AppMain.onOff is "1" and a tracker exists; the same
        // guard wraps every tracking call below.
        if(AppMain.onOff.equals("1")){
            if(getTracker() != null) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/cehliangxinxi"))
                        .title("cehliangxinxi")
                        .dimension(3, "cehliangxinxi").with(getTracker());
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mv_cardetail;
    }

    private void skipNextPage() {
        // Opens the authorize-other-users form with this vehicle's vin and ownersId.
        Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("authorize_other_users"));
        bundle.putString("vin", vin);
        bundle.putString("ownersId", ownersId);
        ActivityFactory.getInstance().gotoNextForm(MvCarDetailActivity.this, bundle);
    }

    private void skipNextPageNotice () {
        // Opens the notice settings form; no vehicle parameters are passed.
        Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("mycar-gsecurity"));
        ActivityFactory.getInstance().gotoNextForm(MvCarDetailActivity.this, bundle);
    }

    @Override
    public void onClick(View v) {
        // A click is handled only when Utils.isFastClick() returns true; otherwise it is ignored.
        if (Utils.isFastClick()) {
            Intent intent;
            switch (v.getId()) {
                case R.id.img_mv_cardetail_back:
                    // With unsaved edits, the back image does not leave. It rebinds the loaded
                    // details, which puts the original values back in the text views, restores the
                    // owner or unbind buttons, hides the save bar and clears the flags.
                    if (isInspectTimeChange || isInsuranceTimeChange || isLicensePlateChange) {
                        viewDataBind.setCarDetailPage(mvCarDetailBean);// 注入详情数据
                        if (MvUtils.identification_0.equals(userIdentity)) {
                            viewDataBind.textMvCardetailAuthorize.setVisibility(View.VISIBLE);
                            viewDataBind.textMvCardetailDeletecar.setVisibility(View.VISIBLE);
                            viewDataBind.textMvCardetailDeletecar.setText("删除车辆");
                        } else {
                            viewDataBind.textMvCardetailAuthorize.setVisibility(View.GONE);
                            viewDataBind.textMvCardetailDeletecar.setVisibility(View.VISIBLE);
                            viewDataBind.textMvCardetailDeletecar.setText("解除绑定");
                        }
                        viewDataBind.textCardetailSet.setVisibility(View.VISIBLE);
                        viewDataBind.linearCardetailSave.setVisibility(View.GONE);
                        isInspectTimeChange = false;
                        isInsuranceTimeChange = false;
                        isLicensePlateChange = false;
                    } else {
                        finish();
                    }
                    break;
                case R.id.img_mv_cardetail_numedit:// 车牌修改
                    if(AppMain.onOff.equals("1")){
                        if(getTracker() != null) {
                            TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shezhichepaihao"))
                                    .title("shezhichepaihao")
                                    .dimension(3, "shezhichepaihao").with(getTracker());
                        }
                    }
                    intent = new Intent(MvCarDetailActivity.this, SetLicenseplateActivity.class);
                    // Request codes 1, 2 and 3 select the matching case in onActivityResult, so a
                    // change on one side needs the same change on the other.
                    startActivityForResult(intent, 1);
                    break;
                case R.id.img_mv_cardetail_inspectionedit:// 年检时间修改
                    if(AppMain.onOff.equals("1")){
                        if(getTracker() != null) {
                            TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shezhinianjianshijian"))
                                    .title("shezhinianjianshijian")
                                    .dimension(3, "shezhinianjianshijian").with(getTracker());
                        }
                    }
                    intent = new Intent(MvCarDetailActivity.this, SetInspectTimeActivity.class);
                    startActivityForResult(intent, 2);
                    break;


                case R.id.img_mv_cardetail_insuranceedit:// 保险时间修改
                    if(AppMain.onOff.equals("1")){
                        if(getTracker() != null) {
                            TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shezhibaoxianshiian"))
                                    .title("shezhibaoxianshiian")
                                    .dimension(3, "shezhibaoxianshiian").with(getTracker());
                        }
                    }
                    intent = new Intent(MvCarDetailActivity.this, SetInsuranceTimeActivity.class);
                    startActivityForResult(intent, 3);
                    break;
                case R.id.btn_cardetail_save://保存按钮
                    dialogHelp.showLoadDialog(this);
                    // All three values are sent together, even when only one was edited.
                    viewModel.saveCarData(insuranceDate, inspectionDate, carRegNo).observe(this, new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            dialogHelp.dismissLoadDialog();
                            // On success the edited values stay displayed as the new baseline, the
                            // flags clear and the normal buttons return. A non-empty failure code
                            // is shown, an empty one shows "E99999", and the page stays open with
                            // the save bar up.
                            if ("0H1000".equals(s)) {
                                isInspectTimeChange = false;
                                isInsuranceTimeChange = false;
                                isLicensePlateChange = false;
                                viewDataBind.textCardetailSet.setVisibility(View.VISIBLE);
                                if (MvUtils.identification_0.equals(userIdentity)) {
                                    viewDataBind.textMvCardetailAuthorize.setVisibility(View.VISIBLE);
                                }else{
                                    viewDataBind.textMvCardetailAuthorize.setVisibility(View.GONE);
                                }
                                viewDataBind.textMvCardetailDeletecar.setVisibility(View.VISIBLE);
                                viewDataBind.linearCardetailSave.setVisibility(View.GONE);
                            } else if(!s.equals("")){
                                DialogHint.showDialogMVError(MvCarDetailActivity.this, null, s);
                            }else {
                                DialogHint.showDialogMVError(MvCarDetailActivity.this, null, "E99999");
                            }
                        }
                    });
                    break;
                case R.id.text_mv_cardetail_authorize://授权其他用户
                    if(AppMain.onOff.equals("1")){
                        if(getTracker() != null) {
                            TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shouquanqitayonghu"))
                                    .title("shouquanqitayonghu")
                                    .dimension(3, "shouquanqitayonghu").with(getTracker());
                        }
                    }
                    skipNextPage();
                    break;
                case R.id.relative_mv_cardetail_notice:
                    if(AppMain.onOff.equals("1")){
                        if(getTracker() != null) {
                            TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/tongzhisheding"))
                                    .title("tongzhisheding")
                                    .dimension(3, "tongzhisheding").with(getTracker());
                        }
                    }
                    skipNextPageNotice();
                    break;
                case R.id.text_mv_cardetail_deletecar://删除车辆
                    // Both branches send the same tracking event; only the button label differs by
                    // identity.
                    if (MvUtils.identification_0.equals(userIdentity)) {// 车主删除车辆
                        if(AppMain.onOff.equals("1")){
                            if(getTracker() != null) {
                                TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shanchucheliang"))
                                        .title("shanchucheliang")
                                        .dimension(3, "shanchucheliang").with(getTracker());
                            }
                        }
                    } else {// 车主以外的解除绑定
                        if(AppMain.onOff.equals("1")){
                            if(getTracker() != null) {
                                TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shanchucheliang"))
                                        .title("shanchucheliang")
                                        .dimension(3, "shanchucheliang").with(getTracker());
                            }
                        }
                    }
                    dialogHelp.showLoadDialog(this);
                    // This request only asks the server to validate the deletion; removal
                    // continues on a later screen.
                    viewModel.getDeleteCar(mvCarDetailBean).observe(this, new Observer<MvDeleteCarBean>() {
                        @Override
                        public void onChanged(MvDeleteCarBean mvDeleteCarBean) {
                            dialogHelp.dismissLoadDialog();
                            if (mvDeleteCarBean != null) {
                                // "0H1000" opens a confirmation dialog whose OK starts
                                // CheckIdentityActivity. The guid comes from the loaded details;
                                // ownersId, vin and identification come from the response.
                                // "0H1810" shows the server's order validation results instead of
                                // a code. Any other code is shown as an error, and a null response
                                // as "E99999".
                                if (mvDeleteCarBean.getCode() != null && "0H1000".equals(mvDeleteCarBean.getCode())) {
                                    DialogHint.showDialogMVTitleBtns(MvCarDetailActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            // The identity screen starts only when
                                            // Utils.isFastClickTwo() returns true.
                                            if (Utils.isFastClickTwo()) {
                                                Intent intent = new Intent(MvCarDetailActivity.this, CheckIdentityActivity.class);
                                                intent.putExtra("guid", mvCarDetailBean.getGuid().get());
                                                intent.putExtra("ownersId", mvDeleteCarBean.getOwnersId());
                                                intent.putExtra("vin", mvDeleteCarBean.getVin());
                                                intent.putExtra("identification", mvDeleteCarBean.getIdentification());
                                                intent.putExtra("isDefaultCar", MvUtils.nullSafe(mvCarDetailBean.getCarPreferred().get()));
                                                startActivity(intent);
                                            }
                                        }
                                    }, "H1_VEHICLE_MESSAGE_DELETE_CONFIRM");
                                } else if ("0H1810".equals(mvDeleteCarBean.getCode())) {
                                    DialogHint.showDialogMV(MvCarDetailActivity.this, null, MvUtils.nullSafe(mvDeleteCarBean.getOrderValidateResults()));
                                } else {
                                    DialogHint.showDialogMVError(MvCarDetailActivity.this, null, MvUtils.nullSafe(mvDeleteCarBean.getCode()));
                                }
                            } else {
                                DialogHint.showDialogMVError(MvCarDetailActivity.this, null, "E99999");
                            }
                        }
                    });
                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor returns no data, leaving every flag as it was before.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // 车牌号修改页面返回
                    if (data.getStringExtra("licensePlate") != null) {
                        carRegNo = data.getStringExtra("licensePlate");// 车牌号
                        // The returned plate is compared with the text currently shown. Equal
                        // leaves the flag false; different sets it and displays the new plate.
                        // E.g. shown "A12345", editor returns "B67890": flag true, text updated.
                        if (carRegNo.equals(viewDataBind.textMvCardetailLicenseplatenum.getText().toString())) {
                            isLicensePlateChange = false;
                        } else {
                            isLicensePlateChange = true;
                            viewDataBind.textMvCardetailLicenseplatenum.setText(carRegNo);
                        }
                    }
                    break;
                case 2:
                    if (data.getStringExtra("inspectTime") != null) {
                        inspectionDate = data.getStringExtra("inspectTime");// 年检时间
                        // Same comparison as the plate, applied to the displayed inspection date.
                        if(inspectionDate.equals(viewDataBind.textMvCardetailInspecttime.getText().toString())){
                            isInspectTimeChange = false;
                        }else{
                            isInspectTimeChange = true;
                            viewDataBind.textMvCardetailInspecttime.setText(inspectionDate);
                        }
                    }
                    break;
                case 3:
                    if (data.getStringExtra("insuranceTime") != null) {
                        insuranceDate = data.getStringExtra("insuranceTime");// 保险时间
                        // Same comparison as the plate, applied to the displayed insurance date.
                        if(insuranceDate.equals(viewDataBind.textMvCardetailInsurancetime.getText().toString())){
                            isInsuranceTimeChange = false;
                        }else{
                            isInsuranceTimeChange = true;
                            viewDataBind.textMvCardetailInsurancetime.setText(insuranceDate);
                        }
                    }
                    break;
            }

        }
        // 切换保存栏
        if (isInsuranceTimeChange || isInspectTimeChange || isLicensePlateChange) {
            viewDataBind.textCardetailSet.setVisibility(View.GONE);
            viewDataBind.textMvCardetailAuthorize.setVisibility(View.GONE);
            viewDataBind.textMvCardetailDeletecar.setVisibility(View.GONE);
            viewDataBind.linearCardetailSave.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key always finishes at once, without the unsaved-edit revert that the
        // on-screen back image performs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
