/*
 * Shows one contact's profile and lets the user add or delete them, switch them between friend and
 * family, or set a remark. The contact is looked up by the phone number passed in the launching
 * intent. initData starts that lookup in FriendInfoViewModel. The result comes back through
 * friendInfoLiveData, whose observer stores it on the view model and calls initView to fill the
 * screen. Each click handler starts a network call through the view model, and that call's result
 * code arrives on its own LiveData, where an observer here clears the loading state and reports
 * success (code 0) or the error description.
 */
package com.quariria.dk.activity.friend.info;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.databinding.ActivityFriendInfoLayoutBinding;
import com.quariria.dk.factory.AccessTokenLiveData;
import com.quariria.dk.http.request.friend.FriendApplyStatus;
import com.quariria.dk.http.response.DKUserBean;
import com.quariria.dk.http.response.RoleType;
import com.quariria.dk.http.response.friends.ApplyBean;
import com.quariria.dk.http.response.friends.FriendInfoBean;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.QuaririaPluginSPUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.TToast;

public class DKFriendInfoActivity extends DKPluginBaseActivity<ActivityFriendInfoLayoutBinding, FriendInfoViewModel> {
    /**
     * Optional friend-application record from the intent; when present, a refused or timed-out
     * status replaces the action button with a disabled label.
     */
    ApplyBean applyBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_info_layout;
    }

    @Override
    public void initData() {
        viewModel.setTitle(getString(R.string.friend_info));
        // The phone number must be on the view model before findFriend runs, because it is sent as
        // the lookup key.
        viewModel.phoneNo = getIntent().getStringExtra("dkPhoneNo");
        applyBean = (ApplyBean) getIntent().getSerializableExtra("dk_friendBean");
        if (applyBean != null) {
            // Binding the record lets addToFriend read its status back later through
            // dataBinding.getApplyBean().
            dataBinding.setApplyBean(applyBean);
        }
        // Without a phone number there is nothing to look up, so a message is shown and the screen
        // closes at once.
        if (QuaririaPluginTextUtils.isNotEmpty(viewModel.phoneNo)) {
            viewModel.findFriend();
        } else {
            QuaririaPluginDialogUtils.showMsg(DKFriendInfoActivity.this, getString(R.string.friend_not_found));
            finish();
        }

    }

    private void initView() {
        // A failed or unsuccessful lookup posts null, so the screen keeps its empty layout instead
        // of failing on the missing bean.
        if (viewModel.friendInfoBean == null) {
            return;
        }
        String userName = viewModel.friendInfoBean.getUserName();
        String remarkStr = viewModel.friendInfoBean.getRemark();
        String phoneNo = viewModel.friendInfoBean.getPhoneNo();
        String avatarUrl = viewModel.friendInfoBean.getAvatarUrl();
        // A non-empty remark takes precedence over the user name, e.g. remark "Dad" with user name
        // "Li" shows "Dad".
        dataBinding.userNameTv.setText(QuaririaPluginTextUtils.isNotEmpty(remarkStr) ? remarkStr : userName);
        dataBinding.userPhoneTv.setText(QuaririaPluginTextUtils.isNotEmpty(phoneNo) ? phoneNo : "");
        if (isFinishing()) {
            return;
        }
        // Glide is bound to the application context rather than this activity, and is skipped
        // entirely once the activity is finishing.
        Glide.with(getApplicationContext()).load(avatarUrl).placeholder(R.mipmap.ic_default_header).into(dataBinding.userHeader);
        // 家人还是朋友
        dataBinding.switch1.setChecked(viewModel.friendInfoBean.getRoleType() == RoleType.FAMILY.getType());
        // 备注信息
        if (viewModel.friendInfoBean.getRoleType() == 0) {
            // Role type 0 is treated as "not yet related". The default notice then uses the
            // current user's name, read from the in-memory token data, or else from the JSON
            // stored under "quariria_elc_dk_user". If neither gives a user, the notice is left as it
            // was.
            DKUserBean dkUserBean = AccessTokenLiveData.getInstance().getValue();
            if (dkUserBean == null) {
                Gson gson = new Gson();
                dkUserBean = gson.fromJson(QuaririaPluginSPUtils.getIns(DKFriendInfoActivity.this).getValue("quariria_elc_dk_user"), DKUserBean.class);
            }
            if (dkUserBean != null) {
                dataBinding.noticeEt.setText(getString(R.string.add_remark_default,dkUserBean.getUserName()));
            }
        } else {
            // For an existing friend or family member the notice is prefilled with the contact's
            // own name, though the field is disabled for them further down.
            dataBinding.noticeEt.setText(getString(R.string.add_remark_default,viewModel.friendInfoBean.getUserName()));
        }

        // A refused or timed-out application locks the button with greyed text. Any other status,
        // or no record at all, falls back to the same add-or-delete choice based on role type.
        if(applyBean != null){
            if(applyBean.getStatus() == FriendApplyStatus.REFUSED.getStatus()){
                dataBinding.findBtn.setText(getString(R.string.refused));
                dataBinding.findBtn.setEnabled(false);
                dataBinding.findBtn.setTextColor(ContextCompat.getColor(DKFriendInfoActivity.this,R.color.B8BEC3));
            }else if(applyBean.getStatus() == FriendApplyStatus.TIMEOUT.getStatus()){
                dataBinding.findBtn.setText(getString(R.string.time_out));
                dataBinding.findBtn.setEnabled(false);
                dataBinding.findBtn.setTextColor(ContextCompat.getColor(DKFriendInfoActivity.this,R.color.B8BEC3));
            } else{
                if (viewModel.friendInfoBean.getRoleType() == 0) {
                    dataBinding.findBtn.setText(getString(R.string.add_to_friend));
                } else {
                    dataBinding.findBtn.setText(getString(R.string.del_to_friend));
                }
            }
        } else {
            if (viewModel.friendInfoBean.getRoleType() == 0) {
                dataBinding.findBtn.setText(getString(R.string.add_to_friend));
            } else {
                dataBinding.findBtn.setText(getString(R.string.del_to_friend));
            }
        }
        // The notice is editable only for an unrelated user (role type 0), since only the add
        // request sends it.
        dataBinding.noticeEt.setEnabled(viewModel.friendInfoBean.getRoleType() == 0);
        dataBinding.setViewModel(viewModel);
    }

    @Override
    public void initObservable() {
        // Each fetch result replaces the shared friendInfoBean, which every later request reads
        // its user id from, and then redraws the screen.
        viewModel.friendInfoLiveData.observe(this, new Observer<FriendInfoBean>() {
            @Override
            public void onChanged(FriendInfoBean friendInfoBean) {
                viewModel.friendInfoBean = friendInfoBean;
                initView();
            }
        });
        // 重命名
        viewModel.updateRemark.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // On success the name shows the remark held by the view model, which updateRemark
                // stores when the reply arrives.
                if (status == 0) {
                    dataBinding.userNameTv.setText(viewModel.getRemark());
                } else {
                    Toast.makeText(DKFriendInfoActivity.this, DkElcAppErrorCode.getErrorCodeDes(status), Toast.LENGTH_LONG).show();
                }
            }
        });
        // 朋友转家人
        viewModel.changeFriendToFamily.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // Success leaves the switch on family; failure turns it back off.
                dataBinding.switch1.setChecked(status == 0);
                QuaririaPluginDialogUtils.setLoadingState(DKFriendInfoActivity.this, false);
                if (status != 0) {
                    TToast.show(DKFriendInfoActivity.this, DkElcAppErrorCode.getErrorCodeDes(status));
                } else {
                    // The cached role is updated so the next toggle and the delete prompt take the
                    // family branch.
                    viewModel.friendInfoBean.setRoleType(RoleType.FAMILY.getType());
                    TToast.show(DKFriendInfoActivity.this, "设置成功");
                }

            }
        });
        // 家人转朋友
        viewModel.changeFamilyToFriend.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // This mirrors the case above: failure keeps the switch on family, and success
                // leaves it off.
                dataBinding.switch1.setChecked(status != 0);
                QuaririaPluginDialogUtils.setLoadingState(DKFriendInfoActivity.this, false);
                if (status != 0) {
                    TToast.show(DKFriendInfoActivity.this, DkElcAppErrorCode.getErrorCodeDes(status));
                } else {
                    // Now a friend, so the next toggle calls changeFriendToFamily and a delete
                    // uses the friend prompt.
                    viewModel.friendInfoBean.setRoleType(RoleType.FRIEND.getType());
                    TToast.show(DKFriendInfoActivity.this, "设置成功");
                }
            }
        });

        // 添加朋友
        viewModel.addToFriend.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                QuaririaPluginDialogUtils.setLoadingState(DKFriendInfoActivity.this, false);
                // The raw status code goes to analytics before either outcome is handled.
                DKPAnalysisEvent.baseEvent("001012001", status);
                if (status == 0) {
                    Toast.makeText(DKFriendInfoActivity.this, getString(R.string.apply_friend_success), Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the caller that an application was sent, and the screen then
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(DKFriendInfoActivity.this, DkElcAppErrorCode.getErrorCodeDes(status), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 删除朋友
        viewModel.removeFriend.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                QuaririaPluginDialogUtils.setLoadingState(DKFriendInfoActivity.this, false);
                if (status == 0) {
                    // The success message depends on the cached role, as last set by the lookup or
                    // a confirmed switch change.
                    if(viewModel.friendInfoBean.getRoleType() == RoleType.FAMILY.getType()){
                        Toast.makeText(DKFriendInfoActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(DKFriendInfoActivity.this, getString(R.string.remove_friend_success), Toast.LENGTH_SHORT).show();
                    }
                    finish();
                } else if (status == 501302) {
                    QuaririaPluginDialogUtils.showAppDialog(DKFriendInfoActivity.this, getString(R.string.have_key_warn_will_valid), getString(R.string.dialog_know), false, aBoolean -> {
                    });
                } else if (status == 501303) {
                    QuaririaPluginDialogUtils.showAppDialog(DKFriendInfoActivity.this, getString(R.string.have_key_warn_valid), getString(R.string.dialog_know), false, aBoolean -> {
                    });
                } else {
                    Toast.makeText(DKFriendInfoActivity.this, DkElcAppErrorCode.getErrorCodeDes(status), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    public void changeSwitch(View view) {
        // Rapid repeat taps are ignored, and nothing happens before the contact has loaded.
        if (QuaririaPluginDeviceUtils.isFastClick()) {
            return;
        }
        if (viewModel.friendInfoBean == null) {
            return;
        }
        // The switch's current state picks the prompt: checked asks whether to make the contact
        // family, unchecked asks whether to revoke family.
        QuaririaPluginDialogUtils.showAppDialog(DKFriendInfoActivity.this,
                dataBinding.switch1.isChecked() ? "是否添加为家人？\n该家人将获得所有对家人可见的车辆钥匙，并被授权可使用车辆。" : "是否取消家人？\n该家人获得的家人钥匙将被撤销，不可见及不可使用家人可见车辆。",
                getString(R.string.tv_confirm_), isCancel -> {
                    if (isCancel) {
                        // Cancelling flips the switch back, undoing the toggle the prompt was
                        // about.
                        dataBinding.switch1.setChecked(!dataBinding.switch1.isChecked());
                    } else {
                        // Only a friend or family member is changed on the server. For an
                        // unrelated user the switch is just a choice that addToFriend later sends
                        // as the requested role, so only an analytics event with the switch state
                        // is logged.
                        if (viewModel.friendInfoBean.getRoleType() == RoleType.FRIEND.getType()) {
                            QuaririaPluginDialogUtils.setLoadingState(DKFriendInfoActivity.this, true);
                            viewModel.changeFriendToFamily();
                        } else if (viewModel.friendInfoBean.getRoleType() == RoleType.FAMILY.getType()) {
                            QuaririaPluginDialogUtils.setLoadingState(DKFriendInfoActivity.this, true);
                            viewModel.changeFamilyToFriend();
                        } else {
                            DKPAnalysisEvent.eventSendToFamily("001014002", dataBinding.switch1.isChecked() ? 1 : 0, 0);
                        }
                    }
                });
    }

    public void addToFriend(View view) {
        if (QuaririaPluginDeviceUtils.isFastClick()) {
            return;
        }
        // While the bound application is timed out, the button does nothing.
        if(dataBinding.getApplyBean() != null
                && dataBinding.getApplyBean().getStatus() == FriendApplyStatus.TIMEOUT.getStatus()){
            return;
        }
        if (viewModel.friendInfoBean == null) {
            return;
        }
        // Friends and family both go through a confirmation dialog and the same removeFriend call;
        // only the prompt text differs.
        if (viewModel.friendInfoBean.getRoleType() == RoleType.FRIEND.getType()) {
            QuaririaPluginDialogUtils.showAppDialog(DKFriendInfoActivity.this, getString(R.string.confirm_remove_friend), getString(R.string.tv_delete), isCancel -> {
                if (!isCancel) {
                    QuaririaPluginDialogUtils.setLoadingState(DKFriendInfoActivity.this, true);
                    viewModel.removeFriend();
                }
            });
        } else if (viewModel.friendInfoBean.getRoleType() == RoleType.FAMILY.getType()) {
            QuaririaPluginDialogUtils.showAppDialog(DKFriendInfoActivity.this, getString(R.string.confirm_remove_family), getString(R.string.tv_delete), isCancel -> {
                if (!isCancel) {
                    QuaririaPluginDialogUtils.setLoadingState(DKFriendInfoActivity.this, true);
                    viewModel.removeFriend();
                }
            });
        } else {
            // Otherwise an add request is sent with the notice text and a role taken from the
            // switch, e.g. switch on sends RoleType.FAMILY's type, switch off sends
            // RoleType.FRIEND's.
            QuaririaPluginDialogUtils.setLoadingState(DKFriendInfoActivity.this, true);
            viewModel.addToFriend(dataBinding.noticeEt.getText().toString(), dataBinding.switch1.isChecked() ? RoleType.FAMILY.getType() : RoleType.FRIEND.getType());
        }
    }

    public void remark(View view) {
        showRemarkDialog();
    }

    private void showRemarkDialog() {
        // A titleless dialog is built each time this opens; because outside touches are ignored,
        // only its buttons close it.
        Dialog cancelDialog = new Dialog(DKFriendInfoActivity.this, R.style.custom_dialog_style);
        cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelDialog.setContentView(R.layout.dialog_remark);
        TextView tvConfirm = cancelDialog.findViewById(R.id.tv_confirm);
        TextView tvCancel = cancelDialog.findViewById(R.id.tv_cancel);
        ImageView clearBtn = cancelDialog.findViewById(R.id.clearBtn);
        EditText remarkEt = cancelDialog.findViewById(R.id.remarkEt);
        // 取消
        tvCancel.setOnClickListener(v -> cancelDialog.dismiss());
        // 确定
        tvConfirm.setOnClickListener(v -> {
            String remark = remarkEt.getText().toString();
            // An empty remark shows a warning and logs analytics value 1, leaving the dialog open
            // so the user can enter one.
            if (QuaririaPluginTextUtils.isEmpty(remark)) {
                Toast.makeText(DKFriendInfoActivity.this, getString(R.string.remark_name_warning), Toast.LENGTH_LONG).show();
                DKPAnalysisEvent.baseEvent("001014001", 1);
                return;
            }
            DKPAnalysisEvent.baseEvent("001014001", 0);
            cancelDialog.dismiss();
            // The dialog is already closed at this point, so if no contact is loaded the entered
            // remark is dropped.
            if (viewModel.friendInfoBean == null) {
                return;
            }
            // For any role other than OWNER the remark is saved on the server and shown once
            // updateRemark reports code 0. For OWNER it is only shown and kept in the view model,
            // whose remark field addToFriend sends with its request.
            if (viewModel.friendInfoBean.getRoleType() != RoleType.OWNER.getType()) {
                viewModel.updateRemark(remark);
            } else {
                dataBinding.userNameTv.setText(remark);
                viewModel.setRemark(remark);
            }
        });

        clearBtn.setOnClickListener(v -> {
            remarkEt.setText("");
        });

        cancelDialog.setCanceledOnTouchOutside(false);

        cancelDialog.show();
    }

}
