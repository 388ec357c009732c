/*
 * Lets the user choose how the vehicle signals when it is being located: one lamp option
 * (rbWarning or rbCar) and one sound option (rbTrumpet or rbBuzzing), each section behind its own
 * toggle. The supported options come from a FinderCarRmtCtrlItems capability object. It is read
 * first from the DataBaseHelper cache, keyed by user GUID and VIN, and then from the view model's
 * network request; initDisplayView hides whatever the vehicle lacks. The selection travels as a
 * comma-separated code string in which 1 and 2 are the lamp buttons and 3 and 4 the sound buttons.
 * setFindCarSet turns such a string into checked states, and saveFindCarSet builds one from them.
 * Saving goes through the view model, and a successful result caches the saved string and closes
 * the screen.
 */
package cn.renletor.starlink.vehicle.ui.seek;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivityVehicleSeekBinding;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.base.BaseActivity;
import cn.renletor.starlink.vehicle.bean.FinderCarRmtCtrlItems;
import cn.renletor.starlink.vehicle.utils.DataBaseHelper;
import cn.renletor.starlink.vehicle.utils.MessageDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import org.piwik.sdk.extra.TrackHelper;

/**
 * onClick serves the back arrow and the save button; the toggle and radio listeners are lambdas
 * set up in initView.
 */
public class VehicleSeekActivity extends BaseActivity<ActivityVehicleSeekBinding, VehicleSeekViewModel> implements View.OnClickListener {

    /**
     * Capability flags, each "1" when the vehicle supports that option. The object is null until
     * it is read from the cache or the server, and initDisplayView does nothing while it is null.
     */
    private FinderCarRmtCtrlItems finderCarRmtCtrlItems;
    private DataBaseHelper dataBaseHelper;
    /**
     * Code string last sent by saveFindCarSet, kept in a field so the save-result observer can
     * cache exactly what was submitted.
     */
    private StringBuilder saveFindCarNo = new StringBuilder();
    /**
     * userGuid and vin together key every cache entry this screen reads or writes.
     */
    private String userGuid;
    private String vin;
    /**
     * Created in initView; both toggle listeners and every result observer in initData show their
     * dialogs through it.
     */
    private MessageDialog messageDialog;

    @Override
    protected void initView() {
        mDataBinding.titleBar.tvTitle.setText(getResources().getText(R.string.title_seek_setting));
        mDataBinding.titleBar.relLeft.setOnClickListener(this);
        mDataBinding.tvSave.setOnClickListener(this);
        messageDialog = new MessageDialog(this);
        //车灯鸣笛View 初始化
        mDataBinding.rgSearchLamp.setOnCheckedChangeListener((radioGroup, i) -> {
            if (mDataBinding.tbLamp.isChecked()) {
                switch (i) {
                    case R.id.rb_warning:
                        mDataBinding.rbWarning.setChecked(true);
                        mDataBinding.rbCar.setChecked(false);
                        break;
                    case R.id.rb_car:
                        mDataBinding.rbWarning.setChecked(false);
                        mDataBinding.rbCar.setChecked(true);
                        break;
                }
            }
        });
        // Also runs when code calls setChecked, as setFindCarSet does. The two toggles may not
        // both be off: switching lamp off while sound is already off flips lamp back on and shows
        // the dialog for code 1G1100.
        mDataBinding.tbLamp.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!mDataBinding.tbSound.isChecked() && !isChecked) {
                mDataBinding.tbLamp.setChecked(true);
                messageDialog.showDialog(MessageHelp.getMsgContent("1G1100"), null);
                return;
            }
            // Turning lamp on re-enables its buttons and, if no visible lamp button is checked,
            // checks one, preferring rbWarning. For example, when rbWarning is GONE and rbCar is
            // visible but unchecked, rbCar gets checked.
            if (isChecked) {
                enableRadioGroup(mDataBinding.rgSearchLamp);
                if (mDataBinding.rbWarning.getVisibility() == View.VISIBLE &&
                        !mDataBinding.rbWarning.isChecked() &&
                        mDataBinding.rbCar.getVisibility() == View.VISIBLE &&
                        !mDataBinding.rbCar.isChecked()) {
                    mDataBinding.rbWarning.setChecked(true);
                } else if (mDataBinding.rbWarning.getVisibility() == View.VISIBLE &&
                        !mDataBinding.rbWarning.isChecked() &&
                        mDataBinding.rbCar.getVisibility() == View.GONE) {
                    mDataBinding.rbWarning.setChecked(true);
                } else if (mDataBinding.rbWarning.getVisibility() == View.GONE &&
                        mDataBinding.rbCar.getVisibility() == View.VISIBLE &&
                        !mDataBinding.rbCar.isChecked()) {
                    mDataBinding.rbCar.setChecked(true);
                }
            } else {
                // Turning the toggle off leaves the buttons' checked state as it is but disables
                // them; saveFindCarSet skips the whole lamp section while the toggle is off.
                disableRadioGroup(mDataBinding.rgSearchLamp);
            }
        });
        //喇叭蜂鸣 View初始化
        mDataBinding.rgSearchSound.setOnCheckedChangeListener((radioGroup, i) -> {
            if (mDataBinding.tbSound.isChecked()) {
                switch (i) {
                    case R.id.rb_buzzing:
                        mDataBinding.rbTrumpet.setChecked(false);
                        mDataBinding.rbBuzzing.setChecked(true);
                        break;
                    case R.id.rb_trumpet:
                        mDataBinding.rbTrumpet.setChecked(true);
                        mDataBinding.rbBuzzing.setChecked(false);
                        break;
                }
            }
        });
        // Mirror of the lamp toggle listener, refusing to leave both toggles off.
        mDataBinding.tbSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!mDataBinding.tbLamp.isChecked() && !isChecked) {
                mDataBinding.tbSound.setChecked(true);
                messageDialog.showDialog(MessageHelp.getMsgContent("1G1100"), null);
                return;
            }
            // When both sound buttons are visible and neither is checked, rbTrumpet is preferred.
            if (isChecked) {
                enableRadioGroup(mDataBinding.rgSearchSound);
                if (mDataBinding.rbTrumpet.getVisibility() == View.VISIBLE &&
                        !mDataBinding.rbTrumpet.isChecked() &&
                        mDataBinding.rbBuzzing.getVisibility() == View.VISIBLE &&
                        !mDataBinding.rbBuzzing.isChecked()) {
                    mDataBinding.rbTrumpet.setChecked(true);
                } else if (mDataBinding.rbTrumpet.getVisibility() == View.VISIBLE &&
                        !mDataBinding.rbTrumpet.isChecked() &&
                        mDataBinding.rbBuzzing.getVisibility() == View.GONE) {
                    mDataBinding.rbTrumpet.setChecked(true);
                } else if (mDataBinding.rbTrumpet.getVisibility() == View.GONE &&
                        mDataBinding.rbBuzzing.getVisibility() == View.VISIBLE &&
                        !mDataBinding.rbBuzzing.isChecked()) {
                    mDataBinding.rbBuzzing.setChecked(true);
                }
            } else {
                disableRadioGroup(mDataBinding.rgSearchSound);
            }
        });

        //动态计算modelview 高度
        PtrLocalDisplay.init(this);
        // Integer maths: half of the screen width minus 20 dp, scaled to a 150:177 ratio. For a
        // 1080 px wide screen where Util.dip2px(this, 20) returns 60, (1080 - 60) / 2 = 510, and
        // 510 * 150 / 177 = 432 px, truncated at each division.
        int viewHeight = ((PtrLocalDisplay.SCREEN_WIDTH_PIXELS - Util.dip2px(this, 20)) / 2) * 150 / 177;
        // Both option groups get the same height so the lamp and sound panels match; the casts
        // require each group's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDataBinding.rgSearchLamp.getLayoutParams();
        layoutParams.height = viewHeight;
        mDataBinding.rgSearchLamp.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams sound_layoutParams = (RelativeLayout.LayoutParams) mDataBinding.rgSearchSound.getLayoutParams();
        sound_layoutParams.height = viewHeight;
        mDataBinding.rgSearchSound.setLayoutParams(sound_layoutParams);
    }

    @Override
    protected void initData() {
        // Screen-view tracking through the Piwik TrackHelper runs only when AppMain.onOff is "1"
        // and a tracker exists.
        if (AppMain.onOff.equals("1")){
            if (getTracker() != null) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/xuncheshezhi"))
                        .title("xuncheshezhi").dimension(2, "xuncheshezhi").with(getTracker());
            }
        }
        userGuid = AppMain.getGBookUser().getUserGuid();
        vin = AppMain.getGBookUser().getVIN();
        dataBaseHelper = DataBaseHelper.getInstance(this);
        // With a cached capability object, the screen is drawn at once from it; otherwise a
        // loading indicator covers the wait for the network result.
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.FIND_CAR_SETTING_VEHICLEINFO)) {
            //加载本地数据
            String faindCarSetting = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.FIND_CAR_SETTING_VEHICLEINFO);
            finderCarRmtCtrlItems = JSONObject.parseObject(faindCarSetting, FinderCarRmtCtrlItems.class);
            initDataBase();
        } else {
            showLoading();
        }
        //网络请求数据
        mViewModel.requestFindCarSet();
        // The result code is read in parts: its first character decides success ("0") and its last
        // three characters choose the sub-case. For example, a code of "0AB000" gives resultCode
        // "0" and result "000". A code of three characters or fewer, a first character other than
        // "0", or a missing bean or result each ends in a dialog whose confirmation closes the
        // screen.
        mViewModel.getControlCarSetDate().observe(this, getFindCarSetBean -> {
            // Called on every result, even when showLoading was never called because the cache was
            // used.
            dismissLoading();
            if (getFindCarSetBean != null && getFindCarSetBean.getResult() != null) {
                String code = getFindCarSetBean.getResult().getCode();
                if (code.length() > 3) {
                    //找车设置 结果
                    String resultCode = code.substring(0, 1);
                    if ("0".equals(resultCode)) {//成功
                        finderCarRmtCtrlItems = getFindCarSetBean.getFinderCarRmtCtrlItems();
                        // Capabilities count as usable when the object exists and at least one of
                        // its four fields differs from the empty string; a null field also passes
                        // this test.
                        if (finderCarRmtCtrlItems != null && (!"".equals(finderCarRmtCtrlItems.getCarfinder()) || !"".equals(finderCarRmtCtrlItems.getBuzzer()) ||
                                !"".equals(finderCarRmtCtrlItems.getHeadlight()) || !"".equals(finderCarRmtCtrlItems.getHorn()))) {
                            String result = code.substring(code.length() - 3, code.length());
                            // For "000", the views are built and the capabilities stored only if
                            // nothing was cached yet. An existing cache is left as it is, and the
                            // views keep the state initDataBase gave them.
                            if ("000".equals(result)) {
                                if (!dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.FIND_CAR_SETTING_VEHICLEINFO)) {
                                    initDisplayView();
                                    //如果数据为空 缓存数据
                                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.FIND_CAR_SETTING_VEHICLEINFO, JSON.toJSONString(finderCarRmtCtrlItems));
                                }
                            } else if ("101".equals(result)) {
                                // For "101", the views are built from the server object, but that
                                // object is not cached.
                                if (!dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.FIND_CAR_SETTING_VEHICLEINFO)) {
                                    //本地没有找车设置数据
                                    initDisplayView();
                                }
                            }
                            // Whichever capability sub-case applied, a non-empty server selection
                            // string is applied to the buttons and cached under FINDCARNO,
                            // replacing any earlier one.
                            String findCarNo = getFindCarSetBean.getFindCarNo();
                            if (!"".equals(findCarNo)) {
                                setFindCarSet(findCarNo);
                                //缓存找车设置结果
                                dataBaseHelper.addData(userGuid, vin, DataBaseHelper.FINDCARNO, findCarNo);
                            }
                        } else {
                            // When the server gives no usable capabilities but a cached copy
                            // exists, the screen stays usable and only the selection string is
                            // applied. Without a cached copy there is nothing to show, so
                            // confirming the dialog closes the screen.
                            if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.FIND_CAR_SETTING_VEHICLEINFO)) {
                                String findCarNo = getFindCarSetBean.getFindCarNo();
                                if (!"".equals(findCarNo)) {
                                    setFindCarSet(findCarNo);
                                    //缓存找车设置结果
                                    dataBaseHelper.addData(userGuid, vin, DataBaseHelper.FINDCARNO, findCarNo);
                                }
                            } else {
                                messageDialog.showDialogKnow(MessageHelp.getMsgContent(code), new MessageDialog.DialogListener() {
                                    @Override
                                    public void confirmButton() {
                                        finish();
                                    }
                                });
                            }
                        }
                    } else {
                        messageDialog.showDialog(MessageHelp.getMsgContent(code), new MessageDialog.DialogListener() {
                            @Override
                            public void confirmButton() {
                                finish();
                            }
                        });
                    }
                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent(code), new MessageDialog.DialogListener() {
                        @Override
                        public void confirmButton() {
                            finish();
                        }
                    });
                }
            } else {
                // A null bean or result falls back to the message for E99999, and confirming it
                // closes the screen.
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), new MessageDialog.DialogListener() {
                    @Override
                    public void confirmButton() {
                        finish();
                    }
                });
            }
        });

        // On the save path, last three characters of "000" count as success regardless of the
        // first character, unlike the load observer. On success the submitted saveFindCarNo is
        // cached under FINDCARNO and confirming the dialog closes the screen. On any failure the
        // dialog has no listener, so the user stays on the screen and can retry.
        mViewModel.getSaveFindCarSetResult().observe(this, saveFindCarSetBean -> {
            dismissLoading();
            if (saveFindCarSetBean != null && saveFindCarSetBean.getResult() != null) {
                String code = saveFindCarSetBean.getResult().getCode();
                if (code.length() > 3) {
                    String result = code.substring(code.length() - 3, code.length());
                    if ("000".equals(result)) {
                        messageDialog.showDialog(MessageHelp.getMsgContent("0G1100"), new MessageDialog.DialogListener() {
                            @Override
                            public void confirmButton() {
                                finish();
                            }
                        });
                        dataBaseHelper.addData(userGuid, vin, DataBaseHelper.FINDCARNO, saveFindCarNo.toString());
                    } else {
                        messageDialog.showDialog(MessageHelp.getMsgContent(code), null);
                    }
                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent(code), null);
                }
            } else {
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
            }
        });
    }

    @Override
    protected void initViewModel() {
        // A ViewModelProvider scoped to this activity returns the same VehicleSeekViewModel
        // instance across configuration changes.
        mViewModel = new ViewModelProvider(this).get(VehicleSeekViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
        mDataBinding.titleBar.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vehicle_seek;
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when Utils.isFastClick() returns true; other clicks are dropped.
        if (Utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.rel_left:
                    finish();
                    break;
                case R.id.tv_save:
                    // Tracks the save tap under the same AppMain.onOff and tracker conditions as
                    // the screen view in initData.
                    if (AppMain.onOff.equals("1")){
                        if (getTracker() != null) {
                            TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/xuncheshezhibaocun"))
                                    .title("xuncheshezhibaocun").dimension(2, "xuncheshezhibaocun").with(getTracker());
                        }
                    }
                    saveFindCarSet();
                    break;
            }
        }
    }

    /**
     * 控件显示设置
     */
    private void initDisplayView() {
        // Without a capability object nothing changes, so the layout's own default visibility
        // remains.
        if (finderCarRmtCtrlItems != null) {
            // Any value other than "1", including null, hides that button. Missing either option
            // of a pair makes that pair's divider INVISIBLE, so it keeps its space in the layout.
            String carfinder = finderCarRmtCtrlItems.getCarfinder();//1：支持
            if ("1".equals(carfinder)) {
                mDataBinding.rbWarning.setVisibility(View.VISIBLE);
            } else {
                mDataBinding.rbWarning.setVisibility(View.GONE);
                mDataBinding.viewLamp.setVisibility(View.INVISIBLE);
            }
            String headlight = finderCarRmtCtrlItems.getHeadlight();//1：支持
            if ("1".equals(headlight)) {
                mDataBinding.rbCar.setVisibility(View.VISIBLE);
            } else {
                mDataBinding.rbCar.setVisibility(View.GONE);
                mDataBinding.viewLamp.setVisibility(View.INVISIBLE);
            }
            String horn = finderCarRmtCtrlItems.getHorn();//1：支持
            if ("1".equals(horn)) {
                mDataBinding.rbTrumpet.setVisibility(View.VISIBLE);
            } else {
                mDataBinding.rbTrumpet.setVisibility(View.GONE);
                mDataBinding.viewSound.setVisibility(View.INVISIBLE);
            }
            String buzzer = finderCarRmtCtrlItems.getBuzzer();//1：支持
            if ("1".equals(buzzer)) {
                mDataBinding.rbBuzzing.setVisibility(View.VISIBLE);
            } else {
                mDataBinding.rbBuzzing.setVisibility(View.GONE);
                mDataBinding.viewSound.setVisibility(View.INVISIBLE);
            }
            //车灯设置区域显示
            if (mDataBinding.rbWarning.getVisibility() == View.GONE && mDataBinding.rbCar.getVisibility() == View.GONE) {
                mDataBinding.tvLampTitle.setVisibility(View.GONE);
                mDataBinding.tvLampSubtitle.setVisibility(View.GONE);
                mDataBinding.rgSearchLamp.setVisibility(View.GONE);
                mDataBinding.relativeLamp.setVisibility(View.GONE);
                mDataBinding.viewLine.setVisibility(View.GONE);
            } else {
                mDataBinding.tvLampTitle.setVisibility(View.VISIBLE);
                if (mDataBinding.rbWarning.getVisibility() == View.VISIBLE &&
                        mDataBinding.rbCar.getVisibility() == View.VISIBLE) {
                    mDataBinding.tvLampSubtitle.setVisibility(View.VISIBLE);
                } else {
                    mDataBinding.tvLampSubtitle.setVisibility(View.GONE);
                }
                mDataBinding.rgSearchLamp.setVisibility(View.VISIBLE);
                mDataBinding.relativeLamp.setVisibility(View.VISIBLE);
                mDataBinding.viewLine.setVisibility(View.VISIBLE);
            }
            //声音设置区域显示
            if (mDataBinding.rbTrumpet.getVisibility() == View.GONE && mDataBinding.rbBuzzing.getVisibility() == View.GONE) {
                mDataBinding.tvSoundTitle.setVisibility(View.GONE);
                mDataBinding.tvSoundSubtitle.setVisibility(View.GONE);
                mDataBinding.rgSearchSound.setVisibility(View.GONE);
                mDataBinding.relativeSound.setVisibility(View.GONE);
                mDataBinding.viewLine.setVisibility(View.GONE);
            } else {
                mDataBinding.tvSoundTitle.setVisibility(View.VISIBLE);
                if (mDataBinding.rbTrumpet.getVisibility() == View.VISIBLE &&
                        mDataBinding.rbBuzzing.getVisibility() == View.VISIBLE) {
                    mDataBinding.tvSoundSubtitle.setVisibility(View.VISIBLE);
                } else {
                    mDataBinding.tvSoundSubtitle.setVisibility(View.GONE);
                }
                mDataBinding.rgSearchSound.setVisibility(View.VISIBLE);
                mDataBinding.relativeSound.setVisibility(View.VISIBLE);
                //控制中线显示
                if (mDataBinding.tvLampTitle.getVisibility() == View.VISIBLE) {
                    mDataBinding.viewLine.setVisibility(View.VISIBLE);
                } else {
                    mDataBinding.viewLine.setVisibility(View.GONE);
                }
            }
            //车灯 仅支持车灯 部分居中显示
            if (mDataBinding.rbWarning.getVisibility() == View.GONE && mDataBinding.rbCar.getVisibility() == View.VISIBLE) {
                RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) mDataBinding.rbCar.getLayoutParams();
                layoutParams.setMarginStart(0);
                mDataBinding.rbCar.setLayoutParams(layoutParams);
            } else {
                RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) mDataBinding.rbCar.getLayoutParams();
                layoutParams.setMarginStart(Util.dip2px(this, 16));
                mDataBinding.rbCar.setLayoutParams(layoutParams);
            }
            //声音 仅支持蜂鸣 部分居中显示
            if (mDataBinding.rbTrumpet.getVisibility() == View.GONE && mDataBinding.rbBuzzing.getVisibility() == View.VISIBLE) {
                RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) mDataBinding.rbBuzzing.getLayoutParams();
                layoutParams.setMarginStart(0);
                mDataBinding.rbBuzzing.setLayoutParams(layoutParams);
            } else {
                RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) mDataBinding.rbBuzzing.getLayoutParams();
                layoutParams.setMarginStart(Util.dip2px(this, 16));
                mDataBinding.rbBuzzing.setLayoutParams(layoutParams);
            }
            //控制保存按钮显示
            if (mDataBinding.tvSoundTitle.getVisibility() == View.GONE && mDataBinding.tvLampTitle.getVisibility() == View.GONE) {
                mDataBinding.tvSave.setVisibility(View.GONE);
            } else {
                mDataBinding.tvSave.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据本地数据初始化
     */
    private void initDataBase() {
        // Views are laid out first because both the defaults below and setFindCarSet read button
        // visibility.
        initDisplayView();
        // A cached selection string takes precedence; otherwise a default is built.
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.FINDCARNO)) {
            String data = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.FINDCARNO);
            setFindCarSet(data);
        } else {
            // The default picks the first visible option of each visible section, rbWarning over
            // rbCar and rbTrumpet over rbBuzzing, joined with a comma. If only the headlight and
            // buzzer are supported this gives "2,4"; if no section is visible it gives "", which
            // setFindCarSet ignores.
            StringBuilder findCarNo = new StringBuilder();
            //车灯设置
            if (mDataBinding.relativeLamp.getVisibility() == View.VISIBLE) {
                if (mDataBinding.rbWarning.getVisibility() == View.VISIBLE) {
                    findCarNo.append("1");
                } else if (mDataBinding.rbCar.getVisibility() == View.VISIBLE) {
                    findCarNo.append("2");
                }
            }
            //声音设置
            if (mDataBinding.relativeSound.getVisibility() == View.VISIBLE) {
                if (mDataBinding.rbTrumpet.getVisibility() == View.VISIBLE) {
                    if ("".equals(findCarNo.toString())) {
                        findCarNo.append("3");
                    } else {
                        findCarNo.append(",3");
                    }
                } else if (mDataBinding.rbBuzzing.getVisibility() == View.VISIBLE) {
                    if ("".equals(findCarNo.toString())) {
                        findCarNo.append("4");
                    } else {
                        findCarNo.append(",4");
                    }
                }
            }
            setFindCarSet(findCarNo.toString());
        }
    }

    /**
     * 设置找车设置
     *
     * @param findCarNo "":没有设置
     */
    private void setFindCarSet(String findCarNo) {
        // An empty string changes nothing, not even the enabled state of the groups.
        if ("".equals(findCarNo)) {
            return;
        }
        // Tokens are handled in order, and unknown tokens are ignored. A token for a hidden button
        // whose partner is visible unchecks both and turns that section's toggle off; if the
        // partner is hidden too, the token does nothing. With all buttons visible, "2,3" checks
        // rbCar and the lamp toggle, then rbTrumpet and the sound toggle. Each toggle's setChecked
        // goes through its listener, so turning one off while the other is still off is reversed
        // there with a dialog.
        String[] data = findCarNo.split(",");
        for (String item : data) {
            if ("1".equals(item)) {
                if (mDataBinding.rbWarning.getVisibility() == View.VISIBLE) {
                    mDataBinding.rbWarning.setChecked(true);
                    mDataBinding.rbCar.setChecked(false);
                    mDataBinding.tbLamp.setChecked(true);
                } else if (mDataBinding.rbCar.getVisibility() == View.VISIBLE) {
                    mDataBinding.rbWarning.setChecked(false);
                    mDataBinding.rbCar.setChecked(false);
                    mDataBinding.tbLamp.setChecked(false);
                }
            }
            if ("2".equals(item)) {
                if (mDataBinding.rbCar.getVisibility() == View.VISIBLE) {
                    mDataBinding.rbWarning.setChecked(false);
                    mDataBinding.rbCar.setChecked(true);
                    mDataBinding.tbLamp.setChecked(true);
                } else if (mDataBinding.rbWarning.getVisibility() == View.VISIBLE) {
                    mDataBinding.rbWarning.setChecked(false);
                    mDataBinding.rbCar.setChecked(false);
                    mDataBinding.tbLamp.setChecked(false);
                }
            }
            if ("3".equals(item)) {
                if (mDataBinding.rbTrumpet.getVisibility() == View.VISIBLE) {
                    mDataBinding.rbTrumpet.setChecked(true);
                    mDataBinding.rbBuzzing.setChecked(false);
                    mDataBinding.tbSound.setChecked(true);
                } else if (mDataBinding.rbBuzzing.getVisibility() == View.VISIBLE) {
                    mDataBinding.rbTrumpet.setChecked(false);
                    mDataBinding.rbBuzzing.setChecked(false);
                    mDataBinding.tbSound.setChecked(false);
                }
            }
            if ("4".equals(item)) {
                if (mDataBinding.rbBuzzing.getVisibility() == View.VISIBLE) {
                    mDataBinding.rbTrumpet.setChecked(false);
                    mDataBinding.rbBuzzing.setChecked(true);
                    mDataBinding.tbSound.setChecked(true);
                } else if (mDataBinding.rbTrumpet.getVisibility() == View.VISIBLE) {
                    mDataBinding.rbTrumpet.setChecked(false);
                    mDataBinding.rbBuzzing.setChecked(false);
                    mDataBinding.tbSound.setChecked(false);
                }
            }
        }
        //控制布局是否激活
        if (mDataBinding.relativeLamp.getVisibility() == View.VISIBLE && mDataBinding.tbLamp.isChecked()) {
            enableRadioGroup(mDataBinding.rgSearchLamp);
        } else {
            disableRadioGroup(mDataBinding.rgSearchLamp);
        }
        if (mDataBinding.relativeSound.getVisibility() == View.VISIBLE && mDataBinding.tbSound.isChecked()) {
            enableRadioGroup(mDataBinding.rgSearchSound);
        } else {
            disableRadioGroup(mDataBinding.rgSearchSound);
        }
    }

    /**
     * 设置RadioGroup 为可点击激活状态
     *
     * @param radioGroup RadioGroup
     */
    public void enableRadioGroup(RadioGroup radioGroup) {
        // Enables every direct child of the group, so the options of a switched-on section accept
        // taps again.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(true);
        }
    }

    /**
     * 设置RadioGroup为不可点击状态
     *
     * @param radioGroup RadioGroup
     */
    public void disableRadioGroup(RadioGroup radioGroup) {
        // Disabled children ignore taps, which is how a switched-off toggle locks its options.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * 保存找车设置
     */
    public void saveFindCarSet() {
        // A fresh builder on each save, so the previous attempt's string does not carry into this
        // one.
        saveFindCarNo = new StringBuilder();
        // Only sections that are visible and switched on contribute; each checked visible button
        // appends its digit followed by a comma.
        if (mDataBinding.relativeLamp.getVisibility() == View.VISIBLE && mDataBinding.tbLamp.isChecked()) {
            if (mDataBinding.rbWarning.getVisibility() == View.VISIBLE) {
                saveFindCarNo.append(mDataBinding.rbWarning.isChecked() ? "1," : "");
            }
            if (mDataBinding.rbCar.getVisibility() == View.VISIBLE) {
                saveFindCarNo.append(mDataBinding.rbCar.isChecked() ? "2," : "");
            }
        }
        if (mDataBinding.relativeSound.getVisibility() == View.VISIBLE && mDataBinding.tbSound.isChecked()) {
            if (mDataBinding.rbTrumpet.getVisibility() == View.VISIBLE) {
                saveFindCarNo.append(mDataBinding.rbTrumpet.isChecked() ? "3," : "");
            }
            if (mDataBinding.rbBuzzing.getVisibility() == View.VISIBLE) {
                saveFindCarNo.append(mDataBinding.rbBuzzing.isChecked() ? "4," : "");
            }
        }
        // Drops the trailing comma: checked rbCar and rbBuzzing give "2,4," and then "2,4". An
        // empty result is sent as it is.
        if (!"".equals(saveFindCarNo.toString())) {
            saveFindCarNo = new StringBuilder(saveFindCarNo.substring(0, saveFindCarNo.length() - 1));
        }
        // The loading indicator stays until the save-result observer in initData calls
        // dismissLoading.
        showLoading();
        mViewModel.saveFindCarSet(saveFindCarNo.toString());
    }
}
