/*
 * Shows one shared car key, fetched by the role id in the intent, and lets the owner revoke or
 * edit it or the key's recipient return the car. initData starts viewModel.getShareInfo, and the
 * result code arrives on sharedBeanMutableLiveData; code 0 leads to initView, which reads
 * viewModel.sharedBean. Revoking and returning each pass through a confirm dialog and a loading
 * state, then query again on success. Editing starts the update screen with request code 1, and
 * the edited ShareInfoBean comes back through onActivityResult.
 */
package com.quariria.dk.activity.key;

import android.content.Intent;
import android.view.View;

import cn.com.digikey.skc.DSPSDKSecureKeyManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.activity.share.ShareUtils;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.databinding.ActivityKeyInfoLayoutBinding;
import com.quariria.dk.factory.AccessTokenLiveData;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.response.DKUserBean;
import com.quariria.dk.http.response.KeyStatus;
import com.quariria.dk.http.response.share.ShareInfoBean;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.QuaririaPluginSPUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.TToast;

public class QuaririaDkKeyInfoActivity extends DKPluginBaseActivity<ActivityKeyInfoLayoutBinding, KeyInfoViewModel> {
    /**
     * Read once from the "dk_roleId" extra and reused for every query after a revoke, return or
     * update; when it is empty, initData and onActivityResult send no query.
     */
    String roleId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_key_info_layout;
    }

    @Override
    public void initData() {
        roleId = getIntent().getStringExtra("dk_roleId");
        // Without a role id no query is sent, so initView is not reached and only the title is
        // set.
        if (QuaririaPluginTextUtils.isNotEmpty(roleId)) {
            QuaririaPluginDialogUtils.setLoadingState(this, true);
            viewModel.getShareInfo(roleId);
        }
        viewModel.setTitle(getString(R.string.title_key_info));
    }

    /**
     * Runs each time a share-info query reports code 0, so it rebuilds the whole screen from
     * viewModel.sharedBean and its getLuk() permissions.
     */
    private void initView() {
        // Clearing first matters because initView reruns after every query; otherwise the
        // permissions would be appended twice.
        if (viewModel.permissions.size() > 0) {
            viewModel.permissions.clear();
        }
        viewModel.permissions.addAll(viewModel.sharedBean.getLuk().getPermission());
        viewModel.setVin(viewModel.sharedBean.getVinNo());
        viewModel.setTitle(getString(R.string.title_key_info));
        dataBinding.setVehicleBean(viewModel.sharedBean);
        // An absent "dk_keyinfo_source" extra or a value of 0 labels the person as the share
        // target; any other value labels them as the sharer.
        if (getIntent().getIntExtra("dk_keyinfo_source", 0) == 0) {
            dataBinding.shareToTv.setText(getString(R.string.share_to));
        } else {
            dataBinding.shareToTv.setText(getString(R.string.share_man));
        }
        Glide.with(this).load(viewModel.sharedBean.getAvatar()).placeholder(R.mipmap.ic_default_header).into(dataBinding.userHeader);
        dataBinding.setKeyStatus(ShareUtils.getKeyStatusDesc(QuaririaDkKeyInfoActivity.this, viewModel.sharedBean.getKeyStatus()));
        //钥匙有效时按身份显示操作按钮，否则全部隐藏
        if (viewModel.sharedBean.getKeyStatus() <= KeyStatus.VALID.getStatus()) {
            //判断是车主还是授权人，车主显示撤销和修改按钮，授权人显示【过期并还车】
            DKUserBean user = AccessTokenLiveData.getInstance().getValue();
            // Buttons depend on whether the key's owner id equals the current user's id. The owner
            // gets revoke and update, and anyone else gets only the return-car button.
            Gson gson = new Gson();
            // When AccessTokenLiveData holds no user, the user saved under "quariria_elc_dk_user" is
            // parsed instead.
            if (user == null) {
                user = gson.fromJson(QuaririaPluginSPUtils.getIns(this).getValue("quariria_elc_dk_user"), DKUserBean.class);
            }
            if (viewModel.sharedBean.getOwnerId().equals(user.getUserId())) {
                dataBinding.overUseBtn.setVisibility(View.GONE);
                dataBinding.revocationBtn.setVisibility(View.VISIBLE);
                dataBinding.updateBtn.setVisibility(View.VISIBLE);
            } else {
                dataBinding.revocationBtn.setVisibility(View.GONE);

                dataBinding.updateBtn.setVisibility(View.GONE);
                dataBinding.bottomLine.setVisibility(View.GONE);
                dataBinding.overUseBtn.setVisibility(View.VISIBLE);
            }
        } else {
            dataBinding.overUseBtn.setVisibility(View.GONE);
            dataBinding.revocationBtn.setVisibility(View.GONE);

            dataBinding.updateBtn.setVisibility(View.GONE);
            dataBinding.bottomLine.setVisibility(View.GONE);
        }

    }

    /**
     * Debounced by isFastClick. It passes false where the update screen passes true, and its
     * callback drops the selection, so nothing chosen here is kept. Without a sharedBean the vmi
     * number is "".
     */
    public void selectPermissions(View view) {
        if (QuaririaPluginDeviceUtils.isFastClick()) {
            return;
        }
        DkLogUtils.d(KeyInfoViewModel.class, "当前权限列表：" + new Gson().toJson(viewModel.permissions));
        QuaririaPluginDialogUtils.showSelectPermissionsDialog(this, viewModel.permissions, viewModel.sharedBean == null ? "" : viewModel.sharedBean.getVmiNo(), false, selectItems -> {

        });
    }

    @Override
    public void initObservable() {
        // Registers the return-car observer alongside the revoke and share-info observers below.
        initReturnVehicle();
        /*作废有限钥匙*/
        viewModel.deactiveLiveData.observeForever(o -> {
            // Loading is cleared before branching, so it ends on both success and failure.
            QuaririaPluginDialogUtils.setLoadingState(QuaririaDkKeyInfoActivity.this, false);

            if (o == 0) {
                /*作废成功*/
                TToast.show(QuaririaDkKeyInfoActivity.this, getString(R.string.revocation_success));
                /*重新查询状态*/
                viewModel.getShareInfo(roleId);
            } else {
                /*作废失败*/
                TToast.show(QuaririaDkKeyInfoActivity.this, getString(R.string.revocation_fail) + DkElcAppErrorCode.getErrorCodeDes(o));
            }
        });
        // Every getShareInfo result lands here, including the queries repeated after revoking,
        // returning or updating.
        viewModel.sharedBeanMutableLiveData.observeForever(o -> {
            QuaririaPluginDialogUtils.setLoadingState(QuaririaDkKeyInfoActivity.this, false);
            if (o == 0) {
                /*初始化数据*/
                initView();
            } else {
                // A failure shows the error text for the code, and the dialog callback finishes
                // the activity whatever isClicked is.
                QuaririaPluginDialogUtils.showAppDialog(QuaririaDkKeyInfoActivity.this, DkElcAppErrorCode.getErrorCodeDes(o),
                        getString(R.string.dialog_know), false, isClicked -> finish());
            }
        });
    }

    /**
     * Passes the current bean under "dk_shareBean". Request code 1 is the one onActivityResult
     * matches.
     */
    public void updateKey(View view) {
        //更新钥匙
        Intent intent = new Intent(this, QuaririaDkKeyUpdateActivity.class);
        intent.putExtra("dk_shareBean", viewModel.sharedBean);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold: RESULT_OK, request code 1 and non-null data.
        if (resultCode == RESULT_OK && requestCode == 1 && null != data) {
            /*获取更新后的数据*/
            ShareInfoBean bean = (ShareInfoBean) data.getSerializableExtra("dk_shareBean");
            if (bean != null) {
                // The returned bean is bound at once, so the edited times show before the repeated
                // query answers.
                viewModel.sharedBean = bean;
                dataBinding.setVehicleBean(viewModel.sharedBean);
                /*重新查询状态*/
                if (QuaririaPluginTextUtils.isNotEmpty(roleId)) {
                    QuaririaPluginDialogUtils.setLoadingState(this, true);
                    viewModel.getShareInfo(roleId);
                }
            }
        }
    }

    /**
     * The dialog text uses the nick name and phone number. The revoke request is sent only when
     * the callback's flag is false, and its code arrives on deactiveLiveData.
     */
    public void revocationKey(View view) {
        //撤销钥匙
        QuaririaPluginDialogUtils.showAppDialog(QuaririaDkKeyInfoActivity.this, getString(R.string.warn_key_revocation, viewModel.sharedBean.getNickName(), viewModel.sharedBean.getPhoneNo()),
                getString(R.string.revocation_btn), isClicked -> {
                    if (!isClicked) {
                        QuaririaPluginDialogUtils.setLoadingState(this, true);
                        viewModel.deactiveLimitedKey();
                    }
                });
    }

    /**
     * Works the same way as revocation, but its result arrives on the returnVehicle observer.
     */
    public void overUseCar(View view) {
        //过期并还车
        QuaririaPluginDialogUtils.showAppDialog(QuaririaDkKeyInfoActivity.this, getString(R.string.dialog_msg_revocation),
                getString(R.string.tv_return_car), isClicked -> {
                    if (!isClicked) {
                        QuaririaPluginDialogUtils.setLoadingState(this, true);
                        viewModel.returnVehicle();
                    }
                });
    }


    private void initReturnVehicle() {
        viewModel.returnVehicle.observeForever(o -> {
            QuaririaPluginDialogUtils.setLoadingState(QuaririaDkKeyInfoActivity.this, false);
            // The analytics event is logged with the code before branching, so successes and
            // failures are both recorded.
            DKPAnalysisEvent.baseEvent("001005001", o);
            if (o == 0) {
                /*还车成功*/
                /*断开车辆连接*/
                VehicleBean vehicleBean = VehicleLiveData.getInstance().getValue();
                if (vehicleBean != null) {
                    // Disconnects only when the current vehicle from VehicleLiveData exists and
                    // its ECU reports connection status 0.
                    if (DSPSDKSecureKeyManager.getInstance().getVehicleConnectionStatus(vehicleBean.getEcuId()) == 0) {
                        DSPSDKSecureKeyManager.getInstance().disconnectVehicle(vehicleBean.getEcuId());
                    }
                }
                //重新查询当前状态
                viewModel.getShareInfo(roleId);
            } else {
                // A failure shows a fixed message and sends no new query.
                QuaririaPluginDialogUtils.showMsgLong(QuaririaDkKeyInfoActivity.this, "还车失败");
            }
        });
    }
}
