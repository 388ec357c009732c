/*
 * Lets the user create or edit an air-conditioning reservation, either once on a chosen date or
 * repeated on chosen weekdays, at a start time on a 5-minute grid. initView fills the hour and
 * minute lists and builds the three pickers. initData makes sure the vehicle's AC setting info is
 * cached or fetched before initAcRvSetting fills the fields and registers the result observers.
 * Save first fetches an explanation text, and confirming its dialog calls addAcReservation. That
 * method picks a one-time or a repeating payload by whether the start-date label is empty, then
 * adds a new reservation or changes the existing one depending on reservationNo.
 */
package cn.renletor.starlink.vehicle.ui.airconditioner.reservation;

import android.content.Intent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivityAcReservationSettingBinding;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.base.BaseActivity;
import cn.renletor.starlink.vehicle.bean.AcSettingRmtCtrlItems;
import cn.renletor.starlink.vehicle.bean.AirConditioning;
import cn.renletor.starlink.vehicle.bean.AirConditioningReservation;
import cn.renletor.starlink.vehicle.bean.OneTime;
import cn.renletor.starlink.vehicle.bean.Option;
import cn.renletor.starlink.vehicle.bean.Repetition;
import cn.renletor.starlink.vehicle.bean.Temperature;
import cn.renletor.starlink.vehicle.ui.airconditioner.ACSettingViewModel;
import cn.renletor.starlink.vehicle.ui.airconditioner.AirConditionerFragment;
import cn.renletor.starlink.vehicle.utils.DataBaseHelper;
import cn.renletor.starlink.vehicle.utils.ExplainDialog;
import cn.renletor.starlink.vehicle.utils.MessageDialog;
import cn.renletor.starlink.vehicle.utils.RepetitionPickerBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

public class ACReservationSettingActivity extends BaseActivity<ActivityAcReservationSettingBinding, ACSettingViewModel> implements View.OnClickListener {
    /**
     * Index i of this list is hour i and the text of the picker's first column, so a picker index,
     * an hour and a list position are interchangeable.
     */
    private List<String> hourItems = new ArrayList<>();
    /**
     * Index i holds minute 5*i, so a picker index times five is the minute value.
     */
    private List<String> minuteItems = new ArrayList<>();
    /**
     * Two-digit strings of the current pick, such as "08" and "05"; they feed the time label and,
     * via Integer.parseInt, the payload.
     */
    private String hourOption;
    private String minuteOption;
    private TimePickerView pvStartDate;
    private OptionsPickerView pvStartTime;
    private RepetitionPickerBuilder pvRepetition;
    /**
     * Weekday digit string from the repetition picker, sent both as the week field and as the
     * DATA_WEEK tag; it stays empty until a repetition is chosen or loaded.
     */
    private String repeatParam = "";
    /**
     * Display text for the repetition row; the repetition picker's dismiss listener compares it
     * with this same literal to decide whether the date label is shown or cleared.
     */
    private String repetitionWeek = "从不";
    /**
     * Sent with a change request; copied from the edited reservation, or "1" for a new one.
     */
    private String activeStatus;
    /**
     * Null or empty means a new reservation, so save goes to addAcReservation on the view model
     * instead of changeAcReservation.
     */
    private String reservationNo;
    /**
     * Pending yyyy-MM-dd start date; it is written to the date label when the date or repetition
     * picker closes in one-time mode.
     */
    private String startData;
    private String vin;
    private String userGuid;
    private DataBaseHelper dataBaseHelper;
    private ExplainDialog explainDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ac_reservation_setting;
    }

    @Override
    protected void initView() {
        mDataBinding.titleBar.tvTitle.setText(R.string.ac_reservation_setting);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_ac_setting,
                new AirConditionerFragment()).commit();
        // Zero-pads single digits: 0 gives "00", 7 gives "07", 13 gives "13".
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                hourItems.add("00");
            } else if (i < 10) {
                hourItems.add("0" + i);
            } else {
                hourItems.add(i + "");
            }
        }
        // Indices 0 and 1 give "00" and "05"; from index 2 the value has two digits already, so 2
        // gives "10" and 11 gives "55".
        for (int i = 0; i < 12; i++) {
            if (i <= 1) {
                minuteItems.add("0" + (5 * i));
            } else {
                minuteItems.add((5 * i) + "");
            }
        }
        // The pickers must exist before initAcRvSetting runs, since it calls setSelectOptions,
        // setDate and setList on them.
        initStartTimePV();
        initStartDatePV();
        initRepetitionPV();
        explainDialog = new ExplainDialog(this);
    }

    @Override
    protected void initData() {
        dataBaseHelper = DataBaseHelper.getInstance(this);
        userGuid = AppMain.getGBookUser().getUserGuid();
        vin = AppMain.getGBookUser().getVIN();
        // A cached AC setting record for this user and VIN skips the network request entirely.
        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO)) {
            initAcRvSetting();
        } else {
            showLoading();
            mViewModel.requestAcSettingInfo();
            // Runs for each value the request publishes; a null bean only dismisses the loading
            // view and leaves the form unfilled.
            mViewModel.getAcSettingInfoData().observe(this, getRvInfoBean -> {
                        dismissLoading();
                        if (getRvInfoBean != null) {
                            AcSettingRmtCtrlItems rmtCtrlItems = getRvInfoBean.getAcSettingRmtCtrlItems();
                            if (rmtCtrlItems != null) {
                                //只要不是每一个数据全部是空字符串就判断成功
                                if ("".equals(rmtCtrlItems.getAirConditioningSettings()) &&
                                        "".equals(rmtCtrlItems.getFrontDriverSeatHeater()) &&
                                        "".equals(rmtCtrlItems.getFrontPassEngerSeatHeater()) &&
                                        "".equals(rmtCtrlItems.getRearDriverSeatHeater()) &&
                                        "".equals(rmtCtrlItems.getRearPassEngerSeatHeater()) &&
                                        "".equals(rmtCtrlItems.getSteeringHeater()) &&
                                        "".equals(rmtCtrlItems.getFrontDefogger()) &&
                                        "".equals(rmtCtrlItems.getReatDefogger()) &&
                                        "".equals(rmtCtrlItems.getVentilation()) &&
                                        "".equals(rmtCtrlItems.getFrontDriverSeatVentilation()) &&
                                        "".equals(rmtCtrlItems.getFrontPassEngerSeatVentilation()) &&
                                        "".equals(rmtCtrlItems.getRearDriverSeatVentilation()) &&
                                        "".equals(rmtCtrlItems.getRearPassEngerSeatVentilation())) {
                                    //判断数据库的是否有数据，如果没有就提示错误并关闭页面
                                    if (!dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO)) {
                                        // All thirteen fields are empty strings and nothing is
                                        // cached, so the form is hidden and the error dialog
                                        // closes the page; the return keeps initAcRvSetting from
                                        // running. A field that is null rather than empty fails
                                        // its equals check, so such a response is not treated as
                                        // empty.
                                        mDataBinding.linearAcrvContainer.setVisibility(View.GONE);
                                        messageDialog.showDialogKnow(MessageHelp.getMsgContent("E99999"),
                                                new MessageDialog.DialogListener() {
                                                    @Override
                                                    public void confirmButton() {
                                                        finish();
                                                    }
                                                });
                                        return;
                                    }
                                }
                                mDataBinding.linearAcrvContainer.setVisibility(View.VISIBLE);
                                //返回对象存在下，对返回码进行判断
                                if (getRvInfoBean.getResult() != null) {
                                    // A result whose code starts with "0" and ends with "000" is
                                    // cached as JSON once per user and VIN; one ending with "101"
                                    // is only handed to the view model. Any other code is neither
                                    // stored nor passed on, but the form is still filled below.
                                    String code = getRvInfoBean.getResult().getCode();
                                    if (code.startsWith("0") && code.endsWith("000")) {
                                        //判断数据库是否存在数据，存在则不保存，不存在则保存
                                        if (!dataBaseHelper.haveData(userGuid, vin,
                                                DataBaseHelper.AC_SETTING_VEHICLEINFO)) {
                                            dataBaseHelper.addData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO,
                                                    JSON.toJSONString(rmtCtrlItems));
                                        }
                                    } else if (code.startsWith("0") && code.endsWith("101")) {
                                        mViewModel.setAcSettingRmtCtrlItems(rmtCtrlItems);
                                    }

                                }
                            } else {
                                //判断数据库的是否有数据，如果没有就提示错误并关闭页面
                                if (!dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO)) {
                                    // Missing control items are fatal only when no cached record
                                    // exists; with a cache the page carries on below.
                                    mDataBinding.linearAcrvContainer.setVisibility(View.GONE);
                                    messageDialog.showDialogKnow(MessageHelp.getMsgContent("E99999"),
                                            new MessageDialog.DialogListener() {
                                                @Override
                                                public void confirmButton() {
                                                    finish();
                                                }
                                            });
                                    return;
                                }
                            }
                            // Reached whenever the response was not rejected above, including when
                            // it has no result object.
                            initAcRvSetting();
                        }
                    }
            );
        }
    }

    /**
     * Fills the form from the reservation passed in the intent, or with defaults for a new one,
     * then registers the observers for the explanation text and for the add and change results.
     */
    private void initAcRvSetting() {
        mDataBinding.linearAcrvContainer.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            // The "AcReservation" extra is present only when an existing reservation is edited;
            // its absence means a new one.
            AirConditioningReservation reservation = (AirConditioningReservation) intent.getSerializableExtra("AcReservation");
            if (reservation != null) {
                activeStatus = reservation.getActiveStatus();
                reservationNo = reservation.getReservationNo();
                mViewModel.setAirConditioningReservationData(reservation);
                Calendar calendar = Calendar.getInstance();
                // A reservation with week data and no one-time part is shown as repeating; if its
                // repetition object is null, nothing is filled here.
                if (reservation.getDataWeek() != null && reservation.getOneTime() == null) {
                    if (reservation.getRepetition() != null) {
                        // The empty date label is what later makes addAcReservation send the
                        // repetition payload.
                        mDataBinding.tvStartDate.setText("");
                        Repetition repetition = reservation.getRepetition();
                        // Hours and minutes arrive as strings; initStartTime rounds them up to the
                        // 5-minute grid, so a stored 7:03 shows as 07:05.
                        initStartTime(Integer.parseInt(repetition.getHours()), Integer.parseInt(repetition.getMinutes()));
                        mDataBinding.tvStartTime.setText(hourOption + ":" + minuteOption);
                        repetitionWeek = getWeek(repetition.getWeek());
                        repeatParam = repetition.getWeek();
                        mDataBinding.tvRepetition.setText(repetitionWeek);
                        pvRepetition.setList(repetition.getWeek());
                        // Today's date is kept ready so that switching the repetition back to
                        // never shows a valid date.
                        startData = getTime(calendar.getTime());
                    }
                } else {
                    OneTime oneTime = reservation.getOneTime();
                    // Any reservation not taken by the branch above is read as one-time.
                    String date = oneTime.getDate();
                    startData = date;
                    mDataBinding.tvStartDate.setText(date);
                    try {
                        // stringToDate gives midnight of the stored day, so today's date also
                        // counts as not after now and lands in the else branch. A past date leaves
                        // its text in the label while startData and the picker move to today.
                        if (stringToDate(date).after(new Date())) {
                            startData = date;
                            // getMonth returns a 0-based month, which is what Calendar.set
                            // expects; the time of day stays at now.
                            calendar.set(getYear(date), getMonth(date), getDay(date));
                        } else {
                            startData = getTime(calendar.getTime());
                        }
                        // Keeps the date picker's wheel on the date shown, inside its range of
                        // today to four months ahead.
                        pvStartDate.setDate(calendar);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    initStartTime(Integer.parseInt(oneTime.getHours()), Integer.parseInt(oneTime.getMinutes()));
                    mDataBinding.tvStartTime.setText(hourOption + ":" + minuteOption);
                    mDataBinding.tvRepetition.setText(getResources().getString(R.string.str_never));
                }
            } else {
                // A new reservation starts as "1", at the current time rounded up to a 5-minute
                // slot, on today's date, or tomorrow's when the slot rounds past midnight.
                activeStatus = "1";
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                initStartTime(hour, minute);
                mDataBinding.tvStartTime.setText(hourOption + ":" + minuteOption);
                // At 23:57 initStartTime has already shown 00:00, so the date picker moves to
                // tomorrow as well.
                if (hour == 23 && minute > 55) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    pvStartDate.setDate(calendar);
                }
                // Uses the possibly advanced calendar, so label and picker agree on tomorrow's
                // date.
                startData = getTime(calendar.getTime());
                mDataBinding.tvStartDate.setText(startData);
            }
        }
        // Answers the save button: the decoded description is shown, and confirming it submits
        // through mDialogListener. A null bean ends the save silently after dismissing the loading
        // view.
        mViewModel.getExplainInfoData().observe(this, getExplainInfoBean -> {
            dismissLoading();
            if (getExplainInfoBean != null) {
                String strExplain = Utility.decode(getExplainInfoBean.getDescription());
                explainDialog.showDialog(strExplain, mDialogListener);
            }
        });
        mViewModel.getAddAcReservationResult().observe(this, addResultBean -> {
            dismissLoading();
            if (addResultBean == null || addResultBean.getResult() == null || addResultBean.getResult().getCode() == null) {
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                return;
            }
            String retCode = addResultBean.getResult().getCode();
            // Only the last three characters decide success: any code longer than three characters
            // ending in "000" shows the success message and closes the page on confirm. Other long
            // codes show the message looked up for the full code; codes of three characters or
            // fewer show the generic error.
            if (retCode.length() > 3) {
                String residueCode = retCode.substring(retCode.length() - 3, retCode.length());
                if ("000".equals(residueCode)) {
                    messageDialog.showDialog(MessageHelp.getMsgContent("0G1100"), new MessageDialog.DialogListener() {
                        @Override
                        public void confirmButton() {
                            finish();
                        }
                    });

                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent(retCode), null);
                }
            } else {
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
            }
        });
        // Same handling as the add result, for changes to an existing reservation.
        mViewModel.getChangeAcReservationResult().observe(this, acResultBean -> {
            dismissLoading();
            if (acResultBean == null || acResultBean.getResult() == null || acResultBean.getResult().getCode() == null) {
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                return;
            }
            String retCode = acResultBean.getResult().getCode();
            if (retCode.length() > 3) {
                String residueCode = retCode.substring(retCode.length() - 3, retCode.length());
                if ("000".equals(residueCode)) {
                    messageDialog.showDialog(MessageHelp.getMsgContent("0G1100"), new MessageDialog.DialogListener() {
                        @Override
                        public void confirmButton() {
                            finish();
                        }
                    });

                } else {
                    messageDialog.showDialog(MessageHelp.getMsgContent(retCode), null);
                }
            } else {
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
            }
        });
    }

    @Override
    protected void initViewModel() {
        // Scoped to this activity, so the observers registered here survive configuration changes
        // with the same instance.
        mViewModel = new ViewModelProvider(this).get(ACSettingViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
        // Both the page layout and the title bar send their clicks to onClick below.
        mDataBinding.setOnClickListener(this);
        mDataBinding.titleBar.setOnClickListener(this);
    }

    /**
     * The only caller of addAcReservation; saving always passes through the explanation dialog
     * first.
     */
    private ExplainDialog.DialogListener mDialogListener = new ExplainDialog.DialogListener() {
        @Override
        public void confirmButton() {
            addAcReservation();
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks are handled only when Utils.isFastClick returns true; otherwise the tap is
        // ignored.
        if (Utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.rel_left:
                    finish();
                    break;
                case R.id.tv_save:
                    // Save does not submit yet; it asks for the explanation text, and the observer
                    // in initAcRvSetting shows it.
                    showLoading();
                    mViewModel.requestExplainInfo();
                    break;
                case R.id.rel_start_date:
                    pvStartDate.show();
                    break;
                case R.id.rel_start_time:
                    pvStartTime.show();
                    break;
                case R.id.rel_repetition:
                    pvRepetition.show();
                    break;
            }
        }
    }

    /**
     * Rounds a time up to the next 5-minute slot and selects it. 14:07 gives index 7/5+1 = 2, so
     * 14:10; 14:55 stays 14:55; 14:58 gives index 0 and hour 15, so 15:00; 23:58 wraps to 00:00.
     * The date is not touched, so callers handle the day change. An hour outside 0–23 makes
     * hourItems.get throw.
     */
    private void initStartTime(int hour, int minute) {
        int indexMinutes;
        if (minute % 5 > 0) {
            if (minute > 55) {
                indexMinutes = 0;
                if (hour == 23) {
                    hour = 0;
                } else {
                    hour = hour + 1;
                }
            } else {
                indexMinutes = (minute / 5) + 1;
            }
        } else {
            indexMinutes = minute / 5;
        }
        pvStartTime.setSelectOptions(hour, indexMinutes);
        hourOption = hourItems.get(hour);
        minuteOption = minuteItems.get(indexMinutes);
        pvStartTime.setSelectOptions(hour, indexMinutes);
    }

    private void addAcReservation() {
        String strParam;
        // An empty date label means repetition mode, since the repetition picker clears it and the
        // date picker refills it.
        if (mDataBinding.tvStartDate.getText() == null || "".equals(mDataBinding.tvStartDate.getText().toString())) {
            strParam = repetitionJsonStr();
        } else {
            strParam = onetimeJsonStr();
        }
        if (reservationNo == null || "".equals(reservationNo)) {
            //piwik预约保存统计代码
            if (AppMain.onOff.equals("1")) {
                if (getTracker() != null) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/kongtiaoyuyuebaocun")).title("kongtiaoyuyuebaocun").dimension(2, "kongtiaoyuyuebaocun")
                            .with(getTracker());
                }
            }
            mViewModel.addAcReservation(strParam);
        } else {
            //piwik预约修改保存统计代码
            if (AppMain.onOff.equals("1")) {
                if (getTracker() != null) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/kongtiaoyuyuexiugai")).title("kongtiaoyuyuexiugai").dimension(2, "kongtiaoyuyuexiugai")
                            .with(getTracker());
                }
            }
            mViewModel.changeAcReservation(reservationNo, strParam, activeStatus);
        }
        // The loading view is dismissed by the add or change result observer.
        showLoading();
    }

    private String onetimeJsonStr() {
        OneTime oneTime = new OneTime();
        oneTime.setDate(mDataBinding.tvStartDate.getText().toString());
        // parseInt drops the padding, so "08" is sent as "8" and "05" as "5".
        oneTime.setHours(String.valueOf(Integer.parseInt(hourOption)));
        oneTime.setMinutes(String.valueOf(Integer.parseInt(minuteOption)));
        AirConditioning conditioning = new AirConditioning();
        conditioning.setOption(getOption());
        conditioning.setTemperature(getTemperature());
        oneTime.setAirConditioning(conditioning);
        // Relies on OneTime.toString() producing JSON text that fastjson can parse into the map
        // handed to getXmlByMap.
        JSONObject jsonObject = JSON.parseObject(oneTime.toString());
        ChargingPileConnector.getInstance();
        return ChargingPileConnector.getXmlByMap(jsonObject);
    }

    private String repetitionJsonStr() {
        Repetition repetition = new Repetition();
        repetition.setWeek(repeatParam);
        repetition.setHours(String.valueOf(Integer.parseInt(hourOption)));
        repetition.setMinutes(String.valueOf(Integer.parseInt(minuteOption)));
        AirConditioning conditioning = new AirConditioning();
        conditioning.setOption(getOption());
        conditioning.setTemperature(getTemperature());
        repetition.setAirConditioning(conditioning);
        JSONObject jsonObject = JSON.parseObject(repetition.toString());
        // Besides the converted repetition object, the weekday digits are appended once more as a
        // separate DATA_WEEK tag.
        return ChargingPileConnector.getXmlByMap(jsonObject)
                + ChargingPileConnector.getInstance().addTag("DATA_WEEK", repeatParam);
    }

    /**
     * Reads the view model's flag strings by position: seat heat and ventilation need at least
     * four characters (front driver, front passenger, rear driver, rear passenger) and defrost at
     * least two (front, rear). A shorter string throws ArrayIndexOutOfBoundsException.
     */
    private Option getOption() {
        Option option = new Option();
        char[] seatHeats = mViewModel.getSeatHeatData().toCharArray();
        option.setFrontDriverSeatHeater(String.valueOf(seatHeats[0]));
        option.setFrontPassengerSeatHeater(String.valueOf(seatHeats[1]));
        option.setRearDriverSeatHeater(String.valueOf(seatHeats[2]));
        option.setRearPassengerSeatHeater(String.valueOf(seatHeats[3]));

        char[] ventilations = mViewModel.getVentilationData().toCharArray();
        option.setFrontDriverSeatVentilation(String.valueOf(ventilations[0]));
        option.setFrontPassengerSeatVentilation(String.valueOf(ventilations[1]));
        option.setRearDriverSeatVentilation(String.valueOf(ventilations[2]));
        option.setRearPassengerSeatVentilation(String.valueOf(ventilations[3]));

        char[] defrostData = mViewModel.getDefrostData().toCharArray();
        option.setFrontDefogger(String.valueOf(defrostData[0]));
        option.setRearDefogger(String.valueOf(defrostData[1]));

        // String.valueOf(char[]) turns the whole array back into a string, so the steering value
        // is the full string, not just its first character.
        option.setSteeringHeater(String.valueOf(mViewModel.getSteerWheelHeatData().toCharArray()));
        return option;
    }

    /**
     * Only the setting temperature comes from the view model; the unit "1" and the setting type
     * "0" are fixed.
     */
    private Temperature getTemperature() {
        Temperature temperature = new Temperature();
        temperature.setTemperatureUnit("1");
        temperature.setSettingType("0");
        temperature.setSettingTemperature(mViewModel.getAirTemperature());
        return temperature;
    }

    /**
     * Builds the hour and minute wheels; each scroll updates hourOption, minuteOption and the
     * label at once, and dismissal writes the label again from the same fields.
     */
    private void initStartTimePV() {
        pvStartTime = new OptionsPickerBuilder(this, null)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        hourOption = hourItems.get(options1);
                        minuteOption = minuteItems.get(options2);
                        mDataBinding.tvStartTime.setText(hourOption + ":" + minuteOption);
                    }
                })
                .setLayoutRes(R.layout.pickerview_start_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                    }
                })
                .setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_DBDBDB, null))
                .setLabels("点", "分", "")
                .setContentTextSize(20)
                .setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.color_1A1A1A, null))
                .setTextColorOut(ResourcesCompat.getColor(getResources(), R.color.color_707070, null))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2f)
                .isDialog(false)
                .isAlphaGradient(true)
                .build();
        // The two lists are separate columns, so every hour offers the same twelve minute slots
        // and picker indices map straight to list positions.
        pvStartTime.setNPicker(hourItems, minuteItems, null);
        pvStartTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                mDataBinding.tvStartTime.setText(hourOption + ":" + minuteOption);
            }
        });
    }

    /**
     * Builds the date wheel, limited to the period from the moment it is built to four months
     * later.
     */
    private void initStartDatePV() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 4);

        pvStartDate = new TimePickerBuilder(this, null)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Only the pending value changes while scrolling; the label is written on
                        // dismiss.
                        startData = getTime(date);
                    }
                })
                .setLayoutRes(R.layout.pickerview_start_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                    }
                })
                .setRangDate(startDate, endDate)
                .setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_DBDBDB, null))
                .setContentTextSize(20)
                .setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.color_1A1A1A, null))
                .setTextColorOut(ResourcesCompat.getColor(getResources(), R.color.color_707070, null))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2f)
                .isDialog(false)
                .isAlphaGradient(true)
                .build();

        // Closing the date picker switches to one-time mode: the date is shown, the repetition
        // goes back to never and the weekday selection is cleared. repeatParam keeps its old
        // digits, but the non-empty date makes addAcReservation ignore them.
        pvStartDate.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                mDataBinding.tvStartDate.setText(startData);
                repetitionWeek = getResources().getString(R.string.str_never);
                mDataBinding.tvRepetition.setText(repetitionWeek);
                pvRepetition.resetList();
            }
        });
    }

    /**
     * Builds the weekday picker; data is the display text and repeatChar the digit string sent in
     * the payload.
     */
    private void initRepetitionPV() {
        pvRepetition = new RepetitionPickerBuilder(this)
                .setOptionsSelectChangeListener(new RepetitionPickerBuilder.OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(String data, String repeatChar) {
                        repetitionWeek = data;
                        mDataBinding.tvRepetition.setText(repetitionWeek);
                        repeatParam = repeatChar;
                    }
                });
        pvRepetition.setOnDismissListener(new RepetitionPickerBuilder.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                mDataBinding.tvRepetition.setText(repetitionWeek);
                // Never restores the pending date, which means one-time mode; any weekday choice
                // empties the label, which selects the repetition payload on save.
                if ("从不".equals(repetitionWeek)) {
                    mDataBinding.tvStartDate.setText(startData);
                } else {
                    mDataBinding.tvStartDate.setText("");
                }

            }
        });
    }

    private String getTime(Date date) {
        // A new formatter on each call, in the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private Date stringToDate(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // A date-only pattern parses to midnight local time; unparseable text throws
        // ParseException to the caller.
        return format.parse(date);
    }

    private int getYear(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date oldTime = format.parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(oldTime);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Returns Calendar's 0-based month, so March gives 2, which matches the Calendar.set call in
     * initAcRvSetting.
     */
    private int getMonth(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date oldTime = format.parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(oldTime);
        return calendar.get(Calendar.MONTH);
    }

    private int getDay(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date oldTime = format.parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(oldTime);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private String getWeek(String value) {
        StringBuilder builder = new StringBuilder("");
        // Digits 1–7 stand for Monday to Sunday and may appear in any order. All seven give the
        // "every day" text. Exactly 1–5 gives the workday text; "123456" lists its six days.
        if (value.contains("1") && value.contains("2") && value.contains("3") && value.contains("4") && value.contains("5") &&
                value.contains("6") && value.contains("7")) {
            return "每天";
        } else if (value.contains("1") && value.contains("2") && value.contains("3") && value.contains("4") && value.contains("5") &&
                !value.contains("6") && !value.contains("7")) {
            return "工作日";
        } else {
            // Days are listed Monday first whatever the input order, each followed by a full-width
            // comma, so "31" gives "周一，周三，".
            if (value.contains("1")) {
                builder.append("周一，");
            }
            if (value.contains("2")) {
                builder.append("周二，");
            }
            if (value.contains("3")) {
                builder.append("周三，");
            }
            if (value.contains("4")) {
                builder.append("周四，");
            }
            if (value.contains("5")) {
                builder.append("周五，");
            }
            if (value.contains("6")) {
                builder.append("周六，");
            }
            if (value.contains("7")) {
                builder.append("周日，");
            }
            // Drops the trailing separator, giving "周一，周三"; a string with none of the digits 1–7
            // falls through to an empty result.
            if (!"".equals(builder.toString())) {
                return builder.substring(0, builder.length() - 1);
            }
        }
        return "";
    }
}
