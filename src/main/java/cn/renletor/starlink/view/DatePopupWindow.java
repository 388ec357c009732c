/*
 * Bottom-anchored picker with up to four scrolling LoopView wheels (year, month, day and a fourth
 * "state" wheel) that reports the chosen strings and indices to an OnDateValueListener. The
 * setters must run before one of the open methods, because initView or initViewNew reads the
 * lists, positions and texts once while building the content, and any wheel whose list was never
 * set is hidden. Each wheel's listener writes the shared position and value fields, and year or
 * month changes go through monthNotify, which swaps the day wheel to a prefix of dayList sized for
 * the selected month. The static helpers read parts of the current date and time.
 */
package cn.renletor.starlink.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日期选择器
 */

public class DatePopupWindow extends PopupWindow{

    private static DatePopupWindow window;
    /**
     * Activity used to get the layout inflater and whose window alpha the dismiss listener resets.
     */
    private Activity context;
    private OnDateValueListener listener;

    private String title = "";
    /**
     * Only the value 1 has an effect, and only in initView, which then draws the title with fake
     * bold.
     */
    private int titleType = 0;
    /**
     * Applied to the OK button by initView alone; initViewNew leaves the layout's own button text.
     */
    private String rightText = "确定";

    private String yearTitle = "";
    private String yearValue = "";
    /**
     * A position of -1 and an empty value stay until setYear runs; the OK button reports them
     * unchanged for a wheel that was never set.
     */
    private int yearPosition = -1;

    private String monthTitle = "";
    private String monthValue = "";
    private int monthPosition = -1;

    private String dayTitle = "";
    private String dayValue = "";
    private int dayPosition = -1;

    private String stateTitle = "";
    private String stateValue = "";
    private int statePosition = -1;

    /**
     * Passed to every visible wheel's setTextSize when the view is built.
     */
    private int textSize = 22;

    /**
     * With true, only wheels of 11 or more entries loop; with false every wheel is set
     * non-looping.
     */
    private boolean istLoop = true;

    /**
     * Picks the reflow rule in monthNotify. 2 and 3 both shorten the day wheel's list, and any
     * other value changes no wheel.
     */
    private int monthState = -1;

    /**
     * Reached only through instance, which builds a fresh object on each call, so settings never
     * carry over from an earlier picker.
     */
    private DatePopupWindow(Activity context) {
        this.context = context;
    }

    public static DatePopupWindow instance(Activity context) {
        return new DatePopupWindow(context);
    }

    /**
     * Builds and shows the picker from layout_time; call it after the setters, since initView
     * reads their fields.
     */
    public void openShareWindow(View viewRoot) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_time, null);

        // Measuring with UNSPECIFIED gives the layout's natural height (it was inflated without a
        // parent), which then becomes the fixed popup height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();//获取popwindow 的高
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs after setContentView so the wheels are found inside the popup's own content view.
        initView(view);

        setOnDismissListener(new poponDismissListener());
        setAnimationStyle(R.style.timepopwindow_anim_style);
        // Shown at the bottom edge, spanning the full width, relative to the window that holds
        // viewRoot.
        showAtLocation(viewRoot, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    public void setListener(OnDateValueListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setMonthState(int monthState) {
        this.monthState = monthState;
    }

    /**
     * The position is a 0-based index into valueList and is read at once, so it must lie inside
     * the list or get throws.
     */
    public void setYear(ArrayList<String> valueList, int position, String title) {
        this.yearList = valueList;
        this.yearPosition = position;
        this.yearTitle = title;
        yearValue = valueList.get(position);
    }

    /**
     * A positive position is treated as 1-based: passing 3 stores index 2 and value
     * valueList.get(2), while 0 stays index 0. Stored and later reported month positions are
     * therefore 0-based.
     */
    public void setMonth(ArrayList<String> valueList, int position, String title) {
        if (position > 0) {
            position--;
        }
        this.monthList = valueList;
        this.monthPosition = position;
        this.monthTitle = title;
        monthValue = valueList.get(position);
    }

    /**
     * Same 1-based shift as setMonth, so passing today's day 15 selects index 14.
     */
    public void setDay(ArrayList<String> valueList, int position, String title) {
        if (position > 0) {
            position--;
        }
        this.dayList = valueList;
        this.dayPosition = position;
        this.dayTitle = title;
        dayValue = valueList.get(position);
    }

    /**
     * Like setYear, the position is taken as a 0-based index with no shift.
     */
    public void setState(ArrayList<String> valueList, int position, String title) {
        this.stateList = valueList;
        this.statePosition = position;
        this.stateTitle = title;
        stateValue = valueList.get(position);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setIstLoop(boolean istLoop) {
        this.istLoop = istLoop;
    }

    /**
     * Reassigned each time a view is built; monthNotify uses loop_day to swap the day list.
     */
    private LoopView loop_year;
    private LoopView loop_month;
    private LoopView loop_day;
    private LoopView loop_state;
    /**
     * Kept by reference; monthNotify and initViewNew show subList views that are backed by
     * dayList.
     */
    private ArrayList<String> yearList;
    private ArrayList<String> monthList;
    private ArrayList<String> dayList;
    private ArrayList<String> stateList;

    /**
     * Fills the title and OK text, sets up each wheel whose list exists, then wires the wheel
     * listeners and the OK button.
     */
    private void initView(View viewRoot) {

        LinearLayout layout_year = (LinearLayout) viewRoot.findViewById(R.id.loop_year_layout);

        TextView loop_title = (TextView) viewRoot.findViewById(R.id.loop_title);
        TextView loop_ok = (TextView) viewRoot.findViewById(R.id.loop_ok);

        loop_title.setText(title);
        loop_ok.setText(rightText);

        if (titleType == 1) {
            TextPaint tp = loop_title.getPaint();
            tp.setFakeBoldText(true);
        }

        loop_year = (LoopView) viewRoot.findViewById(R.id.loop_year);
        if (yearList == null) {
            layout_year.setVisibility(View.GONE);
        } else {
            layout_year.setVisibility(View.VISIBLE);
            // For example, a 12-entry month list loops when istLoop is true, while a 4-entry state
            // list never loops.
            if (yearList.size() < 11 || !istLoop) {
                loop_year.setNotLoop();
            }
            loop_year.setArrayList(yearList);
            loop_year.setTextSize(textSize);
            loop_year.setPosition(yearPosition);
        }
        LinearLayout layout_month = (LinearLayout) viewRoot.findViewById(R.id.loop_month_layout);
        loop_month = (LoopView) viewRoot.findViewById(R.id.loop_month);
        if (monthList == null) {
            layout_month.setVisibility(View.GONE);
        } else {
            layout_month.setVisibility(View.VISIBLE);
            if (monthList.size() < 11 || !istLoop) {
                loop_month.setNotLoop();
            }
            loop_month.setArrayList(monthList);
            loop_month.setTextSize(textSize);
            loop_month.setPosition(monthPosition);
        }
        LinearLayout layout_day = (LinearLayout) viewRoot.findViewById(R.id.loop_day_layout);
        loop_day = (LoopView) viewRoot.findViewById(R.id.loop_day);
        if (dayList == null) {
            layout_day.setVisibility(View.GONE);
        } else {
            layout_day.setVisibility(View.VISIBLE);
            if (dayList.size() < 11 || !istLoop) {
                loop_day.setNotLoop();
            }
            loop_day.setArrayList(dayList);
            loop_day.setTextSize(textSize);
            loop_day.setPosition(dayPosition);
        }

        LinearLayout layout_state = (LinearLayout) viewRoot.findViewById(R.id.loop_state_layout);
        loop_state = (LoopView) viewRoot.findViewById(R.id.loop_state);
        if (stateList == null) {
            layout_state.setVisibility(View.GONE);
        } else {
            layout_state.setVisibility(View.VISIBLE);
            if (stateList.size() < 11 || !istLoop) {
                loop_state.setNotLoop();
            }
            loop_state.setArrayList(stateList);
            loop_state.setTextSize(textSize);
            loop_state.setPosition(statePosition);
        }
        // The year string carries no "月", so monthNotify rule 2 leaves the day wheel alone, while
        // rule 3 reads the month wheel's current entry instead.
        loop_year.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                yearPosition = item;
                yearValue = yearList.get(item).trim();
                monthNotify(yearValue);
            }
        });
        // Passes the trimmed entry as shown, so rule 2 only reflows when the month entries
        // themselves contain "月".
        loop_month.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                monthPosition = item;
                monthValue = monthList.get(item).trim();
                monthNotify(monthValue);
            }
        });
        // Reads from the full dayList even when the wheel shows a shorter prefix; since that
        // prefix starts at index 0, the same index gives the same text.
        loop_day.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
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
        // Reports the values first, then the positions; the popup itself is not dismissed here.
        loop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //将选择的值设置给相应的控件上去
                if (listener != null) {
                    listener.onDateValue(yearValue, monthValue, dayValue, stateValue);
                    listener.onDatePosition(yearPosition,monthPosition,dayPosition,statePosition);
                }
            }
        });
    }

    /**
     * 对月进行监听
     * @param monthValue
     */
    private void monthNotify(String monthValue) {
        // Rebuilds the day wheel for the selected month. For example, under rule 2 "2月" with year
        // 2024 gives 29 days, and "4月" gives 30.
        int days = 0;
        switch (monthState) {
            case 2:
                if (monthValue != null && !"".equals(monthValue) && monthValue.contains("月")) {
                    int month = Integer.parseInt(monthValue.replace("月", ""));
                    switch (month) {
                        case 2:
                            // The year comes from yearList at yearPosition, so rule 2 and rule 3
                            // need a year list of numeric entries; by the leap rule 2000 gives 29
                            // days and 1900 gives 28.
                            int year = Integer.valueOf(yearList.get(yearPosition));
                            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                                days = 29;
                            } else {
                                days = 28;
                            }
                            break;
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 8:
                        case 10:
                        case 12:
                            days = 31;
                            break;
                        default:
                            days = 30;
                            break;
                    }
                    // subList is a view backed by dayList and needs at least days entries, or it
                    // throws.
                    List<String> tempList = dayList.subList(0, days);
                    // Clamps a selection past the new month's end: day index 30 followed by a
                    // switch to February 2023 (28 days) moves to index 27 and its entry.
                    if (dayPosition >= tempList.size()) {
                        dayPosition = tempList.size() - 1;
                        dayValue = tempList.get(dayPosition);
                        loop_day.setPosition(dayPosition);
                    }
                    // The wheel now shows only the first days entries of dayList.
                    loop_day.setArrayList(tempList);
                }
                break;
            case 3:
                String monthEntry = monthValue;
                if (monthEntry == null || "".equals(monthEntry) || !monthEntry.contains("月")) {
                    // Without "月" (a year change, or plain numeric months) the month wheel's
                    // current entry is read instead; a non-numeric entry throws
                    // NumberFormatException.
                    monthEntry = monthList.get(monthPosition);
                }
                // After "月" is stripped the entry must be a whole number, e.g. "11月" gives 11 and
                // 30 days; anything else throws NumberFormatException.
                int month = Integer.parseInt(monthEntry.replace("月", ""));
                switch (month) {
                    case 2:
                        int year = Integer.valueOf(yearList.get(yearPosition));
                        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                            days = 29;
                        } else {
                            days = 28;
                        }
                        break;
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        days = 31;
                        break;
                    default:
                        days = 30;
                        break;
                }
                List<String> tempList = dayList.subList(0, days);
                // Same clamp as in rule 2: the selected day moves to the last valid day whenever
                // the month is shorter.
                if (dayPosition >= tempList.size()) {
                    dayPosition = tempList.size() - 1;
                    dayValue = tempList.get(dayPosition);
                    loop_day.setPosition(dayPosition);
                }
                loop_day.setArrayList(tempList);
                break;
        }
    }

    /**
     * Each helper formats the current instant with a new SimpleDateFormat in the default time zone
     * and parses the digits, so "MM" of "03" yields 3.
     */
    public static int getYear() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return Integer.parseInt(sdf.format(new Date()));
    }

    public static int getMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        return Integer.parseInt(sdf.format(new Date()));
    }

    public static int getDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return Integer.parseInt(sdf.format(new Date()));
    }

    public static int getHour() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        return Integer.parseInt(sdf.format(new Date()));
    }

    /**
     * Returns 1 for hours 12 through 23 and 0 otherwise, e.g. 14 gives 1 and 09 gives 0.
     */
    public static int getHourState() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        int value = Integer.parseInt(sdf.format(new Date()));
        if (value >= 12) {
            return 1;
        } else {
            return 0;
        }
    }

    public static int getMinute() {
        SimpleDateFormat sdf = new SimpleDateFormat("mm");
        return Integer.parseInt(sdf.format(new Date()));
    }

    /**
     * 14-digit 24-hour timestamp string, year first, down to seconds.
     */
    public static String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date());
    }

    /**
     * Values come trimmed from wheel selections, or unchanged from the setters when a wheel was
     * never moved; positions are 0-based wheel indices.
     */
    public interface OnDateValueListener {
        /**
         * 已选择的内容
         */
        void onDateValue(String year, String month, String day, String state);

        /**
         * 已选择的位置
         */
        void onDatePosition(int yearPosition,int monthPosition,int dayPosition,int statePosition);
    }

    /**
     * Sets the host activity's window alpha back to fully opaque whenever the popup closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            WindowManager.LayoutParams params = context.getWindow().getAttributes();
            params.alpha = 1.0f;
            context.getWindow().setAttributes(params);
        }
    }

    /**
     * Same display steps as openShareWindow, but with layout_vehicle_time and initViewNew in "two"
     * style, which keeps the cancel button.
     */
    public void openShareWindowTime(View viewRoot) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_vehicle_time, null);

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();//获取popwindow 的高
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViewNew(view,"two");

        setOnDismissListener(new poponDismissListener());
        setAnimationStyle(R.style.timepopwindow_anim_style);
        showAtLocation(viewRoot, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Identical to openShareWindowTime except that the "one" style hides the cancel button.
     */
    public void openShareWindowTimeOne(View viewRoot) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_vehicle_time, null);

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();//获取popwindow 的高
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViewNew(view,"one");

        setOnDismissListener(new poponDismissListener());
        setAnimationStyle(R.style.timepopwindow_anim_style);
        showAtLocation(viewRoot, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Like initView, but without the OK text or bold title handling; it trims the initial day list
     * to the month's length and adds a cancel button.
     */
    private void initViewNew(View viewRoot,String style) {

        LinearLayout layout_year = (LinearLayout) viewRoot.findViewById(R.id.loop_year_layout);

        TextView loop_title = (TextView) viewRoot.findViewById(R.id.loop_title);
        TextView loop_ok = (TextView) viewRoot.findViewById(R.id.loop_ok);
        TextView layout_cancle = (TextView) viewRoot.findViewById(R.id.layout_cancle);
        loop_title.setText(title);

        loop_year = (LoopView) viewRoot.findViewById(R.id.loop_year);
        if (yearList == null) {
            layout_year.setVisibility(View.GONE);
        } else {
            layout_year.setVisibility(View.VISIBLE);
            if (yearList.size() < 11 || !istLoop) {
                loop_year.setNotLoop();
            }
            loop_year.setArrayList(yearList);
            loop_year.setTextSize(textSize);
            loop_year.setPosition(yearPosition);
        }
        LinearLayout layout_month = (LinearLayout) viewRoot.findViewById(R.id.loop_month_layout);
        loop_month = (LoopView) viewRoot.findViewById(R.id.loop_month);
        if (monthList == null) {
            layout_month.setVisibility(View.GONE);
        } else {
            layout_month.setVisibility(View.VISIBLE);
            if (monthList.size() < 11 || !istLoop) {
                loop_month.setNotLoop();
            }
            loop_month.setArrayList(monthList);
            loop_month.setTextSize(textSize);
            loop_month.setPosition(monthPosition);
        }
        LinearLayout layout_day = (LinearLayout) viewRoot.findViewById(R.id.loop_day_layout);
        loop_day = (LoopView) viewRoot.findViewById(R.id.loop_day);
        if (dayList == null) {
            layout_day.setVisibility(View.GONE);
        } else {
            layout_day.setVisibility(View.VISIBLE);
            if (dayList.size() < 11 || !istLoop) {
                loop_day.setNotLoop();
            }
            List temList = dayList;
            // Trimming happens only when both month and year lists exist; otherwise the wheel
            // shows the whole dayList.
            if (monthList!=null&&yearList!=null){
                // The current month entry is parsed after "月" is removed, e.g. "4月" or "4" gives
                // 4, so the wheel starts with 30 days.
                int month = Integer.parseInt(monthList.get(monthPosition).replace("月", ""));
                int dayMax = 0;
                switch (month) {
                    case 2:
                        int year = Integer.valueOf(yearList.get(yearPosition));
                        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                            dayMax = 29;
                        } else {
                            dayMax = 28;
                        }
                        break;
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        dayMax = 31;
                        break;
                    default:
                        dayMax = 30;
                        break;
                }
                temList = dayList.subList(0,dayMax);
            }
            loop_day.setArrayList(temList);
            loop_day.setTextSize(textSize);
            // dayPosition is applied to the trimmed list, so it has to be below dayMax.
            loop_day.setPosition(dayPosition);
        }

        // "one" hides the cancel button; any other style leaves it visible.
        if (style.equals("one")){
            layout_cancle.setVisibility(View.GONE);
        }

        LinearLayout layout_state = (LinearLayout) viewRoot.findViewById(R.id.loop_state_layout);
        loop_state = (LoopView) viewRoot.findViewById(R.id.loop_state);
        if (stateList == null) {
            layout_state.setVisibility(View.GONE);
        } else {
            layout_state.setVisibility(View.VISIBLE);
            if (stateList.size() < 11 || !istLoop) {
                loop_state.setNotLoop();
            }
            loop_state.setArrayList(stateList);
            loop_state.setTextSize(textSize);
            loop_state.setPosition(statePosition);
        }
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
                monthPosition = item;
                monthValue = monthList.get(item).trim();
                // Appending "月" lets rule 2 reflow bare numeric month entries: "4" becomes "4月",
                // which parses to 4 and 30 days.
                monthNotify(monthValue+"月");
            }
        });
        loop_day.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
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
                //将选择的值设置给相应的控件上去
                if (listener != null) {
                    listener.onDateValue(yearValue, monthValue, dayValue, stateValue);
                    listener.onDatePosition(yearPosition,monthPosition,dayPosition,statePosition);
                }
            }
        });

        // Cancel sends only all-zero positions, with no values, and the popup itself is not
        // dismissed here.
        layout_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDatePosition(0,0,0,0);
                }
            }
        });

    }
}
