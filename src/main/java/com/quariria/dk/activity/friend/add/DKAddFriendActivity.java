/*
 * Screen for adding a friend by a phone number that is typed in or picked from contacts.
 * findFriendRequest hands the trimmed number to AddFriendViewModel, and the observer registered in
 * initObservable opens the friend info screen on a match or shows a warning otherwise. Picking a
 * contact goes through a READ_CONTACTS permission check and then ContactListActivity, whose result
 * fills the number field. Request codes 1 (contact list), 2 (friend info) and 10 (permission) link
 * each start to its handler in onActivityResult or onRequestPermissionsResult.
 */
package com.quariria.dk.activity.friend.add;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.activity.friend.contact.ContactBean;
import com.quariria.dk.activity.friend.contact.ContactListActivity;
import com.quariria.dk.activity.friend.info.DKFriendInfoActivity;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.databinding.ActivityAddFriendLayoutBinding;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.TToast;

public class DKAddFriendActivity extends DKPluginBaseActivity<ActivityAddFriendLayoutBinding, AddFriendViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friend_layout;
    }

    @Override
    public void initData() {
        viewModel.setTitle(getString(R.string.friends_add_tv));
    }

    @Override
    public void initObservable() {
        observableFriendInfo();
    }

    public void selectContact(View view) {
        PermissionContact();
        // This event fires on every tap, whether or not the permission is granted.
        DKPAnalysisEvent.baseEvent("001013001",0);
    }

    public void clearInput(View view) {
        dataBinding.phoneEt.setText("");
    }

    public void findFriendRequest(View view) {
        // The number is trimmed but not validated, so an empty string is still sent, and the
        // observer handles the result.
        String phoneNo = dataBinding.phoneEt.getText().toString().trim();
        viewModel.findFriend(phoneNo);
    }

    private void observableFriendInfo() {
        // observeForever is not bound to this activity's lifecycle, so the observer also runs
        // while the screen is stopped.
        viewModel.friendInfoBeanMutableLiveData.observeForever(friendBean -> {
            if (friendBean != null) {
                Bundle bundle = new Bundle();
                bundle.putString("dkPhoneNo",friendBean.getPhoneNo());

                Intent dkFriendInfo = new Intent(DKAddFriendActivity.this,
                        DKFriendInfoActivity.class);
                dkFriendInfo.putExtras(bundle);
                // Request code 2 lets onActivityResult clear the input once the info screen
                // returns RESULT_OK.
                startActivityForResult(dkFriendInfo,2);
            }else {
                TToast.show(DKAddFriendActivity.this,getString(R.string.add_friend_warning));

                // Null covers both a miss and a failed request, so this event logs the fixed code
                // 100001 instead of a server code.
                DKPAnalysisEvent.baseEvent("001012001", 100001);
            }
        });
    }

    private void PermissionContact() {
        // Below API 23 neither branch runs, so the tap produces only the analytics event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if we have read contacts permission
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // Request code 10 must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        10);

            } else {
                gotoContactListActivity();
            }
        }
    }

    private void gotoContactListActivity(){
        Intent contactListActivity = new Intent(DKAddFriendActivity.this,
                ContactListActivity.class);
        startActivityForResult(contactListActivity, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            ContactBean contactBean = (ContactBean) data.getSerializableExtra("contactBean");
            // A contact number is used only if it is non-empty and passes isPhone; otherwise the
            // field keeps its text and a warning is shown.
            if (QuaririaPluginTextUtils.isNotEmpty(contactBean.getPhoneNo())
                    && QuaririaPluginTextUtils.isPhone(contactBean.getPhoneNo())) {
                dataBinding.phoneEt.setText(contactBean.getPhoneNo());
            } else {
                TToast.show(DKAddFriendActivity.this,
                        getString(R.string.warn_phone));
            }
        }else if(requestCode == 2 && resultCode == RESULT_OK){
            dataBinding.phoneEt.setText("");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10) {
            if (verifyPermissions(grantResults)) {
                gotoContactListActivity();

            } else {
                // On denial a dialog explains why, and the user stays on this screen.
                QuaririaPluginDialogUtils
                        .showMsg(
                                DKAddFriendActivity.this,"未允许获取手机通讯录，无法使用此功能。");
            }
        }
    }


    /**
     * Returns true only when at least one result exists and every result is granted; for example,
     * {GRANTED} gives true, while {} or {GRANTED, DENIED} gives false.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
