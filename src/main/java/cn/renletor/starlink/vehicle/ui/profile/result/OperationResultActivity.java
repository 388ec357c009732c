/*
 * Shows the outcome of a user profile operation (delete, deregister, verify or open) passed in by
 * intent extras. It picks the title, the message texts and the image from the operation type and
 * from whether operationResult equals "1". On success it also stores the open flag for delete and
 * open, and starts a once-a-second countdown that returns automatically. The title bar back
 * control, the return button, the hardware back key and the end of the countdown all go through
 * returnAndBack, which cancels the timer, sets the result the caller reads and finishes.
 */
package cn.renletor.starlink.vehicle.ui.profile.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.databinding.ActivityOperationResultBinding;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.base.BaseActivity;
import cn.renletor.starlink.vehicle.utils.VehicleSpHelp;

import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

public class OperationResultActivity extends BaseActivity<ActivityOperationResultBinding, OperationResultViewModel> implements View.OnClickListener {
    private String operationType;
    private String operationResult;
    /**
     * Values accepted in the operationType extra; each one selects a branch in initData, and open,
     * delete and verify also select a branch in returnAndBack.
     */
    public static final String deleteType = "delete";
    public static final String deregisterType = "deregister";
    public static final String verifyType = "verify";
    public static final String openType = "open";
    /**
     * Seconds left on the success countdown; each timer tick decrements it, and reaching 0
     * triggers the automatic return.
     */
    private int position = 10;
    private Timer timer;
    /**
     * When true, the caller is handed a GotoUserProfile flag in the result instead of this screen
     * opening the user profile form itself.
     */
    private boolean reminderActivity;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_operation_result;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String titleName = intent.getStringExtra("titleName");
        mDataBinding.titleBar.tvTitle.setText(titleName);
        operationType = intent.getStringExtra("operationType");
        operationResult = intent.getStringExtra("operationResult");
        reminderActivity = intent.getBooleanExtra("reminderActivity", false);
        // Every listed case replaces the title taken from the titleName extra. A type matching no
        // case keeps that title and leaves both result texts unset.
        switch (operationType) {
            case deleteType:
                mDataBinding.titleBar.tvTitle.setText(getResources().getString(R.string.user_profile));
                if ("1".equals(operationResult)) {
                    // Successful deletion stores the open flag as false under the current user's
                    // guid; the open case below stores true.
                    VehicleSpHelp.setIsOpen(this, AppMain.getGBookUser().getUserGuid(), false);
                    mDataBinding.tvResult.setText(getResources().getString(R.string.delete_success));
                    mDataBinding.tvResultReminder.setText(getResources().getString(R.string.delete_success_reminder));
                } else {
                    mDataBinding.tvResult.setText(getResources().getString(R.string.delete_failure));
                    mDataBinding.tvResultReminder.setText(getResources().getString(R.string.delete_failure_reminder));
                }
                break;
            case deregisterType:
                mDataBinding.titleBar.tvTitle.setText(getResources().getString(R.string.bound_vehicles_list));
                if ("1".equals(operationResult)) {
                    mDataBinding.tvResult.setText(getResources().getString(R.string.deregister_success));
                    mDataBinding.tvResultReminder.setText(getResources().getString(R.string.deregister_success_reminder));
                } else {
                    mDataBinding.tvResult.setText(getResources().getString(R.string.deregister_failure));
                    mDataBinding.tvResultReminder.setText(getResources().getString(R.string.deregister_failure_reminder));
                }
                break;
            case verifyType:
                mDataBinding.titleBar.tvTitle.setText(getResources().getString(R.string.user_profile));
                if ("1".equals(operationResult)) {
                    mDataBinding.tvResult.setText(getResources().getString(R.string.authentication_success));
                    mDataBinding.tvResultReminder.setText(getResources().getString(R.string.authentication_success_reminder));
                } else {
                    mDataBinding.tvResult.setText(getResources().getString(R.string.authentication_failure));
                    mDataBinding.tvResultReminder.setText(getResources().getString(R.string.authentication_failure_reminder));
                }
                break;
            case openType:
                mDataBinding.titleBar.tvTitle.setText(getResources().getString(R.string.user_profile));
                if ("1".equals(operationResult)) {
                    VehicleSpHelp.setIsOpen(this, AppMain.getGBookUser().getUserGuid(), true);
                    mDataBinding.tvResult.setText(getResources().getString(R.string.open_success));
                    mDataBinding.tvResultReminder.setText(getResources().getString(R.string.open_success_reminder));
                } else {
                    mDataBinding.tvResult.setText(getResources().getString(R.string.open_failure));
                    mDataBinding.tvResultReminder.setText(getResources().getString(R.string.open_failure_reminder));
                }
                break;
        }
        DisplayUtil.setOperationResultImgHeight(this, mDataBinding.imgResult);
        // Only success starts the countdown. Failure just shows the failure image and waits for
        // the user to leave.
        if ("1".equals(operationResult)) {
            mDataBinding.tvSuccessReminder.setText("页面将在10秒内返回。");
            timer = new Timer();
            // First tick after 1000 ms, then every 1000 ms. Starting from 10, the tenth tick
            // brings position to 0 and calls returnAndBack, about ten seconds after setup.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs off the UI thread, so the text change is posted to the view.
                    // The check keeps a zero or negative count from being written.
                    mDataBinding.tvSuccessReminder.post(new Runnable() {
                        @Override
                        public void run() {
                            if (position > 0) {
                                mDataBinding.tvSuccessReminder.setText("页面将在"+position+"秒内返回。");
                            }
                        }
                    });
                    position--;
                    if (position == 0) {
                        returnAndBack();
                    }
                }
            }, 1000, 1000);
            Glide.with(this).load(R.drawable.img_result_success).into(mDataBinding.imgResult);
        } else {
            Glide.with(this).load(R.drawable.img_result_failure).into(mDataBinding.imgResult);
        }
    }

    @Override
    protected void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(OperationResultViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
        mDataBinding.setOnClickListener(this);
        mDataBinding.titleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when Utils.isFastClick returns true.
        if (Utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.rel_left:
                case R.id.tv_return:
                    returnAndBack();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed into returnAndBack rather than the default handling, so the
        // caller gets the same result as from the return button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnAndBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For open or delete success, either opens the user profile form and reports RESULT_OK, or,
     * with reminderActivity set, reports RESULT_OK carrying GotoUserProfile=true. Verify always
     * reports RESULT_OK. Deregister and failures set no result, so the caller sees Android's
     * default cancelled result.
     */
    private void returnAndBack() {
        // Cancelling first stops further ticks from calling this method again while the activity
        // finishes.
        if (timer != null) {
            timer.cancel();
        }
        switch (operationType) {
            case openType:
            case deleteType:
                if ("1".equals(operationResult)) {
                    if (!reminderActivity) {
                        gotoNextForm(new FormItem("action_user_profile"));
                        setResult(RESULT_OK);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("GotoUserProfile", true);
                        setResult(RESULT_OK, intent);
                    }
                }
                break;
            case verifyType:
                setResult(RESULT_OK);
                break;
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started from here that returns RESULT_OK closes this one too and passes
        // RESULT_OK on to this activity's caller.
        if (resultCode == RESULT_OK) {
            if (timer != null) {
                timer.cancel();
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick runs against a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    protected void gotoNextForm(FormItem formItem) {
        // Navigation parameters for the form item come from the ActivityFactory singleton, which
        // also performs the navigation.
        Bundle mBundle = ActivityFactory.getInstance().prepareNextFormParams(formItem);
        ActivityFactory.getInstance().gotoNextForm(this, mBundle, true, false);
    }
}
