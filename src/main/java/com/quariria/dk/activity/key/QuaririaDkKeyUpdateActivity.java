/*
 * Edits the validity period and permissions of a shared key received as a ShareInfoBean under
 * "dk_shareBean". initData binds the bean and opens the time picker right away. The picker writes
 * start and end text into two TextViews, which checkInfo parses and validates. After that,
 * updateKey asks for confirmation, writes UTC times into the bean's luk and calls
 * viewModel.updateKey. The result arrives on updateLiveData, and code 0 returns the changed bean
 * with RESULT_OK to the caller.
 */
package com.quariria.dk.activity.key;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.activity.share.QuaririaDkShareActivity;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.databinding.ActivityKeyUpdateLayoutBinding;
import com.quariria.dk.http.response.share.ShareInfoBean;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.QuaririaPluginTimeUtil;
import com.quariria.dk.util.TToast;
import com.quariria.dk.widget.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class QuaririaDkKeyUpdateActivity extends DKPluginBaseActivity<ActivityKeyUpdateLayoutBinding, KeyInfoViewModel> {

    /**
     * Passed as the first bound to setRangDate. It starts at the moment the activity is created,
     * and each confirmed pick overwrites it with the chosen start.
     */
    Calendar pickerStartDate = Calendar.getInstance(); // 起始日期
    /**
     * Null until the first confirmed pick; after that it supplies the picker's end date instead of
     * parsing shareEndTimeTv.
     */
    Calendar selectOverCalendar = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_key_update_layout;
    }

    @Override
    public void initData() {
        /*接入分享数据*/
        viewModel.sharedBean = (ShareInfoBean) getIntent().getSerializableExtra("dk_shareBean");
        // The return is needed because every following line dereferences sharedBean.
        if (viewModel.sharedBean == null) {
            TToast.show(this, "没有车辆");
            finish();
            return;
        }
        // The list starts from the key's current permissions; selectPermissions later replaces it
        // entirely.
        viewModel.permissions.addAll(viewModel.sharedBean.getLuk().getPermission());
        viewModel.setVin(viewModel.sharedBean.getVinNo());
        viewModel.setTitle(getString(R.string.title_key_update));
        dataBinding.setVehicleBean(viewModel.sharedBean);
        Glide.with(this).load(viewModel.sharedBean.getAvatar()).placeholder(R.mipmap.ic_default_header).into(dataBinding.userHeader);
        viewModel.sharedBean.getLuk().getPermission();
        // Opens the picker at once with startTimeTv, so setTimeType gets 0. Both text fields are
        // still empty here, so the picker's times come from the luk's UTC strings.
        selectStartTime(dataBinding.startTimeTv);
    }

    /**
     * The true flag with a storing callback makes this dialog's selection replace
     * viewModel.permissions.
     */
    public void selectPermissions(View view) {
        QuaririaPluginDialogUtils.showSelectPermissionsDialog(this, viewModel.permissions, viewModel.sharedBean.getVmiNo(), true, selectItems -> {
            viewModel.permissions.clear();
            viewModel.permissions.addAll(selectItems);
        });
    }

    /*检查用户授权信息是否完整*/
    private boolean checkInfo() {
        if (viewModel.sharedBean == null) {
            TToast.show(this, "请选择分享好友");
            return false;
        }
        if (viewModel.permissions == null || viewModel.permissions.size() == 0) {
            TToast.show(this, "请选择车辆控制权限");
            return false;
        }
        String startTime = dataBinding.startTimeTv.getText().toString();
        String overTime = dataBinding.shareEndTimeTv.getText().toString();
        // Both texts are parsed with the same YYYYMMDDHHMM pattern the picker writes, giving
        // milliseconds.
        long startL = QuaririaPluginTimeUtil.str2timestamp(startTime, QuaririaPluginTimeUtil.YYYYMMDDHHMM);
        long overL = QuaririaPluginTimeUtil.str2timestamp(overTime, QuaririaPluginTimeUtil.YYYYMMDDHHMM);
        DkLogUtils.i(QuaririaDkShareActivity.class, "开始时间：" + startL);
        // A start after the end gets the same 10-minute warning as a span that is too short.
        if (startL > overL) {
            TToast.show(this, getString(R.string.share_time_10_min_warning));
            return false;
        }
        // For example, 10:00 to 10:09 is 540000 ms, under 600000, so it is rejected; 10:00 to
        // 10:10 passes.
        if (overL - startL < 10 * 60 * 1000) {
            TToast.show(this, getString(R.string.share_time_10_min_warning));
            return false;
        }

        // Thirty days is 2592000000 ms. The L suffix keeps the product in long, since it exceeds
        // int's maximum of 2147483647. For example, 30 days plus one minute is rejected.
        if ((overL - startL) > 30 * 24 * 3600 * 1000L) {
            Toast.makeText(this, getString(R.string.share_time_count_warning), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void initObservable() {
        // Loading is cleared and the analytics event is logged before branching, so both outcomes
        // are recorded.
        viewModel.updateLiveData.observeForever(code -> {
            QuaririaPluginDialogUtils.setLoadingState(QuaririaDkKeyUpdateActivity.this, false);
            DKPAnalysisEvent.eventUpdateKey(viewModel.sharedBean,code);
            if (code == 0) {
                //钥匙更新成功,吐司 成功 退出页面
                TToast.show(QuaririaDkKeyUpdateActivity.this, getString(R.string.update_success));
                // Sends back the bean already changed in updateKey, under the key the info screen
                // reads in onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("dk_shareBean", viewModel.sharedBean);
                setResult(RESULT_OK,intent);
                finish();
            } else {
                //失败 吐司 提示失败
                TToast.show(QuaririaDkKeyUpdateActivity.this, getString(R.string.update_fail) + DkElcAppErrorCode.getErrorCodeDes(code));
            }
        });
    }

    /**
     * Initial start and end come from the TextViews, or, when those are empty, from the luk's UTC
     * times converted to YYYYMMDDHHMM. Once a pick exists, selectOverCalendar overrides the parsed
     * end text.
     */
    public void selectStartTime(View view) {
        if (QuaririaPluginDeviceUtils.isFastClick()) {
            return;
        }
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        String startTime = dataBinding.startTimeTv.getText().toString();
        DkLogUtils.d(this, "startTime == " + startTime);
        startTime = QuaririaPluginTextUtils.isEmpty(startTime) ? QuaririaPluginTimeUtil.UTCStr2Normal(viewModel.sharedBean.getLuk().getStartTime(), QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000) : startTime;
        startDate.setTime(QuaririaPluginTimeUtil.strToDate(startTime, QuaririaPluginTimeUtil.YYYYMMDDHHMM));
        DkLogUtils.d(this, "startTime == " + startDate.get(Calendar.HOUR));
        String overTime = dataBinding.shareEndTimeTv.getText().toString();
        DkLogUtils.d(this, "overTime == " + overTime);
        overTime = QuaririaPluginTextUtils.isEmpty(overTime) ? QuaririaPluginTimeUtil.UTCStr2Normal(viewModel.sharedBean.getLuk().getExpireTime(), QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000) : overTime;
        if (selectOverCalendar == null)
            endDate.setTime(QuaririaPluginTimeUtil.strToDate(overTime, QuaririaPluginTimeUtil.YYYYMMDDHHMM));
        else
            endDate.setTime(selectOverCalendar.getTime());
        Calendar now = Calendar.getInstance();
        // The date from getNextDate(30) is passed as the second bound to setRangDate.
        now.setTime(QuaririaPluginTimeUtil.getNextDate(30));
        // The picker returns both start and end. Both are stored, and each TextView is updated
        // only when its date is non-null.
        TimePickerBuilder builder = new TimePickerBuilder(QuaririaDkKeyUpdateActivity.this, (date, date2, v) -> {
            pickerStartDate.setTime(date);
            selectOverCalendar = Calendar.getInstance();
            selectOverCalendar.setTime(date2);
            if (date != null)
                dataBinding.startTimeTv.setText(QuaririaPluginTimeUtil.DateToString(date, QuaririaPluginTimeUtil.YYYYMMDDHHMM));

            if (date2 != null) {
                dataBinding.shareEndTimeTv.setText(QuaririaPluginTimeUtil.DateToString(date2, QuaririaPluginTimeUtil.YYYYMMDDHHMM));
            }

        }).setDecorView((ViewGroup) findViewById(R.id.rootView)).setType(new boolean[]{false, false, true, true, true, false}).setLabel("年", "月", "", "点", "分", "")
                .isCenterLabel(false).setTitleText("开始日期").setTitleSize(16).setTitleColor(getResources().getColor(R.color.color_1296db))
                .setCancelText("取消").setCancelColor(getResources().getColor(R.color.color_1296db))
                .setSubmitText("确定").setSubmitColor(getResources().getColor(R.color.dk_plugin_tab_color)).setContentTextSize(18)
                .setTimeType(view.getId() == R.id.startTimeTv ? 0 : 1)
                .setTextColorCenter(getResources().getColor(R.color.dk_plugin_tab_color))
                .setLineSpacingMultiplier(1.8f).setDividerColor(getResources().getColor(R.color.dk_plugin_gray_normal));
        // Builds the picker with pickerStartDate, the getNextDate(30) value and endDate as bounds,
        // and the parsed start as the initial selection.
        builder.setRangDate(pickerStartDate, now, endDate).setDate(startDate).build().show();

    }

    /**
     * Debounced, then validated by checkInfo, then confirmed. The request is sent only when the
     * dialog callback's flag is false.
     */
    public void updateKey(View view) {
        if (QuaririaPluginDeviceUtils.isFastClick()) {
            return;
        }
        if (!checkInfo()){
            return;
        }
        QuaririaPluginDialogUtils.showAppDialog(QuaririaDkKeyUpdateActivity.this,
                getString(R.string.update_key_warn, viewModel.sharedBean.getNickName(), viewModel.sharedBean.getPhoneNo()),
                getString(R.string.update_key), isClicked -> {
                    if (!isClicked) {
                        /*更新钥匙*/
                        QuaririaPluginDialogUtils.setLoadingState(QuaririaDkKeyUpdateActivity.this,true);
                        String startTime = dataBinding.startTimeTv.getText().toString();
                        String overTime = dataBinding.shareEndTimeTv.getText().toString();
                        // Overwrites the luk times in place, using the UTC pattern selectStartTime
                        // reads from. The same bean is returned on success and keeps these times
                        // even if the update fails.
                        viewModel.sharedBean.getLuk().setStartTime(QuaririaPluginTimeUtil.getUTCDate(startTime, QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000));
                        viewModel.sharedBean.getLuk().setExpireTime(QuaririaPluginTimeUtil.getUTCDate(overTime, QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000));
                        viewModel.updateKey();
                    }
                });


    }

}
