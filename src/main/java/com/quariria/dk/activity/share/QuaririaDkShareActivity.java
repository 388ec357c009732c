/*
 * Screen where the user picks a friend, permissions and a start and end time, then shares a
 * vehicle key through KeyShareViewModel. initData reads the vehicle from the intent, selects every
 * permission and prefills a window from now to one day later. The friend comes back from the
 * friend list through onActivityResult. shareKey checks the form with checkInfo and a 30-day cap,
 * asks for confirmation, then calls shareVehicle and shows a loading state that the shareLiveData
 * observer clears. On each resume the remaining share count is requested, and its observer
 * rebuilds the bottom note.
 */
package com.quariria.dk.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.activity.friend.list.DKFriendsListActivity;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.databinding.ActivityKeyShareLayoutBinding;
import com.quariria.dk.db.DKDBManager;
import com.quariria.dk.http.response.friends.FriendBean;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.QuaririaPluginTimeUtil;
import com.quariria.dk.util.TToast;
import com.quariria.dk.widget.pickerview.builder.TimePickerBuilder;
import com.quariria.dk.widget.pickerview.listener.OnTimeSelectListener;
import com.quariria.dk.widget.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class QuaririaDkShareActivity extends DKPluginBaseActivity<ActivityKeyShareLayoutBinding, KeyShareViewModel> {

   /**
    * Last picker built by selectStartTime; a new one replaces it on each tap.
    */
   private TimePickerView mStartDatePickerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_key_share_layout;
    }

    /**
     * Passed to the picker as its first range bound and as its initial date. Each confirm sets it
     * to the chosen start, so the next picker opens from that start.
     */
    Calendar pickerStartDate = Calendar.getInstance();
    /**
     * End date from the last confirmed pick. It stays null until the first pick, and
     * selectStartTime then falls back to one day after the start.
     */
    Calendar selectOverCalendar = null;
    @Override
    public void initData() {
        // The intent must carry a VehicleBean under "dk_vehicleBean". The lines below dereference
        // it.
        viewModel.vehicleBean = (VehicleBean) getIntent().getSerializableExtra("dk_vehicleBean");
        viewModel.setVin(viewModel.vehicleBean.getVinNo());
        viewModel.setTitle(getString(R.string.title_key_share));
        dataBinding.setVehicleBean(viewModel.vehicleBean);
        viewModel.initPermission();
        // Default window: start is now and end is one day later, both formatted as YYYYMMDDHHMM.
        // shareKey and checkInfo parse these label texts back with the same pattern.
        dataBinding.startTimeTv.setText(QuaririaPluginTimeUtil.getStringToday(QuaririaPluginTimeUtil.YYYYMMDDHHMM));
        dataBinding.shareEndTimeTv.setText(QuaririaPluginTimeUtil.getNextDay(1,QuaririaPluginTimeUtil.YYYYMMDDHHMM));
        setBottomLayout();
    }

    private void setBottomLayout() {
        // Built as HTML. &#12288; is an ideographic space that indents the second note under the
        // first. The counts come from vehicleBean, which the remain-count observer refreshes.
        String info = "注：1、您还可以分享"+ viewModel.vehicleBean.getRemainNum()+"位（每辆车最多可分享"+viewModel.vehicleBean.getTotal()+"位好友）<br/>&#12288;&#12288;2、已分享的钥匙可在<u><font color=\"#3D83E9\">分享记录</font></u>中撤回";
        dataBinding.keyShareWarnTv.setText(Html.fromHtml(info));

    }

    public void selectStartTime(View view) {
        if (QuaririaPluginDeviceUtils.isFastClick()) {
            return;
        }
        // The range passed to the picker is derived from pickerStartDate. For example, a start of
        // day 1 at 10:00 gives endTime of day 31 at 10:00, and calendar2 of day 2 at 10:00 unless
        // an earlier pick set selectOverCalendar.
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(QuaririaPluginTimeUtil.getNextDate(pickerStartDate.getTime(),30));
        Calendar calendar2 = Calendar.getInstance();
        if (selectOverCalendar == null) {
            calendar2.setTime(QuaririaPluginTimeUtil.getNextDate(pickerStartDate.getTime(),1));
        }else{
            calendar2.setTime(selectOverCalendar.getTime());
        }
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(QuaririaDkShareActivity.this,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, Date endDate, View v) {//选中事件回调
                        // Both chosen dates are stored for the next opening and written into the
                        // two labels that shareKey reads.
                        pickerStartDate.setTime(date);
                        selectOverCalendar = Calendar.getInstance();
                        selectOverCalendar.setTime(endDate);
                        if (date != null) {
                            dataBinding.startTimeTv.setText(QuaririaPluginTimeUtil.DateToString(date,QuaririaPluginTimeUtil.YYYYMMDDHHMM));
                        }
                        if (endDate != null) {
                            dataBinding.shareEndTimeTv.setText(QuaririaPluginTimeUtil.DateToString(endDate,QuaririaPluginTimeUtil.YYYYMMDDHHMM));
                        }
                    }
                })
                .setDecorView((ViewGroup) findViewById(R.id.rootView))
                .setType(new boolean[]{false, false, true, true, true, false})
                .setLabel("年", "月", "", "点", "分", "")
                .isCenterLabel(false)
                .setTitleText("开始日期")
                .setTitleSize(16)
                .setTitleColor(getResources().getColor(R.color.color_1296db))
                .setCancelText("取消").setCancelColor(getResources().getColor(R.color.color_1296db))
                .setSubmitText("确定").setSubmitColor(getResources().getColor(R.color.dk_plugin_tab_color))
                .setTimeType(view.getId() == R.id.startTimeTv ? 0 : 1)
                .setContentTextSize(18)
                .setTextColorCenter(getResources().getColor(R.color.dk_plugin_tab_color))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(getResources().getColor(R.color.dk_plugin_gray_normal))
                .setRangDate(pickerStartDate, endTime, calendar2)
                .setDate(pickerStartDate);

        mStartDatePickerView = timePickerBuilder.build();
        TimePickerView pickerView = mStartDatePickerView;
        pickerView.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the share list. The result reaches the
        // screen through remainShareNumLiveData.
        viewModel.getShareRemainNum(viewModel.vehicleBean.getVinNo());
    }

    private void initGetRemainShareNumObservable() {

        // Reads the stored vehicle rather than the posted value. A missing row leaves the old
        // note text in place.
        viewModel.remainShareNumLiveData.observe(this, integer -> {
            VehicleBean vehicleBean = DKDBManager.getInstance().queryVehicle(viewModel.vehicleBean.getVinNo());
            if (vehicleBean != null) {
                viewModel.vehicleBean.setRemainNum(vehicleBean.getRemainNum());
                viewModel.vehicleBean.setTotal(vehicleBean.getTotal());
                setBottomLayout();
            }
        });
    }

    @Override
    public void initObservable() {
        initGetRemainShareNumObservable();
        // Clears the loading state in every case. Code 0 shows the success toast and closes the
        // screen. Any other code, including 1 for a null response or an HTTP error code, shows the
        // failure toast and keeps the form open.
        viewModel.shareLiveData.observe(this, integer -> {
            QuaririaPluginDialogUtils.setLoadingState(QuaririaDkShareActivity.this, false);
            if (integer == 0) {
                Toast.makeText(QuaririaDkShareActivity.this, getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(QuaririaDkShareActivity.this, getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void selectContact(View view) {
        gotoContactListActivity();
    }

    public void selectPermissions(View view) {

        // The dialog starts from the current selection. Its callback clears and refills the same
        // list object, so the view model sends whatever the dialog returned.
        QuaririaPluginDialogUtils.showSelectPermissionsDialog(this, viewModel.permissions, viewModel.vehicleBean.getVmiNo(), true, list -> {
            viewModel.permissions.clear();
            viewModel.permissions.addAll(list);
        });
    }

    private void gotoContactListActivity(){
        Intent intent = new Intent(this, DKFriendsListActivity.class);
        // The flag tells the friend list to return a selection. Request code 1 is the one
        // onActivityResult checks.
        intent.putExtra("dk_select_friend", true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK and non-null data changes the friend. A cancelled pick
        // keeps the previous friend. The chosen friend is bound to the layout and the avatar is
        // loaded with the default header as placeholder.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    viewModel.friendBean = (FriendBean) data.getSerializableExtra("dk_friendBean");
                    dataBinding.setFriendBean(viewModel.friendBean);
                    Glide.with(this).load(viewModel.friendBean.getAvatarUrl()).placeholder(R.mipmap.ic_default_header).into(dataBinding.userHeader);

                }
            }
        }
    }

    public void shareKey(View view) {

        if (QuaririaPluginDeviceUtils.isFastClick()) {
            return;
        }

        if (!checkInfo()) {
            return;
        }

        // The times are read back from the labels, not from the picker. If no pick was made, the
        // prefilled defaults are sent.
        String starText = dataBinding.startTimeTv.getText().toString();
        String endText = dataBinding.shareEndTimeTv.getText().toString();
        long startTime = QuaririaPluginTimeUtil.str2timestamp(starText,QuaririaPluginTimeUtil.YYYYMMDDHHMM);
        long endTime = QuaririaPluginTimeUtil.str2timestamp(endText,QuaririaPluginTimeUtil.YYYYMMDDHHMM);
        long compareTime = endTime - startTime;
        // 30 days is 30*24*60*60*1000 = 2,592,000,000 ms. This is above the int maximum, so the L
        // suffix keeps the product in long. A window of exactly 30 days passes.
        if (compareTime > 30 * 24 * 60 * 60 * 1000L) {
            TToast.show(this,getString(R.string.share_time_count_warning), Toast.LENGTH_SHORT);
            return;
        }
        // The dialog names the friend by remark when it is non-empty, else by user name, and adds
        // the phone number. Only a confirm, where isCancel is false, sends the share and shows the
        // loading state.
        QuaririaPluginDialogUtils.showAppDialog(QuaririaDkShareActivity.this,getString(R.string.share_key_warn,QuaririaPluginTextUtils.isNotEmpty(viewModel.friendBean.getRemark())?viewModel.friendBean.getRemark():viewModel.friendBean.getUserName(),viewModel.friendBean.getPhoneNo()),getString(R.string.share), isCancel -> {

            if (!isCancel) {
                //分享钥匙
                viewModel.shareVehicle(starText, endText);
                QuaririaPluginDialogUtils.setLoadingState(QuaririaDkShareActivity.this, true);
            }
        });
    }

    public void gotoShareList(View view) {
        if (QuaririaPluginDeviceUtils.isFastClick()) {
            return;
        }
        startActivity(QuaririaDkShareListActivity.class, viewModel.vehicleBean.getVinNo());
        // Opens the share list for this vehicle's VIN, then records the analytics event.
        DKPAnalysisEvent.baseEvent("001007002",0);
    }

    /**
     * Checks run in order: friend, then permissions, then times. The first failing check shows its
     * toast and returns false.
     */
    private boolean checkInfo() {
        if (viewModel.friendBean == null) {
            TToast.show( this,"请选择分享好友");
            return false;
        }
        if (viewModel.permissions == null || viewModel.permissions.size() == 0) {
            TToast.show(this,"请选择车辆控制权限");
            return false;
        }
        String starText = dataBinding.startTimeTv.getText().toString();
        String endText = dataBinding.shareEndTimeTv.getText().toString();
        long startTime = QuaririaPluginTimeUtil.str2timestamp(starText,QuaririaPluginTimeUtil.YYYYMMDDHHMM);
        long endTime = QuaririaPluginTimeUtil.str2timestamp(endText,QuaririaPluginTimeUtil.YYYYMMDDHHMM);
        DkLogUtils.i(QuaririaDkShareActivity.class,"开始时间：" + startTime);
        // The end must come at least 10 minutes (600,000 ms) after the start. For example, 10:00
        // to 10:09 is rejected and 10:00 to 10:10 passes.
        if (startTime > endTime || endTime - startTime < 10 * 60 * 1000) {
            TToast.show(this, getString(R.string.share_time_10_min_warning));
            return false;
        }
        DkLogUtils.i(QuaririaDkShareActivity.class,"当前时间：" + System.currentTimeMillis());
        // A start in the past is accepted for up to 5 minutes (300,000 ms), so the prefilled "now"
        // stays valid while the form is filled in. For example, a start of 10:00 checked at 10:06
        // is rejected.
        if (startTime < System.currentTimeMillis() && System.currentTimeMillis() - startTime > 5*60*1000) {
            TToast.show(this, getString(R.string.share_time_current_start));
            return false;
        }
        return true;
    }
}
