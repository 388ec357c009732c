/*
 * Chooses which fragment fills fl_user_profile for the logged-in user. If an open state is saved
 * locally for the user's GUID, that state is used. Otherwise a G1016 request runs behind a loading
 * dialog. Open shows UserProfileFragment, and anything else shows GenerateFragment with the
 * reminderActivity flag. The chosen state is saved so later visits skip the request. Every error
 * path shows a dialog whose confirm finishes the screen, and back or any OK child result finishes
 * with RESULT_OK.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.vehicle.bean.UserProfileOpeningStateResult;
import cn.renletor.starlink.vehicle.http.HttpRequest;
import cn.renletor.starlink.vehicle.http.RetrofitManager;
import cn.renletor.starlink.vehicle.ui.profile.generate.GenerateFragment;
import cn.renletor.starlink.vehicle.ui.profile.userprofile.UserProfileFragment;
import cn.renletor.starlink.vehicle.utils.CustomProgress;
import cn.renletor.starlink.vehicle.utils.MessageDialog;
import cn.renletor.starlink.vehicle.utils.VehicleSpHelp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 用户旅程
 */
public class UserProfileActivity extends BaseFragmentActivity {
    /**
     * Read from the formParams bundle; passed only to GenerateFragment.
     */
    private boolean reminderActivity = false;
    /**
     * Created on first use and reused by later loading calls.
     */
    private CustomProgress dialog;
    public MessageDialog messageDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        // A re-created instance skips all of this because its fragment is restored by the fragment
        // manager.
        Bundle params = getIntent().getExtras().getBundle("formParams");
        if(params != null) {
            reminderActivity = params.getBoolean("reminderActivity");
        }

        setUserProfileTabMenuBar(AppMain.getContractForm());

        messageDialog = new MessageDialog(this);
        if (VehicleSpHelp.haveUserProfile(this, AppMain.getGBookUser().getUserGuid())) {//判断有没有本地保存的标识，有的话就不调用接口
            gotoUserProfile(VehicleSpHelp.isOpen(this, AppMain.getGBookUser().getUserGuid()));
        } else {
            getUserProfileOpeningState();
        }
    }

    /**
     * 旅程开通情况
     */
    public void getUserProfileOpeningState() {
        // The loading dialog is dismissed in both callbacks before the alive check, so it never
        // stays up after a reply.
        showLoading();
        RetrofitManager.getApiService()
                .getUserProfileOpeningState(HttpRequest.getCommonParameter(), HttpRequest.requestHeader("G1016"))
                .enqueue(new Callback<UserProfileOpeningStateResult>() {
                    @Override
                    public void onResponse(Call<UserProfileOpeningStateResult> call, Response<UserProfileOpeningStateResult> response) {
                        dismissLoading();
                        // Skips dialogs and fragment changes once the activity is finishing.
                        if (!activityIsAlive()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            UserProfileOpeningStateResult result = response.body();
                            if (result != null && result.getResult() != null) {
                                String resultCode = result.getResult().getCode();
                                // Success is judged on the last three characters. "0G1000" ends in
                                // "000" and opens a fragment. "0G1001" ends in "001" and shows the
                                // message for the full code. A code of three or fewer characters
                                // gets the generic "E99999" message.
                                if (resultCode.length() > 3) {
                                    boolean isSuccess = "000".equals(resultCode.substring(resultCode.length() - 3, resultCode.length()));
                                    if (isSuccess) {
                                        // Only "1" counts as opened; any other value, including
                                        // null, leads to GenerateFragment.
                                        boolean isOpening = "1".equals(result.getIsOpen()) ? true : false;
                                        gotoUserProfile(isOpening);
                                    } else {
                                        messageDialog.showDialog(MessageHelp.getMsgContent(resultCode), new MessageDialog.DialogListener() {
                                            @Override
                                            public void confirmButton() {
                                                finish();
                                            }
                                        });
                                    }
                                } else {
                                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), new MessageDialog.DialogListener() {
                                        @Override
                                        public void confirmButton() {
                                            finish();
                                        }
                                    });
                                }
                            } else {
                                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), new MessageDialog.DialogListener() {
                                    @Override
                                    public void confirmButton() {
                                        finish();
                                    }
                                });
                            }
                        } else {
                            messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), new MessageDialog.DialogListener() {
                                @Override
                                public void confirmButton() {
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<UserProfileOpeningStateResult> call, Throwable t) {
                        dismissLoading();
                        if (!activityIsAlive()) {
                            return;
                        }
                        messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), new MessageDialog.DialogListener() {
                            @Override
                            public void confirmButton() {
                                finish();
                            }
                        });
                    }
                });
    }

    /**
     * Uses add rather than replace, so it must run once per fresh onCreate; both branches save the
     * state under the user's GUID.
     */
    private void gotoUserProfile(boolean isOpen) {
        if (isOpen) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_user_profile, new UserProfileFragment()).commit();
            VehicleSpHelp.setIsOpen(this,AppMain.getGBookUser().getUserGuid(),true);//保存开通状态，下次进来不再调用接口
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_user_profile, GenerateFragment.getInstance(Boolean.valueOf(reminderActivity))).commit();
            VehicleSpHelp.setIsOpen(this,AppMain.getGBookUser().getUserGuid(),false);//保存开通状态，下次进来不再调用接口
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always reports RESULT_OK to the caller.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen returning OK closes this one too, passing OK upward.
        if(resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The dialog is shown only if it is not already showing, so repeated calls do not stack
     * dialogs.
     */
    public void showLoading() {
        if (!activityIsAlive())
            return ;
        if (dialog == null)
            dialog = CustomProgress.show(this);
        if (!dialog.isShowing())
            dialog.show();
    }

    public void dismissLoading() {
        if (!activityIsAlive())
            return ;
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Counts the activity as alive until finish has been called.
     */
    protected boolean activityIsAlive() {
        // return true : alive
        return !isFinishing();
    }
}
