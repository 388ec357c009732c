/*
 * Lets the user pick a weekday and then either a charge start time or a leave-by time, with
 * optional climate control for leave-by. It sends that reservation to the vehicle and polls until
 * the vehicle reports success, failure or a timeout. onCreate builds the views and wheel pickers
 * and seeds them from the current clock, then overwrites them from the CarInfo passed in the
 * "formParams" bundle. Picker listeners and row clicks keep the str* fields, chargeTag and acCheck
 * in step with what is shown. Saving runs mSAirCallback on a HandlerThread, which posts each
 * server reply to mUIHandler on the main thread; mUIHandler either schedules another poll on that
 * thread or ends the flow.
 */
package cn.renletor.starlink.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.CarInfo;
import cn.renletor.starlink.util.Charge;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.LoadDialog;
import cn.renletor.starlink.util.PreferenceStorage;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.XmlToJson;
import cn.renletor.starlink.vehicle.tools.ConversionTools;
import cn.renletor.starlink.view.ChargingPileGeneralPopup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

/**
 * Implements OnTouchListener only so the always-false onTouch can be attached to the four time
 * wheels; clicks go to the onClick override below.
 */
public class ChargingTimeSettingActivity extends BaseFormActivity implements View.OnTouchListener {
    /**
     * Message code that makes the worker thread send, or resend, the reservation request.
     */
    private static final int QUERY_TAG = 1;
    /**
     * Message code for posting a server reply from the worker thread to mUIHandler.
     */
    private static final int UI_UPDATE_TAG = 2;
    private RelativeLayout rel_left;
    private ImageView iv_back;
    private TextView text_gbook_title;
    private RelativeLayout rel_right;
    private TextView tv_right;

    private RelativeLayout rel_set_week;
    private ImageView iv_set_week;
    private TextView tv_set_week;
    private LinearLayout layout_charging_week;
    private WheelView wv_week;
    /**
     * Weekday labels in Monday-first order. conversionWeek maps Calendar.MONDAY (2) to index 0 and
     * Calendar.SUNDAY (1) to index 6, and the request's week value is index + 1.
     */
    private List<String> weekList = Arrays.asList("星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日");
    private Calendar calendar;
    /**
     * Label currently picked on wv_week; mSAirCallback turns it back into the 1-based week number.
     */
    private String strWeek;
    private boolean isShowWeek = false;

    private RelativeLayout rel_start_time;
    private TextView tv_charging_start_time;
    private TextView tv_start_time;
    private ImageView iv_start_time;
    private LinearLayout layout_start_time;
    private WheelView wv_start_hour, wv_start_minute;
    /**
     * Two-digit strings such as "07" and "35", sent as-is in the start-time request.
     */
    private String strStartHour, strStartMinute;
    private boolean isShowStartTime = false;
    /**
     * Only decides which time label stays highlighted when the week row is toggled; chargeTag is
     * what decides the request type.
     */
    private boolean isCheckStart = true;

    private RelativeLayout rel_leave_time;
    private TextView tv_charging_leave_time;
    private ImageView iv_leave_time;
    private TextView tv_leave_time;
    private LinearLayout layout_leave_time;
    private WheelView wv_leave_hour, wv_leave_minute;
    /**
     * Two-digit strings for the leave-by time, sent as-is in the end-time request.
     */
    private String strLeaveHour, strLeaveMinute;
    private boolean isShowLeaveTime = false;
    private TextView tv_ac_setting;
    private ImageView iv_ac;
    /**
     * True when climate control is chosen with a leave-by time; it turns charge type "2" into "3"
     * in the request.
     */
    private boolean acCheck = false;
    private PreferenceStorage preferenceStorage;
    /**
     * Side output of conversionWeek: the wheel index of the weekday it last computed.
     */
    private int weekPosition = 0;
    /**
     * True sends a start-time reservation (type "1") and false a leave-by reservation. It starts
     * true to match the start row that initView highlights.
     */
    private boolean chargeTag = true;
    /**
     * Worker thread that runs mSAirCallback; it is replaced on each save and quit in onDestroy.
     */
    private HandlerThread mStartAirThread;
    /**
     * Handler on mStartAirThread; both the first send and the delayed polls from mUIHandler go
     * through it.
     */
    private Handler mStartAirHandler;

    /**
     * Delay in seconds between polls while the vehicle reports a pending status. It is replaced by
     * the server's value whenever that value parses as an int.
     */
    private int sAirQueryTime = 20;
    /**
     * True only for the first request after a tap on the save label, which sends isPolling "1";
     * later polls send "2".
     */
    private boolean isPolling = true;
    private LoadDialog loadingDialog;
    /**
     * Kept so that a second notice popup is not opened while one is already showing.
     */
    private ChargingPileGeneralPopup classsicalChinesePopup;

    private RelativeLayout airRelative;
    private TextView airText;
    private View line;
    /**
     * Time of the save tap; polling gives up once two whole minutes have passed since then.
     */
    private long startAcTimeMillis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With saved state present, the method returns right after the super call, so views,
        // pickers and data are not set up in this instance.
        if (savedInstanceState != null) return;
        // One Calendar instant seeds both initStartTime and initLeaveTime, so both defaults are
        // rounded from the same minute.
        calendar = Calendar.getInstance();
        preferenceStorage = new PreferenceStorage(this);
        // Order matters here. initData writes into views looked up by initView and into wheels set
        // up by the three init* methods, so it must run last.
        initView();
        initWeek();
        initStartTime();
        initLeaveTime();
        try {
            initData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Screen tracking is sent only when AppMain.onOff is "1".
        if (AppMain.onOff.equals("1")) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/shijiansheding")).title("shijiansheding").dimension(1, "shijiansheding").with(getTracker());
        }
    }

    /**
     * 初始化数据
     *
     * @throws ParseException
     */
    private void initData() throws ParseException {
        // Overrides the clock-based defaults with the stored schedule. Charge type "1" restores
        // the start time, types "2" and "3" restore the leave-by time, and a missing or unreadable
        // end time falls back to a rounded current start time.
        Bundle bundle = getIntent().getExtras();
        Bundle bundleForm = bundle.getBundle("formParams");
        if (bundleForm != null) {
            CarInfo clazz = (CarInfo) bundleForm.getSerializable("CarInfo");
            if (clazz != null && clazz.getVehicleInfo() != null && clazz.getVehicleInfo().getChargeInfo() != null) {
                CarInfo.VehicleInfoBean.ChargeInfoBean chargeInfo = clazz.getVehicleInfo().getChargeInfo();
                String chargeWeek = chargeInfo.getChargeWeek();    //充电星期数
                if (chargeWeek != null) {
                    try {
                        // chargeWeek is 1-based, so "3" selects index 2. A non-number or
                        // out-of-range value throws and drops to today's weekday in the catch
                        // block.
                        int week = Integer.parseInt(chargeWeek);
                        strWeek = weekList.get(week - 1);
                        wv_week.setCurrentItem(week - 1);
                        tv_set_week.setText(strWeek);
                    } catch (Exception e) {
                        // conversionWeek sets weekPosition as a side effect, so it must be called
                        // before weekPosition is read on the next line.
                        strWeek = conversionWeek(new Date().getTime());
                        wv_week.setCurrentItem(weekPosition);
                        tv_set_week.setText(strWeek);
                    }
                } else {
                    strWeek = conversionWeek(new Date().getTime());
                    wv_week.setCurrentItem(weekPosition);
                    tv_set_week.setText(strWeek);
                }
                String chargeType = chargeInfo.getChargeType();  //充电类型
                if (chargeType != null) {
                    // The icon and acCheck are both marked here, so the saved type matches the icon.
                    if ("3".equals(chargeType)) {
                        iv_ac.setSelected(true);
                        acCheck = true;
                    }
                } else {
                    iv_ac.setSelected(false);
                }
                // A start time such as "07:30" selects hour item 7 and minute item 30 / 5 = 6. Any
                // exception leaves the clock defaults from initStartTime in place.
                if ("1".equals(chargeType)) {
                    try {
                        String chargeStartTime = chargeInfo.getChargeStartTime();  //充电开始时间
                        String[] split = chargeStartTime.split(":");
                        strStartHour = split[0];
                        strStartMinute = split[1];
                        wv_start_hour.setCurrentItem(Integer.parseInt(strStartHour));
                        // Minute items are 5 minutes apart, so the index is minute / 5, truncated.
                        wv_start_minute.setCurrentItem(Integer.parseInt(strStartMinute) / 5);
                        tv_start_time.setText(strStartHour + ":" + strStartMinute);
                        tv_charging_start_time.setSelected(true);
                        tv_charging_leave_time.setSelected(false);
                        tv_ac_setting.setSelected(false);
                        iv_ac.setClickable(false);
                        isCheckStart = true;
                    } catch (Exception e) {

                    }
                } else if ("2".equals(chargeType) || "3".equals(chargeType)) {
                    String chargeEndTime = chargeInfo.getChargeEndTime();  //充电结束时间
                    if (chargeEndTime != null) {
                        try {
                            String[] split = chargeEndTime.split(":");
                            strLeaveHour = split[0];
                            strLeaveMinute = split[1];
                            wv_leave_hour.setCurrentItem(Integer.parseInt(strLeaveHour));
                            wv_leave_minute.setCurrentItem(Integer.parseInt(strLeaveMinute) / 5);
                            tv_leave_time.setText(strLeaveHour + ":" + strLeaveMinute);
                            // Leave-by mode: the request will carry an end time, and the climate
                            // icon becomes tappable.
                            chargeTag = false;
                            tv_charging_start_time.setSelected(false);
                            tv_charging_leave_time.setSelected(true);
                            tv_ac_setting.setSelected(true);
                            iv_ac.setClickable(true);
                            isCheckStart = false;
                        } catch (Exception e) {
                            // An unreadable end time falls back to the current time, rounded up to
                            // the next 5-minute slot, shown in start mode; chargeTag is not
                            // changed here.
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(Calendar.MINUTE);
                            // Minutes 56 to 59 round up into the next hour, wrapping 23 to 0; at
                            // 23:57 the hour becomes 0.
                            if (minute > 55) {
                                hour = (hour + 1) % 24;
                            }
                            // Adding 4 before dividing rounds up. Minute 13 gives 17 / 5 = 3,
                            // which is "15". Minute 57 gives 12, and % 12 wraps it to slot 0,
                            // "00". Minute 55 stays at slot 11.
                            int slot = (minute + 4) / 5 % 12;
                            strStartHour = hour < 10 ? "0" + hour : hour + "";
                            // Slots 0 and 1 need a leading zero to give "00" and "05".
                            strStartMinute = slot < 2 ? "0" + (slot * 5) : (slot * 5) + "";
                            wv_start_hour.setCurrentItem(Integer.parseInt(strStartHour));
                            wv_start_minute.setCurrentItem(Integer.parseInt(strStartMinute) / 5);
                            tv_start_time.setText(strStartHour + ":" + strStartMinute);
                            tv_charging_start_time.setSelected(true);
                            tv_charging_leave_time.setSelected(false);
                            tv_ac_setting.setSelected(false);
                            iv_ac.setClickable(false);
                            isCheckStart = true;

                        }
                    } else {
                        // No stored end time: the same round-up as the unreadable case above,
                        // shown in start mode.
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        if (minute > 55) {
                            hour = (hour + 1) % 24;
                        }
                        int slot = (minute + 4) / 5 % 12;
                        strStartHour = hour < 10 ? "0" + hour : hour + "";
                        strStartMinute = slot < 2 ? "0" + (slot * 5) : (slot * 5) + "";
                        wv_start_hour.setCurrentItem(Integer.parseInt(strStartHour));
                        wv_start_minute.setCurrentItem(Integer.parseInt(strStartMinute) / 5);
                        tv_start_time.setText(strStartHour + ":" + strStartMinute);
                        tv_charging_start_time.setSelected(true);
                        tv_charging_leave_time.setSelected(false);
                        tv_ac_setting.setSelected(false);
                        iv_ac.setClickable(false);
                        isCheckStart = true;
                    }
                }
            } else {
                // Without vehicle charge data, today's weekday is selected by matching its label
                // against weekList. The time labels show the defaults built by initStartTime and
                // initLeaveTime.
                try {
                    String s = conversionWeek(new Date().getTime());
                    strWeek = s;
                    tv_set_week.setText(s);
                    for (int i = 0; i < weekList.size(); i++) {
                        if (s.equals(weekList.get(i))) {
                            wv_week.setCurrentItem(i);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tv_start_time.setText(strStartHour + ":" + strStartMinute);
                tv_leave_time.setText(strLeaveHour + ":" + strLeaveMinute);
            }
        }
    }

    /**
     * 初始化星期选择器
     */
    private void initWeek() {
        // The side wheels get one blank item per weekday. They share the center wheel's text size
        // and divider color but show no text.
        List<String> mWeekItems = new ArrayList<>();
        for (int i = 0; i < weekList.size(); i++) {
            mWeekItems.add("");
        }
        WheelView leftWheel = findViewById(R.id.wv_week_left);
        leftWheel.setCyclic(false);
        leftWheel.setTextSize(20);
        leftWheel.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
        leftWheel.setAdapter(new ArrayWheelAdapter<>(mWeekItems));

        WheelView rightWheel = findViewById(R.id.wv_week_right);
        rightWheel.setCyclic(false);
        rightWheel.setTextSize(20);
        rightWheel.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
        rightWheel.setAdapter(new ArrayWheelAdapter<>(mWeekItems));
        wv_week = findViewById(R.id.wv_week);
        wv_week.setCyclic(false);
        wv_week.setTextSize(20);
        wv_week.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
        wv_week.setAdapter(new ArrayWheelAdapter<>(weekList));

        wv_week.setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.color_FF000000, null));
        wv_week.setTextColorOut(ResourcesCompat.getColor(getResources(), R.color.color_FFA9A9A9, null));
        // A selection updates only strWeek and its label; nothing is sent until the save label is
        // tapped.
        wv_week.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                strWeek = weekList.get(index);
                tv_set_week.setText(strWeek);
            }
        });
    }

    /**
     * 得到对应日期的星期数
     */
    private String conversionWeek(long time) throws ParseException {
        // Divides down to seconds and lets completMilliseconds scale a 10-digit value back up, so
        // sub-second precision is dropped. Zeroing the time to midnight does not change
        // DAY_OF_WEEK. DAY_OF_WEEK is always 1 to 7, so exactly one branch below matches.
        String week = "";
        Long timestamp = time / 1000;
        Calendar zeroBase = zeroFromHour(Long.valueOf(timestamp));
        if (zeroBase.get(Calendar.DAY_OF_WEEK) == 2) {
            week = "星期一";
            weekPosition = 0;
        }
        if (zeroBase.get(Calendar.DAY_OF_WEEK) == 3) {
            week = "星期二";
            weekPosition = 1;
        }
        if (zeroBase.get(Calendar.DAY_OF_WEEK) == 4) {
            week = "星期三";
            weekPosition = 2;
        }
        if (zeroBase.get(Calendar.DAY_OF_WEEK) == 5) {
            week = "星期四";
            weekPosition = 3;
        }
        if (zeroBase.get(Calendar.DAY_OF_WEEK) == 6) {
            week = "星期五";
            weekPosition = 4;
        }
        if (zeroBase.get(Calendar.DAY_OF_WEEK) == 7) {
            week = "星期六";
            weekPosition = 5;
        }
        if (zeroBase.get(Calendar.DAY_OF_WEEK) == 1) {
            week = "星期日";
            weekPosition = 6;
        }
        return week;
    }

    /**
     * Returns a new Calendar for the given timestamp, set to 00:00:00.000 of that day in the
     * default time zone.
     */
    private Calendar zeroFromHour(long timestamp) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(completMilliseconds(timestamp));
        zeroFromHour(now);
        return now;
    }

    /**
     * Mutates the given Calendar in place and leaves its date fields alone.
     */
    private void zeroFromHour(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Treats a 10-digit value as seconds and multiplies it by 1000; for example, 1700000000
     * becomes 1700000000000. A value of any other length is returned unchanged and used as
     * milliseconds.
     */
    private long completMilliseconds(long timestamp) {
        String tempTimestamp = Long.toString(timestamp);
        if (tempTimestamp.length() == 10) {
            return timestamp * 1000;
        } else {
            return timestamp;
        }
    }

    /**
     * 初始化开始时间选择器
     */
    private void initStartTime() {
        // Builds the 24-hour and 5-minute wheels and wires their listeners to strStartHour,
        // strStartMinute and the label. It then preselects the current time rounded up to the next
        // 5-minute slot.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        WheelView wheelView = findViewById(R.id.wv_start_left);
        WheelView wheelView1 = findViewById(R.id.wv_start_right);
        wv_start_hour = findViewById(R.id.wv_start_hour);
        wv_start_minute = findViewById(R.id.wv_start_minute);
        wv_start_hour.setOnTouchListener(this);
        wv_start_minute.setOnTouchListener(this);
        List<String> mStartItems = new ArrayList<>();
        // Blank side-wheel items, 24 of them, to match the hour wheel.
        for (int i = 0; i < 24; i++) {
            mStartItems.add("");
        }
        wheelView.setCyclic(false);
        wheelView.setTextSize(20);
        wheelView.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
        wheelView.setAdapter(new ArrayWheelAdapter<>(mStartItems));
        wheelView1.setCyclic(false);
        wheelView1.setTextSize(20);
        wheelView1.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
        wheelView1.setAdapter(new ArrayWheelAdapter<>(mStartItems));
        wv_start_hour.setCyclic(false);
        wv_start_hour.setTextSize(20);
        wv_start_hour.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
        wv_start_hour.setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.color_FF000000, null));
        wv_start_hour.setTextColorOut(ResourcesCompat.getColor(getResources(), R.color.color_FFA9A9A9, null));
        // Items "00" to "23", so the index equals the hour; initData relies on this when it calls
        // setCurrentItem with a parsed hour.
        final List<String> mHourItems = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                mHourItems.add("0" + i);
            } else {
                mHourItems.add(i + "");
            }
        }
        wv_start_hour.setAdapter(new ArrayWheelAdapter<>(mHourItems));
        // This later setCyclic(true) is the setting that holds, so the wheel wraps from 23 back to
        // 00.
        wv_start_hour.setCyclic(true);
        wv_start_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                strStartHour = mHourItems.get(index);
                tv_start_time.setText(strStartHour + ":" + strStartMinute);
            }
        });
        if (hour < 24) {
            wv_start_hour.setCurrentItem(hour);
        }
        wv_start_minute.setCyclic(false);
        wv_start_minute.setTextSize(20);
        wv_start_minute.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
        wv_start_minute.setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.color_FF000000, null));
        wv_start_minute.setTextColorOut(ResourcesCompat.getColor(getResources(), R.color.color_FFA9A9A9, null));
        // Twelve items "00", "05", up to "55"; index i stands for minute i * 5.
        final List<String> mMinuteItems = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            if (i == 0 || i == 1) {
                mMinuteItems.add("0" + (i * 5));
            } else {
                mMinuteItems.add((i * 5) + "");
            }
        }
        wv_start_minute.setAdapter(new ArrayWheelAdapter<>(mMinuteItems));
        wv_start_minute.setCyclic(true);
        wv_start_minute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                strStartMinute = mMinuteItems.get(index);
                tv_start_time.setText(strStartHour + ":" + strStartMinute);
            }
        });
        //当前分钟数不是5的倍数时向上取整
        if (minute % 5 > 0) {
            // For a minute that is not a multiple of 5, 14:37 gives i = 7 and selects item 8,
            // "40".
            final int i = minute / 5;
            // Minutes 56 to 59 (i = 11) wrap to "00" of the next hour; 23:58 becomes 00:00 with no
            // change of date.
            if (i == 11) {
                strStartMinute = mMinuteItems.get(0);
                wv_start_minute.setCurrentItem(0);
                hour = (hour + 1) % 24;
                wv_start_hour.setCurrentItem(hour);
            } else {
                strStartMinute = mMinuteItems.get(i + 1);
                wv_start_minute.setCurrentItem(i + 1);
            }
        } else {
            // An exact multiple selects its own slot; 14:35 selects item 7, "35".
            wv_start_minute.setCurrentItem(minute / 5);
            strStartMinute = mMinuteItems.get(minute / 5);
        }
        // The string is formatted from the hour that may have just been bumped, so it matches the
        // selected hour item.
        if (hour < 10) {
            strStartHour = "0" + hour;
        } else {
            strStartHour = hour + "";
        }
    }

    /**
     * 初始化离开时间选择器
     */
    private void initLeaveTime() {
        // Mirror of initStartTime for the leave-by wheels. It writes strLeaveHour and
        // strLeaveMinute and uses the same round-up rule.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        WheelView wheelView = findViewById(R.id.wv_leave_left);
        WheelView wheelView1 = findViewById(R.id.wv_leave_right);
        wv_leave_hour = findViewById(R.id.wv_leave_hour);
        wv_leave_minute = findViewById(R.id.wv_leave_minute);
        wv_leave_hour.setOnTouchListener(this);
        wv_leave_minute.setOnTouchListener(this);
        List<String> mStartItems = new ArrayList<>();
        for (int i = 1; i < 24; i++) {
            mStartItems.add("");
        }
        wheelView.setCyclic(false);
        wheelView.setTextSize(20);
        wheelView.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
        wheelView.setAdapter(new ArrayWheelAdapter<>(mStartItems));
        wheelView1.setCyclic(false);
        wheelView1.setTextSize(20);
        wheelView1.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
        wheelView1.setAdapter(new ArrayWheelAdapter<>(mStartItems));
        wv_leave_hour.setCyclic(false);
        wv_leave_hour.setTextSize(20);
        wv_leave_hour.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
        wv_leave_hour.setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.color_FF000000, null));
        wv_leave_hour.setTextColorOut(ResourcesCompat.getColor(getResources(), R.color.color_FFA9A9A9, null));
        final List<String> mHourItems = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                mHourItems.add("0" + i);
            } else {
                mHourItems.add(i + "");
            }
        }
        wv_leave_hour.setAdapter(new ArrayWheelAdapter<>(mHourItems));
        wv_leave_hour.setCyclic(true);
        wv_leave_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                strLeaveHour = mHourItems.get(index);
                tv_leave_time.setText(strLeaveHour + ":" + strLeaveMinute);
            }
        });
        if (hour < 24) {
            wv_leave_hour.setCurrentItem(hour);
        }
        wv_leave_minute.setCyclic(false);
        wv_leave_minute.setTextSize(20);
        wv_leave_minute.setDividerColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
        wv_leave_minute.setTextColorCenter(ResourcesCompat.getColor(getResources(), R.color.color_FF000000, null));
        wv_leave_minute.setTextColorOut(ResourcesCompat.getColor(getResources(), R.color.color_FFA9A9A9, null));
        final List<String> mMinuteItems = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            if (i == 0 || i == 1)
                mMinuteItems.add("0" + (i * 5));
            else
                mMinuteItems.add((i * 5) + "");
        }
        wv_leave_minute.setAdapter(new ArrayWheelAdapter<>(mMinuteItems));
        wv_leave_minute.setCyclic(true);
        wv_leave_minute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                strLeaveMinute = mMinuteItems.get(index);
                tv_leave_time.setText(strLeaveHour + ":" + strLeaveMinute);
            }
        });

        //当前分钟数不是5的倍数时向上取整
        if (minute % 5 > 0) {
            // Same round-up as the start wheels: 09:03 selects item 1, "05", and 09:57 selects
            // "00" with hour 10.
            final int i = minute / 5;
            if (i == 11) {
                strLeaveMinute = mMinuteItems.get(0);
                wv_leave_minute.setCurrentItem(0);
                hour = (hour + 1) % 24;
                wv_leave_hour.setCurrentItem(hour);
            } else {
                strLeaveMinute = mMinuteItems.get(i + 1);
                wv_leave_minute.setCurrentItem(i + 1);
            }
        } else {
            wv_leave_minute.setCurrentItem(minute / 5);
            strLeaveMinute = mMinuteItems.get(minute / 5);
        }
        if (hour < 10) {
            strLeaveHour = "0" + hour;
        } else {
            strLeaveHour = hour + "";
        }
    }

    /**
     * 初始化各个控件
     */
    private void initView() {
        // Looks up every view; clicks on the rows and on the save label are routed to onClick
        // below.
        rel_left = findViewById(R.id.rel_left);
        rel_left.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        text_gbook_title = findViewById(R.id.text_gbook_title);
        text_gbook_title.setText(getResources().getText(R.string.charging_time_setting));
        rel_right = findViewById(R.id.rel_right);
        rel_right.setOnClickListener(this);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText(getResources().getText(R.string.charging_time_setting_complete));
        tv_right.setOnClickListener(this);

        rel_set_week = findViewById(R.id.rel_set_week);
        rel_set_week.setOnClickListener(this);
        iv_set_week = findViewById(R.id.iv_set_week);
        tv_set_week = findViewById(R.id.tv_set_week);
        layout_charging_week = findViewById(R.id.layout_charging_week);

        rel_start_time = findViewById(R.id.rel_start_time);
        rel_start_time.setOnClickListener(this);
        tv_charging_start_time = findViewById(R.id.tv_charging_start_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        iv_start_time = findViewById(R.id.iv_start_time);
        layout_start_time = findViewById(R.id.layout_start_time);
        rel_leave_time = findViewById(R.id.rel_leave_time);
        rel_leave_time.setOnClickListener(this);
        tv_charging_leave_time = findViewById(R.id.tv_charging_leave_time);
        iv_leave_time = findViewById(R.id.iv_leave_time);
        tv_leave_time = findViewById(R.id.tv_leave_time);
        layout_leave_time = findViewById(R.id.layout_leave_time);
        tv_ac_setting = findViewById(R.id.tv_ac_setting);
        iv_ac = findViewById(R.id.iv_ac);
        // Start-time mode is the initial state, so the climate icon is not tappable until the
        // leave-by row is chosen.
        tv_charging_start_time.setSelected(true);
        iv_ac.setClickable(false);

        iv_ac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when Utils.isFastClick() returns true. Unchecking happens at once;
                // checking needs the notice fetched by getClassicalChinese and a tap on its accept
                // button.
                if (Utils.isFastClick()) {
                    if (acCheck) {
                        acCheck = false;
                        iv_ac.setSelected(false);
                    } else {
                        getClassicalChinese();
                    }
                }
            }
        });

        airRelative = findViewById(R.id.relative_chargingtime);
        line = findViewById(R.id.view_chargingtime_line);
        airText = findViewById(R.id.text_chargingtime_text);
        final GBookUser mUser = AppMain.getGBookUser();
        if (mUser != null) {
            // For DCM type "1" or "2", the climate row, its divider and its text are hidden when
            // ConversionTools.compareResult returns true for the model year.
            if ("1".equals(mUser.getDcmType()) || "2".equals(mUser.getDcmType())) {
                if (ConversionTools.compareResult(mUser.getDcmModelYear())) {
                    airRelative.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    airText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 请求星载空调的中文注意事项
     */
    private void getClassicalChinese() {
        // Receives the reply on the main thread; only message code 0 is handled.
        Handler uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // receiveCommon yields the response code; "0E8000" is the success code checked
                    // throughout this activity.
                    String responseCode = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (responseCode.equals("0E8000")) {
                        // The listed paths are forced to objects when XmlToJson converts the
                        // reply, giving Gson a fixed shape to map onto EmlBean.
                        XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj)
                                .forceClassForPath("/SPML/e-ML/PositionInfo").forceClassForPath("/SPML/e-ML/VehicleInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo/ClockDial")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo/Data")
                                .forceClassForPath("/SPML/e-ML/RemoteControlResult")
                                .forceClassForPath("/SPML/e-ML/RealtimeStatusResult")
                                .forceList("").build();
                        EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                        CarInfo car = null;
                        try {
                            // The e-ML part is re-serialized and read back as CarInfo. A parse
                            // failure leaves car null, and then no popup is shown.
                            car = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), CarInfo.class);
                        } catch (Exception e) {

                        }
                        if (car != null) {
                            car.setCode(responseCode);
                            String description = Utility.decode(car.getDESCRIPTION());
                            // The notice popup opens only when SKIPNEXT is "1", and not a second
                            // time while one is already showing; otherwise acCheck stays false.
                            if (car.getSKIPNEXT() != null && car.getSKIPNEXT().equals("1")) {
                                if (classsicalChinesePopup != null && classsicalChinesePopup.isShowing()) {
                                    return;
                                }
                                // Cancel unchecks the climate option and accept checks it; both
                                // buttons dismiss the popup.
                                classsicalChinesePopup = new ChargingPileGeneralPopup.Builder(ChargingTimeSettingActivity.this, R.layout.popup_warning).
                                        setWH(-1, -2).setWebView(R.id.web_view, description).
                                        setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                iv_ac.setSelected(false);
                                                acCheck = false;
                                                if (classsicalChinesePopup != null) {
                                                    classsicalChinesePopup.dismiss();
                                                }
                                            }
                                        }).setClickListener(R.id.tv_accept, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        iv_ac.setSelected(true);
                                        acCheck = true;
                                        if (classsicalChinesePopup != null) {
                                            classsicalChinesePopup.dismiss();
                                        }
                                    }
                                }).showBottom(tv_ac_setting);
                            }
                        }
                    } else {
                        // Any other response code is shown in an error dialog, and acCheck stays
                        // unchanged.
                        DialogHint.showEConnectMessageDialog(ChargingTimeSettingActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, responseCode, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };
        // The request body is the sequence element followed by a FILE_NAME tag. It is sent as
        // E8007 through AsyncTaskManager, which delivers the reply to uiHandler.
        String seq = ChargingPileConnector.getInstance().addSEQ();
        String tagXml = ChargingPileConnector.getInstance().addTag("FILE_NAME", "STARTUPCLIMATE");
        new AsyncTaskManager(this, "E8007", uiHandler, true).execute(seq + tagXml);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Switches to leave-by mode. The request will carry an end time, only the leave picker
            // can be open, the climate icon becomes tappable and the start label is cleared.
            case R.id.rel_leave_time:
                chargeTag = false;
                isShowWeek = false;
                isShowStartTime = false;
                // Tapping the same row again collapses its picker.
                isShowLeaveTime = !isShowLeaveTime;
                hiddenTimePicker(isShowWeek, isShowStartTime, isShowLeaveTime);
                tv_charging_start_time.setSelected(false);
                tv_charging_leave_time.setSelected(true);
                tv_ac_setting.setSelected(true);
                iv_ac.setClickable(true);
                tv_start_time.setText("");
                tv_leave_time.setText(strLeaveHour + ":" + strLeaveMinute);
                isCheckStart = false;
                break;
            // Opens or closes only the week picker; the mode highlight is reapplied from
            // isCheckStart, and the charge mode is left as it was.
            case R.id.rel_set_week:
                isShowWeek = !isShowWeek;
                isShowStartTime = false;
                isShowLeaveTime = false;
                hiddenTimePicker(isShowWeek, isShowStartTime, isShowLeaveTime);
                tv_charging_start_time.setSelected(isCheckStart);
                tv_charging_leave_time.setSelected(!isCheckStart);
                break;
            // Switches to start mode. The climate choice is dropped because only the leave-by
            // request type "3" carries it.
            case R.id.rel_start_time:
                chargeTag = true;
                isShowWeek = false;
                isShowStartTime = !isShowStartTime;
                isShowLeaveTime = false;
                hiddenTimePicker(isShowWeek, isShowStartTime, isShowLeaveTime);
                tv_charging_start_time.setSelected(true);
                tv_charging_leave_time.setSelected(false);
                tv_ac_setting.setSelected(false);
                iv_ac.setClickable(false);
                // Leaving leave mode unmarks the climate option.
                iv_ac.setSelected(false);
                acCheck = false;
                tv_start_time.setText(strStartHour + ":" + strStartMinute);
                tv_leave_time.setText("");
                isCheckStart = true;
                break;
            // Starts a save only when Utils.isFastClickTwo() returns true. isPolling and
            // startAcTimeMillis are reset before the worker starts, because the first request
            // reads isPolling and the poll timeout is measured from startAcTimeMillis.
            case R.id.tv_right:
                if (Utils.isFastClickTwo()) {
                    isPolling = true;
                    startAcTimeMillis = System.currentTimeMillis();
                    saveReservationInfo();
                    showLoadingDialog();
                }
                break;
        }
    }

    /**
     * 保存预约信息
     */
    private void saveReservationInfo() {
        // Quits an earlier worker's looper before a new thread replaces it.
        if (mStartAirThread != null) {
            mStartAirThread.quit();
        }
        mStartAirThread = new HandlerThread("saveReservationInfo");
        mStartAirThread.start();
        // mUIHandler later reuses mStartAirHandler for delayed polls, so it must point at the
        // current worker thread.
        mStartAirHandler = new Handler(mStartAirThread.getLooper(), mSAirCallback);
        // The callback ignores the message code, so this message sends the first request.
        mStartAirHandler.sendEmptyMessage(QUERY_TAG);
    }

    /**
     * 关闭加载框并提示请求失败
     */
    private void showReminder(String code) {
        // Every failure path of the save flow ends here: the loading dialog is closed before the
        // error dialog with the response code appears.
        dissmissLoadingDialog();
        DialogHint.showEConnectMessageDialog(ChargingTimeSettingActivity.this, new DialogHint.EConnectOnClickListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        }, code, "请求发送失败。请稍后重试。§确定");
    }

    /**
     * 显示或隐藏星期、开始时间、离开时间选择器
     */
    private void hiddenTimePicker(boolean week, boolean start_time, boolean leave_time) {
        // Each flag drives both its panel's visibility and the selected state of its arrow and
        // row. Every caller passes at most one true flag, so at most one picker is open at a time.
        layout_charging_week.setVisibility(week ? View.VISIBLE : View.GONE);
        iv_set_week.setSelected(week);
        rel_set_week.setSelected(week);

        layout_start_time.setVisibility(start_time ? View.VISIBLE : View.GONE);
        iv_start_time.setSelected(start_time);
        rel_start_time.setSelected(start_time);

        layout_leave_time.setVisibility(leave_time ? View.VISIBLE : View.GONE);
        iv_leave_time.setSelected(leave_time);
        rel_leave_time.setSelected(leave_time);
    }

    private Handler.Callback mSAirCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Runs on mStartAirThread. It builds the reservation from the current picker state,
            // sends it synchronously and posts the raw reply to mUIHandler; each poll builds the
            // request again.
            Charge charge = new Charge();
            Charge.ReservationCharge reservationCharge = new Charge.ReservationCharge();
            // isPolling is read and then cleared here, so only the first request of a save sends
            // "1".
            charge.setIsPolling(isPolling ? "1" : "2");
            isPolling = false;
            if (chargeTag) {
                Charge.StartTime startTime = new Charge.StartTime();
                startTime.setHour(strStartHour);
                startTime.setMinute(strStartMinute);
                reservationCharge.setStartTime(startTime);
                reservationCharge.setChargeType("1");        //充电时选择
            } else {
                Charge.EndTime endTime = new Charge.EndTime();
                endTime.setHour(strLeaveHour);
                endTime.setMinute(strLeaveMinute);
                reservationCharge.setEndTime(endTime);
                // Type "3" is leave-by with climate and "2" is leave-by without; start mode always
                // sends "1".
                reservationCharge.setChargeType(acCheck ? "3" : "2"); //离开时选择
            }
            String week = "";
            // week is the 1-based position of strWeek in weekList, so the third label gives "3";
            // with no match it stays "".
            for (int i = 0; i < weekList.size(); i++) {
                if (strWeek.equals(weekList.get(i))) {
                    week = (i + 1) + "";
                }
            }
            reservationCharge.setWeek(week);
            charge.setReservationCharge(reservationCharge);
            // fastjson parses the text from Charge's toString into a JSONObject, which getXmlByMap
            // then turns into the XML body.
            JSONObject jsonObject = JSON.parseObject(charge.toString());
            String responseCode;
            // When a request number from an earlier reply is stored, it is appended as an
            // APPREQUESTNO tag. mUIHandler stores that number, so polls after the first reply
            // carry it.
            if (preferenceStorage.getControlNumber() != null && !preferenceStorage.getControlNumber().equals("")) {
                String tagXml = ChargingPileConnector.getInstance().addTag("APPREQUESTNO", preferenceStorage.getControlNumber());
                responseCode = ChargingPileConnector.getInstance().requestCommon(ChargingTimeSettingActivity.this, ChargingPileConnector.getXmlByMap(jsonObject) + tagXml, "E8026");
            } else {
                responseCode = ChargingPileConnector.getInstance().requestCommon(ChargingTimeSettingActivity.this, ChargingPileConnector.getXmlByMap(jsonObject), "E8026");
            }
            Message mUIHandlerMessage = new Message();
            mUIHandlerMessage.obj = responseCode;
            mUIHandlerMessage.what = UI_UPDATE_TAG;
            mUIHandler.sendMessage(mUIHandlerMessage);
            // Returning false lets the Handler's own handleMessage run as well, and a plain
            // Handler leaves that empty.
            return false;
        }
    };
    private Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Handles each reply on the main thread and decides whether to poll again, report a
            // failure or finish with RESULT_OK.
            if (msg.what == UI_UPDATE_TAG) {
                String responseCode = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                if (responseCode.equals("0E8000")) {
                    XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj).forceClassForPath("/SPML/e-ML/PositionInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo/ClockDial")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo/Data")
                            .forceClassForPath("/SPML/e-ML/RemoteControlResult")
                            .forceClassForPath("/SPML/e-ML/RealtimeStatusResult")
                            .forceList("").build();
                    EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                    CarInfo car = null;
                    try {
                        car = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), CarInfo.class);
                    } catch (Exception e) {
                    }
                    if (car != null) {
                        car.setCode(responseCode);
                        // ReturnCode "000000" continues the flow; any other return code is
                        // reported through showReminder.
                        if (car.getReturnCode().equals("000000")) {
                            try {
                                // The server's resultnine value, in seconds, sets the next poll
                                // delay. An unparseable value keeps the previous delay, which is
                                // 20 at the start.
                                sAirQueryTime = Integer.parseInt(car.getResultnine());
                            } catch (Exception e) {
                            }
                            String appRequestNo = car.getAppRequestNo();
                            // Stored so that the next request built by mSAirCallback carries this
                            // number.
                            preferenceStorage.setControlNumber(appRequestNo);
                            if (car.getRemoteControlResult() != null) {
                                CarInfo.RemoteControlResultBean remoteControlResult = car.getRemoteControlResult();
                                // Status "9" keeps polling for as long as the time window allows.
                                // The delay is sAirQueryTime seconds, so a value of 20 gives 20000
                                // ms.
                                if (remoteControlResult.getStatus().equals("9")) {
                                    // Whole minutes since the save tap, truncated: 90 s gives 1
                                    // and keeps polling, while 120 s gives 2 and stops.
                                    Long valueOf = (System.currentTimeMillis() - startAcTimeMillis) / (1000 * 60);
                                    if (valueOf < 2) {
                                        mStartAirHandler.sendEmptyMessageDelayed(QUERY_TAG, sAirQueryTime * 1000);
                                    } else {
                                        DialogHint.showEConnectMessageDialog(ChargingTimeSettingActivity.this, new DialogHint.EConnectOnClickListener() {
                                            @Override
                                            public void onConfirm() {
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        }, "0E8019", "下次充电时间修改失败。请您确认车辆状态。§确定");
                                        // Clearing the number makes the next save start a fresh
                                        // request without APPREQUESTNO.
                                        preferenceStorage.setControlNumber("");
                                        dissmissLoadingDialog();
                                    }
                                } else if (remoteControlResult.getStatus().equals("0")) {
                                    preferenceStorage.setControlNumber("");
                                    if (remoteControlResult.getResult().equals("0")) {
                                        dissmissLoadingDialog();
                                        // The caller learns the schedule was changed.
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        showReminder(responseCode);
                                    }
                                }
                            }
                        } else {
                            //调用E8026接口后的情况
                            showReminder(responseCode);
                        }
                    } else {
                        showReminder(responseCode);
                    }
                } else {
                    //当调用E8026接口时dcm出问题了
                    preferenceStorage.setControlNumber("");
                    // The stored number was cleared just above, so a retry starts as a fresh
                    // request.
                    showReminder(responseCode);
                }
            }
        }
    };

    private void showLoadingDialog() {
        // Creates a new non-cancelable dialog on each call. Its dismissal, including the one from
        // dissmissLoadingDialog, calls removeProcessing.
        loadingDialog = new LoadDialog(this, R.style.loadDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setView(R.layout.layout_loading);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                removeProcessing();
            }
        });
        // Skipped while the activity is finishing, and errors from show are swallowed, so the
        // dialog may not appear.
        if (!isFinishing()) {
            try {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } catch (Exception e) {
            }
        }
    }

    private void dissmissLoadingDialog() {
        // Dismisses the dialog only while it is showing and the window is active; errors from
        // dismiss are swallowed.
        if (loadingDialog != null && loadingDialog.isShowing() && getWindow().isActive()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending polls and queued UI updates, then quits the worker's looper.
        if (mStartAirHandler != null) {
            mStartAirHandler.removeCallbacksAndMessages(null);
        }
        if (mStartAirThread != null) {
            mStartAirThread.quit();
        }
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed, so the wheels handle it as usual.
        return false;
    }
}
