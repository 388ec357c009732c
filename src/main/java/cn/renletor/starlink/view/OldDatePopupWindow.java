/*
 * Builds a bottom popup with up to four scrolling wheels (year, month, day, state) and reports the
 * chosen strings and indices when OK is tapped. A caller gets an instance and calls the setters
 * for the wheels it wants, plus title, text size, loop mode and listener. Only then should it call
 * openShareWindow, which inflates the layout and reads all of that state in initView; a wheel
 * whose list was never set is hidden. Wheel choices update the shared value and position fields,
 * and with monthState 2 or 3 a year or month choice trims the month or day wheel through
 * monthNotify. Static helpers read fields of the current local time.
 */
package cn.renletor.starlink.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OldDatePopupWindow extends PopupWindow {
    private Activity context;
    /**
     * Null until the matching setter runs; a null list hides its wheel.
     */
    private ArrayList<String> yearList, monthList, dayList, stateList;
    private LoopView loop_year, loop_month, loop_day, loop_state;
    /**
     * Values start empty and are reported that way for wheels that were never set.
     */
    private String title = "", yearTitle = "", yearValue = "", monthTitle = "", monthValue = "", dayTitle = "", dayValue = "", stateTitle = "", stateValue = "";
    /**
     * Positions start at -1 for unset wheels; textSize 22 is passed to every shown wheel.
     */
    private int textSize = 22, yearPosition = -1, monthPosition = -1, dayPosition = -1, statePosition = -1;

    /**
     * When false, no wheel loops; when true, only wheels with 11 or more entries loop.
     */
    private boolean istLoop = true;

    private OldOnDateValueListener listener;

    private static OldDatePopupWindow window;

    /**
     * -1 means monthNotify changes nothing; see setMonthState.
     */
    private int monthState = -1;

    private OldDatePopupWindow(Activity context) {
        this.context = context;
    }

    /**
     * 实例化
     */
    public static OldDatePopupWindow instance(Activity context) {
        // Each call builds a new popup.
        return new OldDatePopupWindow(context);
    }

    /**
     * 弹窗
     */
    public void openShareWindow(View v) {
        // Setters must be called before this, because initView reads the lists and positions now;
        // each call inflates a fresh layout.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_time, null);
        // Measured with no constraints so that the popup height matches the layout's natural
        // height.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupHeight = layout.getMeasuredHeight();
        setContentView(layout);

        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(popupHeight);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView(layout);

        // 添加pop窗口关闭事件
        setOnDismissListener(new poponDismissListener());

        setAnimationStyle(R.style.timepopwindow_anim_style);

        // Shown at the bottom centre of the window that holds v.
        showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Without a listener the OK button does nothing.
     */
    public void setListener(OldOnDateValueListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 月份状态
     *
     * @param monthState 2-按所选月份截短月份列表 3-按所选月份截短天数列表 其他-不处理
     */
    public void setMonthState(int monthState) {
        this.monthState = monthState;
    }

    /**
     * 年份选项
     *
     * @param list     选项列表
     * @param position 当前位置
     * @param title    标题
     */
    public void setYear(ArrayList<String> list, int position, String title) {
        // position is a 0-based index and must be valid, or list.get throws; this initial value is
        // not trimmed, unlike values chosen later on the wheel.
        yearList = list;
        yearPosition = position;
        yearTitle = title;
        yearValue = list.get(position);
    }

    /**
     * 月份选项
     *
     * @param list     选项列表
     * @param position 当前位置
     * @param title    标题
     */
    public void setMonth(ArrayList<String> list, int position, String title) {
        // Month and day positions are treated as 1-based: 3 becomes index 2, while 0 stays 0, so
        // positions 0 and 1 both select the first entry.
        if (position > 0) {
            position = position - 1;
        }
        monthList = list;
        monthPosition = position;
        monthTitle = title;
        monthValue = list.get(position);
    }

    /**
     * 天选项
     *
     * @param list     选项列表
     * @param position 当前位置
     * @param title    标题
     */
    public void setDay(ArrayList<String> list, int position, String title) {
        if (position > 0) {
            position = position - 1;
        }
        dayList = list;
        dayPosition = position;
        dayTitle = title;
        dayValue = list.get(position);
    }

    /**
     * 状态选项
     *
     * @param list     选项列表
     * @param position 当前位置
     * @param title    标题
     */
    public void setState(ArrayList<String> list, int position, String title) {
        // As in setYear, position is used directly as a 0-based index.
        stateList = list;
        statePosition = position;
        stateTitle = title;
        stateValue = list.get(position);
    }

    /**
     * 设置字体
     */
    public void setTextSize(int textSize) {
        // Only takes effect if called before openShareWindow.
        this.textSize = textSize;
    }

    /**
     * 设置是否开启循环
     *
     * @param istLoop true是开启循环 , false为不开启循环
     */
    public void setIstLoop(boolean istLoop) {
        this.istLoop = istLoop;
    }

    private void initView(View view) {
        LinearLayout loop_year_layout = (LinearLayout) view.findViewById(R.id.loop_year_layout);
        TextView loop_title = (TextView) view.findViewById(R.id.loop_title);
        TextView loop_ok = (TextView) view.findViewById(R.id.loop_ok);
        loop_title.setText(title);

        loop_year = (LoopView) view.findViewById(R.id.loop_year);
        if (yearList == null) {
            loop_year_layout.setVisibility(View.GONE);
        } else {
            loop_year_layout.setVisibility(View.VISIBLE);
            // e.g. a 12-entry month list can loop, but a list of 4 states never does.
            if (yearList.size() < 11 || !istLoop) {
                loop_year.setNotLoop();
            }
            loop_year.setArrayList(yearList);
            loop_year.setTextSize(textSize);
            loop_year.setPosition(yearPosition);
        }

        LinearLayout loop_month_layout = (LinearLayout) view.findViewById(R.id.loop_month_layout);
        loop_month = (LoopView) view.findViewById(R.id.loop_month);
        if (monthList == null) {
            loop_month_layout.setVisibility(View.GONE);
        } else {
            loop_month_layout.setVisibility(View.VISIBLE);
            if (monthList.size() < 11 || !istLoop) {
                loop_month.setNotLoop();
            }
            loop_month.setArrayList(monthList);
            loop_month.setTextSize(textSize);
            loop_month.setPosition(monthPosition);
        }

        LinearLayout loop_day_layout = (LinearLayout) view.findViewById(R.id.loop_day_layout);
        loop_day = (LoopView) view.findViewById(R.id.loop_day);
        if (dayList == null) {
            loop_day_layout.setVisibility(View.GONE);
        } else {
            loop_day_layout.setVisibility(View.VISIBLE);
            if (dayList.size() < 11 || !istLoop) {
                loop_day.setNotLoop();
            }
            loop_day.setArrayList(dayList);
            loop_day.setTextSize(textSize);
            loop_day.setPosition(dayPosition);
        }

        LinearLayout loop_state_layout = (LinearLayout) view.findViewById(R.id.loop_state_layout);
        loop_state = (LoopView) view.findViewById(R.id.loop_state);
        if (stateList == null) {
            loop_state_layout.setVisibility(View.GONE);
        } else {
            loop_state_layout.setVisibility(View.VISIBLE);
            if (stateList.size() < 11 || !istLoop) {
                loop_state.setNotLoop();
            }
            loop_state.setArrayList(stateList);
            loop_state.setTextSize(textSize);
            loop_state.setPosition(statePosition);
        }

        // Listeners are attached even to hidden wheels; a year choice passes the year string to
        // monthNotify, which acts only if that string contains 月.
        loop_year.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                yearPosition = item;
                yearValue = yearList.get(item).trim();
                monthNotify(yearValue);
            }
        });

        loop_month.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // With monthState 3, a month choice can trim the day wheel.
                monthPosition = item;
                monthValue = monthList.get(item).trim();

                monthNotify(monthValue);
            }
        });

        loop_day.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Day and state choices only record the new index and the trimmed value.
                dayPosition = item;
                dayValue = dayList.get(item).trim();
            }
        });

        loop_state.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                statePosition = item;
                stateValue = stateList.get(item).trim();
            }
        });

        loop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are reported first, then positions; the popup is not dismissed here.
                if (listener != null) {
                    listener.onDateValue(yearValue, monthValue, dayValue, stateValue);
                    listener.onDatePosition(yearPosition, monthPosition, dayPosition, statePosition);
                }
            }
        });
    }

    /**
     * 月份校正
     *
     * @param value 选中值
     */
    private void monthNotify(String value) {
        // Month length used for trimming: 28 for 2, 31 for 1, 3, 5, 7, 8, 10 and 12, otherwise 30.
        int monthDays = 30;
        switch (monthState) {
            case 2:
                // The string without 月 must parse as an integer, or parseInt throws
                // NumberFormatException.
                if (value != null && !"".equals(value) && value.contains("月")) {
                    value = value.replace("月", "");
                    int position = Integer.parseInt(value);
                    if (position == 2) {
                        monthDays = 28;
                    } else if (position == 1 || position == 3 || position == 5 || position == 7 || position == 8 || position == 10 || position == 12) {
                        monthDays = 31;
                    }
                    // The month list must hold at least monthDays entries, or subList throws; e.g.
                    // 4月 keeps the first 30 entries.
                    List<String> months = monthList.subList(0, monthDays);
                    // An index past the shortened list is clamped to its last entry before the
                    // wheel gets the new list.
                    if (monthPosition >= months.size()) {
                        monthPosition = months.size() - 1;
                        monthValue = months.get(monthPosition);
                        loop_month.setPosition(monthPosition);
                    }
                    loop_month.setArrayList(months);
                }
                break;
            case 3:
                if (value != null && !"".equals(value) && value.contains("月")) {
                    value = value.replace("月", "");
                    int position = Integer.parseInt(value);
                    if (position == 2) {
                        monthDays = 28;
                    } else if (position == 1 || position == 3 || position == 5 || position == 7 || position == 8 || position == 10 || position == 12) {
                        monthDays = 31;
                    }
                    // e.g. with 2月 chosen, the day list is cut to 28 entries, and a selected index
                    // of 30 becomes 27, with dayValue set to that entry.
                    List<String> days = dayList.subList(0, monthDays);
                    if (dayPosition >= days.size()) {
                        dayPosition = days.size() - 1;
                        dayValue = days.get(dayPosition).trim();
                        loop_day.setPosition(dayPosition);
                    }
                    loop_day.setArrayList(days);
                }
                break;
        }
    }

    /**
     * Installed in openShareWindow, so it runs each time this popup closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores the activity window to full opacity, using this activity's current window
            // attributes.
            WindowManager.LayoutParams params = context.getWindow().getAttributes();
            params.alpha = 1.0f;
            context.getWindow().setAttributes(params);
        }
    }

    /**
     * Each OK tap calls onDateValue with the strings, then onDatePosition with the wheel indices.
     */
    public interface OldOnDateValueListener {
        void onDateValue(String year, String month, String day, String state);

        void onDatePosition(int year, int month, int day, int state);
    }

    /**
     * Each time helper formats the current time in the default time zone with one pattern and
     * parses the digits.
     */
    public static int getYear() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = sdf.format(curDate);
        return Integer.parseInt(str);
    }

    public static int getMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = sdf.format(curDate);
        return Integer.parseInt(str);
    }

    public static int getDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = sdf.format(curDate);
        return Integer.parseInt(str);
    }

    public static int getHour() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = sdf.format(curDate);
        return Integer.parseInt(str);
    }

    /**
     * Returns 1 from 12:00 onward and 0 before, e.g. hour 13 gives 1.
     */
    public static int getHourState() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = sdf.format(curDate);
        if (Integer.parseInt(str) >= 12) {
            return 1;
        }
        return 0;
    }

    public static int getMinute() {
        SimpleDateFormat sdf = new SimpleDateFormat("mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = sdf.format(curDate);
        return Integer.parseInt(str);
    }

    /**
     * 获取当前时间(yyyyMMddHHmmss)
     */
    public static String getTime() {
        // Fourteen digits, year through seconds, with no separators.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return sdf.format(curDate);
    }

}
