/*
 * Builds the form for creating or editing a climate reservation: a start time from an hour wheel
 * and a five-minute wheel, either a one-off date or a set of weekdays, a target temperature and
 * front and rear defogger switches. resetControls wires the views and picks a default start time
 * rounded up to the next five minutes. When the launching intent carries a stored reservation, it
 * then loads that reservation's time, date or weekdays, temperature and defogger states into the
 * widgets. strHour, strMinute, dateStr, isOneTime and the weekday check flags are shared state:
 * the wheel, picker and list callbacks write them, and the save path reads them. Saving first
 * requests a notice and shows it in a bottom popup, and only on accept sends an add or a modify
 * request built from that state; a successful response closes the screen.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.RepeatAdapter;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.AirConditioning;
import cn.renletor.starlink.util.CarInfo;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.GetAcReservations;
import cn.renletor.starlink.util.Onetime;
import cn.renletor.starlink.util.RepeatBean;
import cn.renletor.starlink.util.Repetition;
import cn.renletor.starlink.util.RepetitionData;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.XmlToJson;
import cn.renletor.starlink.view.ChargingPileGeneralPopup;
import cn.renletor.starlink.view.TemperatureSettingView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @ClassName AddTimeChartActivity.java
 * @Description 新增时间表
 */
public class AddTimeChartActivity extends BaseFormActivity implements View.OnTouchListener {

    private RelativeLayout rel_left;
    private ImageView iv_back;//返回图片

    private TextView text_gbook_title;//标题

    private RelativeLayout rel_right;
    private ImageView iv_info;//信息图片
    private TextView tv_right;

    private ToggleButton tb_set_target_temperature;//设定目标温度
    private TemperatureSettingView temperature_setting_view;//温度选择

    private RelativeLayout rel_start_time;//开始时间
    private ImageView iv_start_time;//下拉箭头
    private TextView tv_start_time;//时间

    /**
     * The hour wheel holds "00" to "23", so its index equals the hour. The minute wheel holds
     * twelve five-minute steps, so its index is the minute divided by 5; for example, 35 is item
     * 7.
     */
    private WheelView wv_hour, wv_minute;
    private boolean isShowTime = false; //开始时间下拉框是否打开
    private boolean isShowDate = false; //日期下拉框是否打开
    private boolean isShowRepeat = false; //重复下拉框是否打开

    private RelativeLayout rel_date;//日期
    private ImageView iv_date;//下拉箭头
    private TextView tv_date;//日期
    private RepeatAdapter repeatAdapter;
    /**
     * Seven weekday entries, Monday at index 0 through Sunday at index 6, filled by initWeek.
     * repeatItemListener reads fixed indices, so this order matters, and each entry's check flag
     * is what repetitionJsonStr sends.
     */
    private List<RepeatBean> repeatBeanList;

    private RelativeLayout rel_repeat;//重复
    private ImageView iv_repeat;//下拉箭头
    private TextView tv_repeat;//重复

    private RecyclerView rv_repeat;//重复布局
    private LinearLayout lin_start_time;//开始时间布局
    private RelativeLayout layout_date;//时间选择布局
    private FrameLayout fl_date; //日期选择布局
    private View line_repeat;//重复布局收起时显示的线

    private TextView tv_front_defogger_status;//前窗状态
    private ToggleButton tb_front_defogger_status;

    private TextView tv_near_defogger_status;//后窗状态
    private ToggleButton tb_near_defogger_status;

    /**
     * Summary for the repeat row. It is put back into tv_repeat whenever the user switches to
     * repeat mode and kept while one-off mode is active, so switching back shows the earlier
     * choice.
     */
    private String repeatStr = "从不";
    /**
     * Two-digit hour and minute as shown on the wheels, and the one-off date as yyyy-MM-dd. The
     * save builders read these fields, not the wheels, so the code paths here that move a wheel
     * also update them.
     */
    private String strHour, strMinute, dateStr = "";



    /**
     * Snapshot of the current time taken in resetControls; initStartTimeView reads its hour and
     * minute to choose the default start time.
     */
    private Calendar calendar;          //日历对象
    private TimePickerView pvTime;//时间选择器

    /**
     * Day the date picker opens on: today, tomorrow at the critical point, or the stored date when
     * editing.
     */
    private Calendar selectedDate;
    /**
     * Earliest day the picker's change listener accepts; a pick before it snaps back to it.
     */
    private Calendar startDate; //开始日期
    /**
     * Latest accepted day, set to four months after setup with the current time of day kept; a
     * pick after it snaps back to it.
     */
    private Calendar endDate;   //结束日期

    private boolean isOneTime = true; // true：单次 ，false：重复
    /**
     * Non-null only when a stored reservation was loaded. It selects modify over add on save and
     * is sent as the RESERVATIONNO tag.
     */
    private String ReservationNo = null;
    private boolean isCriticalPoint = false;//是否是临界点（23:55 < startTime <= 23:59）
    /**
     * Whether the loaded reservation's active status was "1"; defogger options from the stored
     * data are applied only while this is true.
     */
    private boolean ActiveStatus = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void resetControls() {
        // The order below matters. initView runs first because everything later uses its views.
        // initStartTimeView sets isCriticalPoint before it is checked here. initWeek builds
        // repeatBeanList before getRepeat reads it. initTimePicker comes last because it opens on
        // selectedDate, and its listener clamps picks to startDate and endDate, which the edit
        // branch may change.
        super.resetControls();

        calendar = Calendar.getInstance();
        initView();
        initStartTimeView();
        initWeek();
        selectedDate = Calendar.getInstance();
        startDate = Calendar.getInstance();

        // From 23:56 to 23:59 the default time rolled over to 00:00, so both the shown date and
        // the earliest allowed date move to the next day.
        if (isCriticalPoint) {
            selectedDate.add(Calendar.DAY_OF_MONTH,+1);
            startDate.add(Calendar.DAY_OF_MONTH,+1);
        }

        // dateStr starts as the earliest allowed day, so a one-off reservation saved without
        // touching the picker uses it.
        dateStr = getTime(startDate.getTime());
        tv_date.setText(dateStr);

        endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 4);

        // Without formParams a dialog is shown and its OK closes the screen. A bundle with no
        // reservation in it means add mode, which starts at a temperature of 25.
        Bundle bundle = getIntent().getExtras().getBundle("formParams");
        if (bundle != null) {
            GetAcReservations.AirConditioningReservation airConditioningReservation =
                    (GetAcReservations.AirConditioningReservation) bundle.getSerializable("airConditioningReservation");
            if (airConditioningReservation != null) {
                // A stored reservation switches the screen to edit mode; its number is kept for
                // the modify request.
                text_gbook_title.setText("编辑时间表");
                ReservationNo = airConditioningReservation.getReservationNo();
                Onetime onetime = airConditioningReservation.getOnetime();
                Repetition repetition = airConditioningReservation.getRepetition();
                // Active status "1" turns the target-temperature switch on. Otherwise that switch
                // and both defoggers are turned off explicitly. This covers the case where the
                // switch is already off, since its listener fires only when the checked state
                // actually changes.
                if (airConditioningReservation.getActiveStatus().equals("1")) {
                    tb_set_target_temperature.setChecked(true);
                    ActiveStatus = true;
                } else {
                    tb_set_target_temperature.setChecked(false);
                    tb_near_defogger_status.setChecked(false);
                    tb_front_defogger_status.setChecked(false);
                    ActiveStatus = false;
                }
                if (onetime != null) {
                    isOneTime = true;
                    strHour = onetime.getHours();
                    strMinute = onetime.getMinutes();
                    tv_start_time.setText(strHour + ":" + strMinute);
                    try {
                        // Stored values index the wheels directly: hour 7 is item 7 and minute 35
                        // is item 7. A minute that isn't a multiple of 5 lands on the step below
                        // it.
                        wv_hour.setCurrentItem(Integer.parseInt(strHour));
                        wv_minute.setCurrentItem(Integer.parseInt(strMinute) / 5);
                        tv_date.setText(onetime.getDate());
                        dateStr = onetime.getDate();
                        // selectedDate becomes the stored day so the picker opens on it; getMonth
                        // returns Calendar's zero-based month, which is what Calendar.set expects.
                        selectedDate.set(getYear(dateStr), getMonth(dateStr), getDay(dateStr));

                        // If the stored day is later than now, the earliest pickable day stays at
                        // the current time. If the stored day is today or earlier, that day itself
                        // becomes the earliest pickable day, so the picker does not snap away from
                        // it. stringToDate yields midnight, so a stored day equal to today takes
                        // the second branch.
                        if (stringToDate(onetime.getDate()).after(new Date())) {
                            startDate = Calendar.getInstance();
                        } else {
                            startDate = stringToCalendar(onetime.getDate());
                        }

                    } catch (Exception e) {
                        // Parse errors from the date helpers are only printed; the climate
                        // settings below still load.
                        e.printStackTrace();
                    }
                    // One-off mode shows only the date value, so the repeat summary is blanked.
                    tv_repeat.setText("");
                    AirConditioning airConditioning = onetime.getAirConditioning();
                    // A missing climate block leaves the temperature view and defoggers as they
                    // were.
                    if (airConditioning != null) {
                        AirConditioning.Temperature temperature = airConditioning.getTemperature();
                        if (temperature != null) {
                            String setTemperature = temperature.getSettingTemperature();
                            temperature_setting_view.setTemperature(setTemperature);
                        }

                        AirConditioning.Option option = airConditioning.getOption();
                        // Defogger codes: "0" shows the switch off and usable, "1" shows it on and
                        // usable, and "-1" shows it off, unselected and not clickable. Any other
                        // value leaves the widgets untouched. Turning a defogger on also forces
                        // the target switch on through its listener.
                        if (option != null && ActiveStatus) {
                            String frontDefogger = option.getFrontDefogger();
                            if ("0".equals(frontDefogger)) {//0：off
                                tv_front_defogger_status.setSelected(true);
                                tb_front_defogger_status.setChecked(false);
                                tb_front_defogger_status.setClickable(true);
                            } else if ("1".equals(frontDefogger)) {//1：on
                                tv_front_defogger_status.setSelected(true);
                                tb_front_defogger_status.setChecked(true);
                                tb_front_defogger_status.setClickable(true);
                            } else if ("-1".equals(frontDefogger)) {//-1：无效值
                                tv_front_defogger_status.setSelected(false);
                                tb_front_defogger_status.setChecked(false);
                                tb_front_defogger_status.setClickable(false);
                            }


                            // The rear window uses the same three codes as the front.
                            String rearDefogger = option.getRearDefogger();
                            if ("0".equals(rearDefogger)) {
                                tv_near_defogger_status.setSelected(true);
                                tb_near_defogger_status.setChecked(false);
                                tb_near_defogger_status.setClickable(true);
                            } else if ("1".equals(rearDefogger)) {
                                tv_near_defogger_status.setSelected(true);
                                tb_near_defogger_status.setChecked(true);
                                tb_near_defogger_status.setClickable(true);
                            } else if ("-1".equals(rearDefogger)) {
                                tv_near_defogger_status.setSelected(false);
                                tb_near_defogger_status.setChecked(false);
                                tb_near_defogger_status.setClickable(false);
                            }

                        }
                    }

                } else if (repetition != null) {
                    // Repeat reservations restore the time the same way, but blank the date row
                    // because only weekdays apply.
                    isOneTime = false;
                    strHour = repetition.getHours();
                    strMinute = repetition.getMinutes();
                    tv_start_time.setText(strHour + ":" + strMinute);
                    wv_hour.setCurrentItem(Integer.parseInt(strHour));
                    wv_minute.setCurrentItem(Integer.parseInt(strMinute) / 5);

                    tv_date.setText("");
                    // The Data_Week tags mark the matching entries as checked and produce the
                    // summary; for example, "1,3" gives "周一,周三".
                    repeatStr = getRepeat(airConditioningReservation.getData_Week());
                    tv_repeat.setText(repeatStr);

                    AirConditioning airConditioning = repetition.getAirConditioning();
                    if (airConditioning != null) {
                        AirConditioning.Temperature temperature = airConditioning.getTemperature();
                        if (temperature != null) {
                            String setTemperature = temperature.getSettingTemperature();
                            temperature_setting_view.setTemperature(setTemperature);
                        }

                        AirConditioning.Option option = airConditioning.getOption();
                        // Same defogger decoding as the one-off branch, again only for an active
                        // reservation.
                        if (option != null && ActiveStatus) {
                            String frontDefogger = option.getFrontDefogger();
                            if ("0".equals(frontDefogger)) {//0：off
                                tv_front_defogger_status.setSelected(true);
                                tb_front_defogger_status.setChecked(false);
                                tb_front_defogger_status.setClickable(true);
                            } else if ("1".equals(frontDefogger)) {//1：on
                                tv_front_defogger_status.setSelected(true);
                                tb_front_defogger_status.setChecked(true);
                                tb_front_defogger_status.setClickable(true);
                            } else if ("-1".equals(frontDefogger)) {//-1：无效值
                                tv_front_defogger_status.setSelected(false);
                                tb_front_defogger_status.setChecked(false);
                                tb_front_defogger_status.setClickable(false);
                            }

                            String rearDefogger = option.getRearDefogger();
                            if ("0".equals(rearDefogger)) {
                                tv_near_defogger_status.setSelected(true);
                                tb_near_defogger_status.setChecked(false);
                                tb_near_defogger_status.setClickable(true);
                            } else if ("1".equals(rearDefogger)) {
                                tv_near_defogger_status.setSelected(true);
                                tb_near_defogger_status.setChecked(true);
                                tb_near_defogger_status.setClickable(true);
                            } else if ("-1".equals(rearDefogger)) {
                                tv_near_defogger_status.setSelected(false);
                                tb_near_defogger_status.setChecked(false);
                                tb_near_defogger_status.setClickable(false);
                            }

                        }
                    }

                }
            }else {
                temperature_setting_view.setTemperature("25");
            }

        } else {
            DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
        }
        // The picker is built only after selectedDate, startDate and endDate have their final
        // values.
        initTimePicker();
    }

    /**
     * Tags "1" to "7" are matched by getRepeat against stored week data and joined by
     * repetitionJsonStr for saving; the short names make up the summary text.
     */
    private void initWeek() {
        repeatBeanList = new ArrayList<>();
        RepeatBean repeatBean1 = new RepeatBean();
        repeatBean1.setWeekStr("周一");
        repeatBean1.setWeekDay("星期一");
        repeatBean1.setWeekTag("1");
        repeatBeanList.add(repeatBean1);

        RepeatBean repeatBean2 = new RepeatBean();
        repeatBean2.setWeekStr("周二");
        repeatBean2.setWeekDay("星期二");
        repeatBean2.setWeekTag("2");
        repeatBeanList.add(repeatBean2);

        RepeatBean repeatBean3 = new RepeatBean();
        repeatBean3.setWeekStr("周三");
        repeatBean3.setWeekDay("星期三");
        repeatBean3.setWeekTag("3");
        repeatBeanList.add(repeatBean3);

        RepeatBean repeatBean4 = new RepeatBean();
        repeatBean4.setWeekStr("周四");
        repeatBean4.setWeekDay("星期四");
        repeatBean4.setWeekTag("4");
        repeatBeanList.add(repeatBean4);

        RepeatBean repeatBean5 = new RepeatBean();
        repeatBean5.setWeekStr("周五");
        repeatBean5.setWeekDay("星期五");
        repeatBean5.setWeekTag("5");
        repeatBeanList.add(repeatBean5);

        RepeatBean repeatBean6 = new RepeatBean();
        repeatBean6.setWeekStr("周六");
        repeatBean6.setWeekDay("星期六");
        repeatBean6.setWeekTag("6");
        repeatBeanList.add(repeatBean6);

        RepeatBean repeatBean7 = new RepeatBean();
        repeatBean7.setWeekStr("周日");
        repeatBean7.setWeekDay("星期日");
        repeatBean7.setWeekTag("7");
        repeatBeanList.add(repeatBean7);

        // The adapter reports taps to repeatItemListener, which does the toggling and rebuilds the
        // summary.
        repeatAdapter = new RepeatAdapter(this, repeatBeanList, repeatItemListener);
        rv_repeat.setLayoutManager(new LinearLayoutManager(this));
        rv_repeat.setAdapter(repeatAdapter);
    }

    /**
     * Uses substring matching, so a tag only needs to appear somewhere in weekTag. Each match is
     * also marked checked, so the list and a later save both reflect the stored days; the trailing
     * comma is cut from the result.
     */
    private String getRepeat(String weekTag) {
        String repeatStr = "";
        for (RepeatBean repeatBean : repeatBeanList) {
            if (weekTag.contains(repeatBean.getWeekTag())) {
                repeatStr += repeatBean.getWeekStr() + ",";
                repeatBean.setCheck(true);
            }
        }
        return repeatStr.substring(0, repeatStr.length() - 1);
    }


    /**
     * Finds the views and routes their clicks to onClick. The three switch listeners enforce one
     * rule: a defogger can only be on while the target-temperature switch is on.
     */
    private void initView() {
        rel_left = findViewById(R.id.rel_left);
        rel_left.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        text_gbook_title = findViewById(R.id.text_gbook_title);
        text_gbook_title.setText(getResources().getText(R.string.add_time_chart));

        rel_right = findViewById(R.id.rel_right);
        rel_right.setOnClickListener(this);
        iv_info = findViewById(R.id.iv_info);
        // The info icon is hidden; the right side of the title bar shows only the save text.
        iv_info.setVisibility(View.GONE);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText(getResources().getText(R.string.save_time_chart));
        tv_right.setOnClickListener(this);

        //设定目标温度布局
        tb_set_target_temperature = findViewById(R.id.tb_set_target_temperature);
        temperature_setting_view = findViewById(R.id.temperature_setting_view);

        rel_start_time = findViewById(R.id.rel_start_time);
        rel_start_time.setOnClickListener(this);
        tv_start_time = findViewById(R.id.tv_start_time);
        iv_start_time = findViewById(R.id.iv_start_time);
        lin_start_time = findViewById(R.id.lin_start_time);
        rel_date = findViewById(R.id.rel_date);
        rel_date.setOnClickListener(this);
        tv_date = findViewById(R.id.tv_date);
        iv_date = findViewById(R.id.iv_date);
        layout_date = findViewById(R.id.layout_date);

        rel_repeat = findViewById(R.id.rel_repeat);
        rel_repeat.setOnClickListener(this);
        tv_repeat = findViewById(R.id.tv_repeat);
        iv_repeat = findViewById(R.id.iv_repeat);
        rv_repeat = findViewById(R.id.rv_repeat);
        line_repeat = findViewById(R.id.line_repeat);

        //前窗按钮布局
        tv_front_defogger_status = findViewById(R.id.tv_front_defogger_status);
        tb_front_defogger_status = findViewById(R.id.tb_front_defogger_status);

        //后窗按钮布局
        tv_near_defogger_status = findViewById(R.id.tv_near_defogger_status);
        tb_near_defogger_status = findViewById(R.id.tb_near_defogger_status);

        // Turning the target switch off disables the temperature view and turns both defoggers
        // off; turning it on re-enables the view.
        tb_set_target_temperature.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                temperature_setting_view.setViewEnable(isChecked);
                if (!isChecked) {
                    tb_near_defogger_status.setChecked(false);
                    tb_front_defogger_status.setChecked(false);
                }

            }
        });
        // Turning a defogger on forces the target switch on, which then re-enables the temperature
        // view through that switch's own listener.
        tb_near_defogger_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    tb_set_target_temperature.setChecked(true);
            }
        });
        // The front defogger follows the same rule as the rear one.
        tb_front_defogger_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    tb_set_target_temperature.setChecked(true);
            }
        });
    }

    /**
     * Styles the hour and minute wheels and two blank side wheels, then sets the default start
     * time: the current time rounded up to the next five-minute step.
     */
    private void initStartTimeView() {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        WheelView wv_left = findViewById(R.id.wv_left);
        WheelView wv_right = findViewById(R.id.wv_right);

        wv_hour = findViewById(R.id.wv_hour);
        wv_minute = findViewById(R.id.wv_minute);

        wv_hour.setOnTouchListener(this);
        wv_minute.setOnTouchListener(this);

        // wv_left and wv_right get 24 blank items and only frame the hour and minute wheels.
        List<String> mTitleItems = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            mTitleItems.add("");
        }

        wv_left.setCyclic(false);
        wv_left.setTextSize(20f);
        wv_left.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
        wv_left.setAdapter(new ArrayWheelAdapter<String>(mTitleItems));

        wv_right.setCyclic(false);
        wv_right.setTextSize(20f);
        wv_right.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
        wv_right.setAdapter(new ArrayWheelAdapter<String>(mTitleItems));

        wv_hour.setCyclic(false);//小时
        wv_hour.setTextSize(20f);
        wv_hour.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
        wv_hour.setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.color_FF000000, null));
        wv_hour.setTextColorOut(ResourcesCompat.getColor(getResources(), R.color.color_FFA9A9A9, null));
        List<String> mHourItems = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            if (i < 10)
                mHourItems.add("0" + i);
            else
                mHourItems.add(i + "");
        }
        wv_hour.setAdapter(new ArrayWheelAdapter<String>(mHourItems));
        // Cyclic is switched on after the adapter is attached, so the finished wheel wraps from
        // "23" back to "00".
        wv_hour.setCyclic(true);
        // Each wheel change rebuilds the displayed time from both shared fields, so the other
        // field must already hold a value.
        wv_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                strHour = mHourItems.get(index);
                tv_start_time.setText(strHour + ":" + strMinute);
            }
        });


        // HOUR_OF_DAY ranges from 0 to 23, so this check always passes.
        if (hour < 24) {
            wv_hour.setCurrentItem(hour);
        }

        wv_minute.setCyclic(false);//分钟
        wv_minute.setTextSize(20f);
        wv_minute.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
        wv_minute.setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.color_FF000000, null));
        wv_minute.setTextColorOut(ResourcesCompat.getColor(getResources(), R.color.color_FFA9A9A9, null));
        // Builds "00" and "05", then "10" through "55"; only the first two items need a leading
        // zero.
        List<String> mMinuteItems = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            if (i == 0 || i == 1)
                mMinuteItems.add("0"+i*5);
            else
                mMinuteItems.add(""+i*5);
        }
        wv_minute.setAdapter(new ArrayWheelAdapter<String>(mMinuteItems));
        wv_minute.setCyclic(true);
        wv_minute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                strMinute = mMinuteItems.get(index);
                tv_start_time.setText(strHour + ":" + strMinute);
            }
        });

        //分钟向上取整到5的倍数作为默认开始时间
        if (hour < 10) {
            // The hour is padded to two digits to match the wheel text and the edit-mode display.
            strHour = "0" + hour;
        } else {
            strHour = "" + hour;
        }

        // Examples: 14:17 gives item 17/5+1 = 4, which is "20". 14:55 is already on a step and
        // stays at item 11. 23:57 becomes 00:00 and sets the critical-point flag, which
        // resetControls uses to shift the date.
        if ((minute % 5) > 0) {
            // Minutes 56–59 wrap the minute wheel to "00", and strHour moves to the next hour.
            if (minute > 55) {
                wv_minute.setCurrentItem(0);
                strMinute = mMinuteItems.get(0);
                wv_hour.setCurrentItem((hour + 1) % 24);
                strHour = mHourItems.get((hour + 1) % 24);

                //23:56-23:59时默认日期顺延到次日
                if (hour == 23) {
                    isCriticalPoint = true;
                }
            } else {
                // The minute is at most 54 in this branch, so the index never exceeds 11; for
                // example, 54 gives 10+1 = 11.
                wv_minute.setCurrentItem(minute / 5 + 1);
                strMinute = mMinuteItems.get(minute / 5 + 1);
            }

        } else {
            wv_minute.setCurrentItem(minute / 5);
            strMinute = mMinuteItems.get(minute / 5);
        }



        // The row text is set here because strHour and strMinute were assigned directly rather
        // than through the wheel listeners.
        tv_start_time.setText(strHour + ":" + strMinute);

    }

    /**
     * 初始化日期选择器
     */
    private void initTimePicker() {

        // These locals shadow the fields of the same name; the listener below reaches the fields
        // through AddTimeChartActivity.this.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1960, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 11, 31);

        fl_date = findViewById(R.id.fl_date);
        // Nothing happens on the select callback; dateStr is updated on each wheel change instead.
        pvTime = new TimePickerBuilder(AddTimeChartActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
            }
        })
                .setLayoutRes(R.layout.layout_date_view, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // Each of the three date wheels stops its parent from intercepting touches
                        // until the finger lifts, so an enclosing scrolling parent doesn't take
                        // over vertical drags. Returning false lets the wheel still handle the
                        // event.
                        v.findViewById(R.id.year).setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    view.getParent().requestDisallowInterceptTouchEvent(false);
                                }
                                return false;
                            }
                        });
                        // Same parent-intercept handling as the year wheel.
                        v.findViewById(R.id.month).setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    view.getParent().requestDisallowInterceptTouchEvent(false);
                                }
                                return false;
                            }
                        });
                        // Same handling for the day wheel.
                        v.findViewById(R.id.day).setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    view.getParent().requestDisallowInterceptTouchEvent(false);
                                }
                                return false;
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(fl_date)
                .setContentTextSize(20)
                .setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.color_FF000000, null))
                .setTextColorOut(ResourcesCompat.getColor(getResources(), R.color.color_FFA9A9A9, null))
                .setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null))
                .setBgColor(ResourcesCompat.getColor(getResources(), R.color.color_FFFFFFFF, null))
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Clamps each pick: a date after endDate snaps to endDate, a day before
                        // startDate's day snaps to startDate, and the row text follows. The lower
                        // check compares yyyy-MM-dd strings, which order like dates because every
                        // part is zero-padded, and it ignores the time of day.
                        dateStr = getTime(date);
                        // The upper check compares full instants, including the time of day that
                        // endDate carries.
                        if (date.after(AddTimeChartActivity.this.endDate.getTime())) {
                            pvTime.setDate(AddTimeChartActivity.this.endDate);
                            dateStr = getTime(AddTimeChartActivity.this.endDate.getTime());
                        } else if (dateStr.compareTo(getTime(AddTimeChartActivity.this.startDate.getTime())) < 0) {
                            pvTime.setDate(AddTimeChartActivity.this.startDate);
                            dateStr = getTime(AddTimeChartActivity.this.startDate.getTime());
                        }
                        tv_date.setText(dateStr);
                    }
                })
                .build();

        // Neither the back key nor an outside tap can dismiss the picker, so it stays embedded
        // while hiddenTimePicker shows and hides fl_date.
        pvTime.setKeyBackCancelable(false);//系统回退键
        pvTime.show(false);
    }

    /**
     * Formats with the same yyyy-MM-dd pattern that the parsing helpers below use, so dateStr
     * round-trips through them.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        // The header rows act as accordion toggles: tapping one flips its own panel and closes the
        // other two.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rel_left://返回
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.rel_start_time://开始时间
                isShowTime = !isShowTime;
                isShowDate = false;
                isShowRepeat = false;
                hiddenTimePicker(isShowTime, false, false);
                break;
            case R.id.rel_date://切换日期
                isShowTime = false;
                isShowDate = !isShowDate;
                isShowRepeat = false;
                // Tapping the date row switches to one-off mode and shows dateStr, even when the
                // tap closes the panel.
                hiddenTimePicker(false, isShowDate, false);
                tv_repeat.setText("");
                tv_date.setText(dateStr);
                isOneTime = true;
                break;
            case R.id.rel_repeat:
                isShowTime = false;
                isShowDate = false;
                isShowRepeat = !isShowRepeat;
                // Tapping the repeat row switches to repeat mode and restores the last weekday
                // summary.
                hiddenTimePicker(false, false, isShowRepeat);
                tv_repeat.setText(repeatStr);
                tv_date.setText("");
                isOneTime = false;

                break;
            case R.id.rel_right:
            case R.id.tv_right://保存时间表
                // The save flow starts only when Utils.isFastClick() returns true.
                if (Utils.isFastClick()) {
                    getClassicalChinese();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Notice popup from getClassicalChinese. The add and modify handlers dismiss it when their
     * response arrives, so those requests are expected to start from its accept button.
     */
    private ChargingPileGeneralPopup classsicalChinesePopup;

    /**
     * 获取提示说明，确认后保存时间表
     */
    private void getClassicalChinese() {
        // The handler is bound to the main looper, so the response is processed on the UI thread;
        // only message what 0 is handled.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        String resultCode = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                        // Only result code 0E8000 goes on to parse the reply; any other code is
                        // shown in an error dialog.
                        if (resultCode.equals("0E8000")) {
                            XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj)
                                    .forceClassForPath("/SPML/e-ML/PositionInfo")
                                    .forceClassForPath("/SPML/e-ML/VehicleInfo")
                                    .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo")
                                    .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo/ClockDial")
                                    .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo")
                                    .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo/Data")
                                    .forceClassForPath("/SPML/e-ML/RemoteControlResult")
                                    .forceClassForPath("/SPML/e-ML/RealtimeStatusResult")
                                    .forceList("")
                                    .build();
                            EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                            // The e-ML part is serialized again and read as CarInfo. If that step
                            // throws, carInfo stays null and nothing further happens.
                            CarInfo carInfo = null;
                            try {
                                //这里需要复原一层
                                carInfo = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), CarInfo.class);
                            } catch (Exception e) {
                            }
                            if (carInfo != null) {
                                carInfo.setCode(resultCode);
                                // The description is decoded before it is loaded into the popup's
                                // web view.
                                String DESCRIPTION = Utility.decode(carInfo.getDESCRIPTION());
                                // The popup appears only when SKIPNEXT is "1"; otherwise the flow
                                // ends here and nothing is saved.
                                if (carInfo.getSKIPNEXT() != null && carInfo.getSKIPNEXT().equals("1")) {
                                    classsicalChinesePopup = new ChargingPileGeneralPopup.Builder(AddTimeChartActivity.this, R.layout.popup_warning)
                                            .setWH(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                            .setWebView(R.id.web_view, DESCRIPTION)
                                            .setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (classsicalChinesePopup != null) {
                                                        classsicalChinesePopup.dismiss();
                                                    }
                                                }
                                            })
                                            .setClickListener(R.id.tv_accept, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Accept sends a modify when a reservation number
                                                    // was loaded and an add otherwise. The popup stays
                                                    // open until that request's response dismisses it.
                                                    if (ReservationNo != null) {//编辑
                                                        modifyAcReservation();
                                                    } else {//新增
                                                        addAcReservation();
                                                    }
                                                }
                                            })
                                            .showBottom(text_gbook_title);
                                }
                            }
                        } else {
                            // Both dialog callbacks are empty, so the dialog only informs the user
                            // and the screen stays open.
                            DialogHint.showEConnectMessageDialog(AddTimeChartActivity.this, new DialogHint.EConnectOnClickListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {

                                }
                            }, resultCode, "请求发送失败。请稍后重试。§确定");
                        }
                        break;
                }
            }
        };

        // The request body is the sequence tag followed by a FILE_NAME tag of STARTUPCLIMATE, sent
        // under code E8007.
        String sequenceNumber = ChargingPileConnector.getInstance().addSEQ();
        String FILE_NAME = ChargingPileConnector.getInstance().addTag("FILE_NAME", "STARTUPCLIMATE");
        String sql = sequenceNumber + FILE_NAME;
        AsyncTaskManager mThread = new AsyncTaskManager(AddTimeChartActivity.this, "E8007", handler, true);
        mThread.execute(sql);
    }

    /**
     * 添加预约
     */
    private void addAcReservation() {

        // Same main-thread handling as the notice request; a 0E8000 reply closes the screen.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // The popup is dismissed before the result is checked, so it closes on
                        // success and failure alike.
                        classsicalChinesePopup.dismiss();
                        String resultCode = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                        if (resultCode.equals("0E8000")) {
                            XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj)
                                    .forceList("")
                                    .build();
                            EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                            finish();
                        } else {
                            DialogHint.showEConnectMessageDialog(AddTimeChartActivity.this, new DialogHint.EConnectOnClickListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {

                                }
                            }, resultCode, "请求发送失败。请稍后重试。§确定");
                        }
                        break;
                }
            }
        };

        // isOneTime, set by the last tap on the date or repeat row, picks which body is sent.
        String jsonStr = isOneTime ? onetimeJsonStr() : repetitionJsonStr();//单次:重复
        AsyncTaskManager mThread = new AsyncTaskManager(AddTimeChartActivity.this, "E8002", handler, true);
        mThread.execute(jsonStr);
    }

    /**
     * 编辑预约
     */
    private void modifyAcReservation() {

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // As in the add flow, the popup closes whatever the result.
                        classsicalChinesePopup.dismiss();
                        String resultCode = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                        if (resultCode.equals("0E8000")) {
                            finish();
                        } else {
                            DialogHint.showEConnectMessageDialog(AddTimeChartActivity.this, new DialogHint.EConnectOnClickListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {

                                }
                            }, resultCode, "请求发送失败。请稍后重试。§确定");
                        }
                        break;
                }
            }
        };

        // The body is the RESERVATIONNO tag, then an ACTIVESTATUS tag taken from the current
        // target-temperature switch, then the one-off or repeat body, in that order.
        String jsonStr = isOneTime ? onetimeJsonStr() : repetitionJsonStr();//单次:重复
        StringBuffer parameterBuffer = new StringBuffer();
        String sequenceNumber = ChargingPileConnector.getInstance().addTag("RESERVATIONNO", ReservationNo);
        // This local ActiveStatus string shadows the boolean field of the same name; the field is
        // not read here.
        String ActiveStatus = ChargingPileConnector.getInstance().addTag("ACTIVESTATUS", tb_set_target_temperature.isChecked() ? "1" : "0");
        AsyncTaskManager mThread = new AsyncTaskManager(AddTimeChartActivity.this, "E8003", handler, parameterBuffer.toString(), true);
        mThread.execute(sequenceNumber + ActiveStatus + jsonStr);
    }

    /**
     * Builds the one-off body from the date, hour, minute, defogger switches and temperature. It
     * serializes this to JSON through Onetime.toString and converts it with getXmlByMap.
     */
    private String onetimeJsonStr() {
        Onetime onetime = new Onetime();
        onetime.setDate(dateStr);
        // Parsing and re-stringifying drops leading zeros, so "08" and "05" are sent as "8" and
        // "5".
        onetime.setHours(String.valueOf((Integer.parseInt(strHour))));
        onetime.setMinutes(String.valueOf((Integer.parseInt(strMinute))));
        AirConditioning airConditioning = new AirConditioning();
        AirConditioning.Option option = new AirConditioning.Option();
        // Defoggers are sent as "1" when on and "0" otherwise, which includes switches disabled by
        // a stored "-1".
        option.setFrontDefogger(tb_front_defogger_status.isChecked() ? "1" : "0");
        option.setRearDefogger(tb_near_defogger_status.isChecked() ? "1" : "0");
        airConditioning.setOption(option);
        AirConditioning.Temperature temperature = new AirConditioning.Temperature();
        temperature.setTemperatureUnit("1");
        // A slider at 0 sends setting type "1" with no temperature, and one at its maximum sends
        // type "2". Any value in between sends type "0" together with the chosen temperature.
        if ((temperature_setting_view.getTemperatureProgress()) == 0) {//OFF
            temperature.setSettingType("1");
        } else if (temperature_setting_view.getTemperatureProgress() == temperature_setting_view.getProgressMax()) {//HIGH
            temperature.setSettingType("2");
        } else {//手动设置的目标温度
            temperature.setSettingType("0");
            temperature.setSettingTemperature(temperature_setting_view.getTemperature());
        }
        airConditioning.setTemperature(temperature);
        onetime.setAirConditioning(airConditioning);
        // JSON.parseObject expects Onetime.toString to return JSON text.
        JSONObject jsonObject = JSON.parseObject(onetime.toString());
        ChargingPileConnector.getInstance();
        return ChargingPileConnector.getXmlByMap(jsonObject);
    }

    /**
     * Collects the checked week tags in list order, so Monday and Wednesday give "1,3"; with none
     * checked, the week string is empty.
     */
    private String repetitionJsonStr() {
        StringBuilder weekStr = new StringBuilder();
        for (int i = 0; i < repeatBeanList.size(); i++) {
            RepeatBean repeatBean = repeatBeanList.get(i);
            if (repeatBean.isCheck()) {
                weekStr.append(repeatBean.getWeekTag()).append(",");
            }
        }
        RepetitionData repetitionData = new RepetitionData();
        String s = weekStr.length() == 0 ? "" : weekStr.substring(0, weekStr.length() - 1);
        repetitionData.setWeek(s);
        // The same zero stripping as the one-off body applies to the repeat time.
        repetitionData.setHours(String.valueOf((Integer.parseInt(strHour))));
        repetitionData.setMinutes(String.valueOf((Integer.parseInt(strMinute))));

        AirConditioning airConditioning = new AirConditioning();
        AirConditioning.Option option = new AirConditioning.Option();
        option.setFrontDefogger(tb_front_defogger_status.isChecked() ? "1" : "0");
        option.setRearDefogger(tb_near_defogger_status.isChecked() ? "1" : "0");
        airConditioning.setOption(option);
        AirConditioning.Temperature temperature = new AirConditioning.Temperature();
        temperature.setTemperatureUnit("1");
        // Same three-way temperature encoding as the one-off body.
        if ((temperature_setting_view.getTemperatureProgress()) == 0) {//OFF
            temperature.setSettingType("1");
        } else if (temperature_setting_view.getTemperatureProgress() == temperature_setting_view.getProgressMax()) {//HIGH
            temperature.setSettingType("2");
        } else {//手动设置的目标温度
            temperature.setSettingType("0");
            temperature.setSettingTemperature(temperature_setting_view.getTemperature());
        }
        airConditioning.setTemperature(temperature);
        repetitionData.setAirConditioning(airConditioning);

        JSONObject jsonObject = JSON.parseObject(repetitionData.toString());
        String jsonStr = ChargingPileConnector.getXmlByMap(jsonObject);
        // The week string is also appended after the body as a DATA_WEEK tag.
        jsonStr = jsonStr + ChargingPileConnector.getInstance().addTag("DATA_WEEK", s);
        return jsonStr;
    }

    private RepeatAdapter.RepeatItemListener repeatItemListener = new RepeatAdapter.RepeatItemListener() {
        @Override
        public void onItemListener(int position, boolean isCheck) {
            // Flips the tapped entry using the state the adapter passes in, then refreshes the
            // list so the checks redraw.
            repeatBeanList.get(position).setCheck(!isCheck);
            repeatAdapter.notifyDataSetChanged();
            String str = "";
            for (RepeatBean repeatBean : repeatBeanList) {
                if (repeatBean.isCheck()) {
                    str = str + repeatBean.getWeekStr() + ",";
                }
            }
            // Summary rules: nothing checked gives "从不", exactly Monday to Friday gives "工作日", and
            // all seven give "每天". Any other set lists the short names; for example, Monday to
            // Saturday lists six names.
            if ("".equals(str)) {
                repeatStr = "从不";
            } else if (repeatBeanList.get(0).isCheck() && repeatBeanList.get(1).isCheck() && repeatBeanList.get(2).isCheck() &&
                    repeatBeanList.get(3).isCheck() && repeatBeanList.get(4).isCheck()) {
                if (!repeatBeanList.get(5).isCheck() && !repeatBeanList.get(6).isCheck()) {
                    repeatStr = "工作日";
                } else if (repeatBeanList.get(5).isCheck() && repeatBeanList.get(6).isCheck()) {
                    repeatStr = "每天";
                } else {
                    repeatStr = str.substring(0, str.length() - 1);
                }
            } else {
                repeatStr = str.substring(0, str.length() - 1);
            }
            tv_repeat.setText(repeatStr);
        }
    };

    /**
     * 控制开始时间、日期、重复三个下拉布局的显示
     *
     * @param isShowTime   是否显示开始时间布局
     * @param isShowDate   是否显示日期布局
     * @param isShowRepeat 是否显示重复布局
     */
    private void hiddenTimePicker(boolean isShowTime, boolean isShowDate, boolean isShowRepeat) {
        // Each panel's visibility and its row's selected state follow the matching flag. The
        // callers in onClick pass at most one true, so at most one panel is open.
        lin_start_time.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
        iv_start_time.setSelected(isShowTime ? true : false);
        rel_start_time.setSelected(isShowTime ? true : false);

        fl_date.setVisibility(isShowDate ? View.VISIBLE : View.GONE);
        iv_date.setSelected(isShowDate ? true : false);
        rel_date.setSelected(isShowDate ? true : false);

        rv_repeat.setVisibility(isShowRepeat ? View.VISIBLE : View.GONE);
        line_repeat.setVisibility(isShowRepeat ? View.GONE : View.VISIBLE);
        iv_repeat.setSelected(isShowRepeat ? true : false);
        rel_repeat.setSelected(isShowRepeat ? true : false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Same intercept handling for the hour and minute wheels registered in initStartTimeView;
        // other views pass through untouched.
        if (v.getId() == R.id.wv_hour || v.getId() == R.id.wv_minute) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    private Date stringToDate(String dateString) throws ParseException {
        // Parses yyyy-MM-dd to midnight in the default time zone; a string in another format
        // throws ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.parse(dateString);
    }

    /**
     * getYear, getMonth and getDay each parse the same string separately and read one Calendar
     * field from it.
     */
    private int getYear(String time) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    private int getMonth(String time) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, so a month part of "03" gives 2, which matches what
        // Calendar.set expects.
        return calendar.get(Calendar.MONTH);
    }

    private int getDay(String time) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns a Calendar set to midnight of the given day; used as the earliest pickable day when
     * editing a stored date that isn't in the future.
     */
    private Calendar stringToCalendar(String time) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
