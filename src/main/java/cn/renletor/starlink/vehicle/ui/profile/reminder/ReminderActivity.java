/*
 * Shows a prompt screen whose one action sends the user on to the profile form, and passes that
 * form's successful result back to its own caller. Clicks from the title bar and the layout both
 * route through onClick; the open button logs a Piwik screen view when AppMain.onOff is "1", then
 * gotoNextForm builds the next form's parameters with a reminderActivity flag. When the next form
 * returns RESULT_OK, onActivityResult forwards its data and closes this screen.
 */
package cn.renletor.starlink.vehicle.ui.profile.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.databinding.ActivityReminderBinding;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.base.BaseActivity;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 活动提醒
 */
public class ReminderActivity extends BaseActivity<ActivityReminderBinding, ReminderViewModel> implements View.OnClickListener {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reminder;
    }

    @Override
    protected void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(ReminderViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        // Binding receives both the view model and this listener so clicks declared in the layout
        // reach onClick.
        mDataBinding.setViewModel(mViewModel);
        mDataBinding.setOnClickListener(this);
        mDataBinding.titleBar.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mDataBinding.titleBar.tvTitle.setText(getResources().getString(R.string.open_reminder));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if(Utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.rel_left:
                    finish();
                    break;
                case R.id.tv_go_to_open: // 打开
                    // Compared as a string, so tracking happens only when onOff holds exactly "1".
                    if(AppMain.onOff.equals("1")){
                        TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/wodeyundanganhuanyingyeqianwangkaitong")).title("wodeyundanganhuanyingyeqianwangkaitong").dimension(2,"wodeyundanganhuanyingyeqianwangkaitong").with(getTracker());
                    }
                    gotoNextForm(new FormItem("action_user_profile"));
                    break;
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the next form, leaves this screen
        // open.
        if(resultCode==RESULT_OK ){
            setResult(RESULT_OK,data);
            finish();
        }
    }

    protected void gotoNextForm(FormItem formItem){
            Bundle b = ActivityFactory.getInstance().prepareNextFormParams(formItem);
            // The flag is added on top of the parameters the factory prepared for the form item.
            b.putBoolean("reminderActivity", true);
            ActivityFactory.getInstance().gotoNextForm(this, b, true, false);
    }
}
