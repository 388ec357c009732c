package com.quariria.dk.activity.friend.info;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.databinding.ActivityApplyFriendInfoLayoutBinding;
import com.quariria.dk.http.request.friend.FriendApplyStatus;
import com.quariria.dk.http.response.RoleType;
import com.quariria.dk.http.response.friends.ApplyBean;
import com.quariria.dk.http.response.friends.FriendInfoBean;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.TToast;

public class DKApplyFriendInfoActivity extends DKPluginBaseActivity<ActivityApplyFriendInfoLayoutBinding, ApplyFriendInfoViewModel> {
    FriendInfoBean mFriendInfoBean;
    int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_friend_info_layout;
    }

    @Override
    public void initData() {
        viewModel.setTitle(getString(R.string.friend_info));
        Bundle bundle = getIntent().getExtras();
        // The same extra is read twice: the view model's copy drives the lookup and status checks,
        // while the local copy only feeds the layout binding.
        viewModel.friendInfoBean = (ApplyBean) bundle.getSerializable("dk_friendBean");
        final ApplyBean applyBean = (ApplyBean) getIntent().getSerializableExtra("dk_friendBean");
        if (null != applyBean) {
            dataBinding.setApplyBean(applyBean);
        }
        // Without an apply record there is nothing to look up, so the screen reports the error and
        // closes instead of staying blank.
        if (null != viewModel.friendInfoBean) {
            viewModel.findFriend(viewModel.friendInfoBean);
        } else {
            QuaririaPluginDialogUtils.showMsg(this,"User Phone is Null!");
            finish();
        }
    }

    @Override
    public void initObservable() {
        viewModel.updateRemark.observe(this, code -> {
            if (0 == code) {
                dataBinding.userNameTv.setText(viewModel.getRemark());
            } else {
                Toast.makeText(this, DkElcAppErrorCode.getErrorCodeDes(code), Toast.LENGTH_LONG).show();
            }
        });
        viewModel.changeFriendToFamily.observe(this, code -> {
            // On success the switch shows family; on failure it is unchecked again, back to the
            // friend state it had before the toggle.
            dataBinding.switch1.setChecked(0 == code);
            QuaririaPluginDialogUtils.setLoadingState(this, false);
            if (code != 0) {
                TToast.show(this, DkElcAppErrorCode.getErrorCodeDes(code));
            } else {
                TToast.show(this, "设置成功");
                // The stored role is kept in step so the next toggle in changeSwitch picks the
                // opposite conversion.
                if (null != mFriendInfoBean) {
                    mFriendInfoBean.setRoleType(RoleType.FAMILY.getType());
                }
            }
        });
        viewModel.changeFamilyToFriend.observe(this, code -> {
            QuaririaPluginDialogUtils.setLoadingState(this, false);
            // This mirrors changeFriendToFamily: the switch stays checked (family) on failure and
            // is unchecked on success.
            dataBinding.switch1.setChecked(code != 0);
            if (code != 0) {
                TToast.show(this, DkElcAppErrorCode.getErrorCodeDes(code));
            } else {
                TToast.show(this, "设置成功");
                if (null != mFriendInfoBean) {
                    mFriendInfoBean.setRoleType(RoleType.FRIEND.getType());
                }
            }
        });
        viewModel.confirmApply.observe(this, code -> {
            QuaririaPluginDialogUtils.setLoadingState(this, false);
            if (code == 0) {
                // The type is set just before the request, 0 by addToFriend (agree) and 1 by
                // refuse, so the toast matches the action taken.
                if (type == 0) {
                    Toast.makeText(this, getString(R.string.apply_add_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.refused), Toast.LENGTH_SHORT).show();
                }
                finish();
            } else {
                Toast.makeText(this, DkElcAppErrorCode.getErrorCodeDes(code), Toast.LENGTH_SHORT).show();
            }
        });
        viewModel.removeFriend.observe(this, code -> {
            QuaririaPluginDialogUtils.setLoadingState(this, false);
            if (code == 0) {
                Toast.makeText(this, getString(R.string.remove_friend_success), Toast.LENGTH_SHORT).show();
                finish();
            } else if (code == 501302) {
                QuaririaPluginDialogUtils.showAppDialog(this, getString(R.string.have_key_warn_will_valid), getString(R.string.dialog_know), false, cancel -> {

                });
            } else if (code == 501303) {
                QuaririaPluginDialogUtils.showAppDialog(this, getString(R.string.have_key_warn_valid), getString(R.string.dialog_know), false, cancel -> {

                });
            } else {
                Toast.makeText(this, DkElcAppErrorCode.getErrorCodeDes(code), Toast.LENGTH_SHORT).show();
            }
        });
        viewModel.friendInfoBeanMutableLiveData.observe(this, friendInfoBean ->  {
            // A failed lookup is reported with error 3003 and the screen closes.
            if (null == friendInfoBean) {
                TToast.show(DKApplyFriendInfoActivity.this,DkElcAppErrorCode.getErrorCodeDes(3003));
                finish();
                return;
            }
            mFriendInfoBean = friendInfoBean;
            dataBinding.switch1.setChecked(friendInfoBean.getRoleType() == RoleType.FAMILY.getType());
            final String nameRemark = friendInfoBean.getRemark();
            final String userPhone = friendInfoBean.getPhoneNo();
            final String userHeader = friendInfoBean.getAvatarUrl();
            // Notice and status come from the apply record passed in, not from the looked-up
            // friend info.
            final String notice = viewModel.friendInfoBean.getNotice();
            // An empty remark falls back to the user name.
            dataBinding.userNameTv.setText(!QuaririaPluginTextUtils.isNotEmpty(nameRemark) ? friendInfoBean.getUserName() : nameRemark);
            dataBinding.userPhoneTv.setText(!QuaririaPluginTextUtils.isNotEmpty(userPhone) ? "" : userPhone);
            dataBinding.noticeEt.setText(!QuaririaPluginTextUtils.isNotEmpty(notice) ? "" : notice);
            Glide.with(DKApplyFriendInfoActivity.this).load(userHeader).placeholder(R.mipmap.ic_default_header).into(dataBinding.userHeader);
            // Timed-out and refused applications get a disabled button. An accepted one turns the
            // button into delete, which addToFriend handles.
            if (viewModel.friendInfoBean.getStatus() == FriendApplyStatus.PENDING.getStatus()) {
                dataBinding.confirmBtn.setText(getString(R.string.agree));
            } else if (viewModel.friendInfoBean.getStatus() == FriendApplyStatus.TIMEOUT.getStatus()) {
                dataBinding.confirmBtn.setText(getString(R.string.timeout));
                dataBinding.confirmBtn.setEnabled(false);
            } else if (viewModel.friendInfoBean.getStatus() == FriendApplyStatus.REFUSED.getStatus()) {
                dataBinding.confirmBtn.setText(getString(R.string.refused));
                dataBinding.confirmBtn.setEnabled(false);
            } else if (viewModel.friendInfoBean.getStatus() == FriendApplyStatus.ACCEPTED.getStatus()) {
                dataBinding.confirmBtn.setText(getString(R.string.del_to_friend));
            }
        });
    }

    public void changeSwitch(final View view) {
        if (QuaririaPluginDeviceUtils.isFastClick()) {
            return;
        }
        if (mFriendInfoBean == null) {
            return;
        }
        // When the click fires, the switch already shows its new state, so an unchecked switch
        // means the user is removing family.
        final String message = !dataBinding.switch1.isChecked() ?
                "是否取消家人？" + "\n" + "该家人获得的家人钥匙将被撤销，不可见及不可使用家人可见车辆。" :
                "是否添加为家人？" + "\n" + "该家人将获得所有对家人可见的车辆钥匙，并被授权可使用车辆。";
        QuaririaPluginDialogUtils.showAppDialog(this, message, getString(R.string.tv_confirm_), isCancel -> {
            if (isCancel) {
                // Cancelling reverts the switch to its state before the click.
                dataBinding.switch1.setChecked(!dataBinding.switch1.isChecked());
                return;
            }
            // The direction comes from the stored role, not from the switch. The result observers
            // update that role on success.
            if (mFriendInfoBean.getRoleType() == RoleType.FRIEND.getType()) {
                QuaririaPluginDialogUtils.setLoadingState(this, true);
                viewModel.changeFriendToFamily();
            } else if (mFriendInfoBean.getRoleType() == RoleType.FAMILY.getType()) {
                QuaririaPluginDialogUtils.setLoadingState(this, true);
                viewModel.changeFamilyToFriend();
            }
        });
    }

    public void addToFriend(View view) {
        if (viewModel.friendInfoBean.getStatus() == FriendApplyStatus.ACCEPTED.getStatus()) { //删除好友
            // The warning depends on whether the friend is currently marked as family.
            final String message = !dataBinding.switch1.isChecked() ? getString(R.string.warn_del_to_friend) : getString(R.string.confirm_remove_family);
            QuaririaPluginDialogUtils.showAppDialog(this, message
                    , getString(R.string.tv_delete), isCancel -> {
                        if (!isCancel) {
                            QuaririaPluginDialogUtils.setLoadingState(this, true);
                            viewModel.removeFriend();
                        }
                    });
        } else {
            // Any status other than accepted is treated as agreeing to the application, together
            // with the current family switch state.
            type = 0;
            QuaririaPluginDialogUtils.setLoadingState(this, true);
            viewModel.confirmAddFriendApply(true, dataBinding.switch1.isChecked());
        }
    }

    public void refuse(final View view) {
        type = 1;
        viewModel.confirmAddFriendApply(false, dataBinding.switch1.isChecked());
    }

    public void remark(final View view) {
        showRemarkDialog();
    }



    private void showRemarkDialog() {
        final Dialog dialog = new Dialog(this, R.style.custom_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_remark);
        final TextView confirmView = (TextView) dialog.findViewById(R.id.tv_confirm);
        final TextView cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);
        final ImageView clearView = (ImageView) dialog.findViewById(R.id.clearBtn);
        final EditText remarkEt = (EditText) dialog.findViewById(R.id.remarkEt);
        cancelView.setOnClickListener(v -> dialog.dismiss());
        confirmView.setOnClickListener(v -> {
            final String remark = remarkEt.getText().toString();
            // An empty remark is rejected and the dialog stays open for another try.
            if (QuaririaPluginTextUtils.isEmpty(remark)) {
                Toast.makeText(DKApplyFriendInfoActivity.this, getString(R.string.remark_name_warning), Toast.LENGTH_LONG).show();
                return;
            }
            dialog.dismiss();

            // For an accepted friend the remark is sent to the server and shown by the
            // updateRemark observer. Otherwise it is only kept in the view model and shown at
            // once.
            if (viewModel.friendInfoBean.getStatus() == FriendApplyStatus.ACCEPTED.getStatus()) {
                viewModel.updateRemark(remark);
            } else {
                dataBinding.userNameTv.setText(remark);
                viewModel.setRemark(remark);
            }
        });
        clearView.setOnClickListener(v -> {
            remarkEt.setText("");
        });
        dialog.show();
    }

}
