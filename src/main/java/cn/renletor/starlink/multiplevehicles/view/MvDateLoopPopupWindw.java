/*
 * Bottom popup with up to four scrolling pickers (year, month, day, state). The lists are supplied
 * through the setters before openShareWindow inflates the layout and initView binds them. A picker
 * whose list was never set is hidden. Choosing a year or month runs monthNotify, which, depending
 * on monthState, shortens the month or day list to the selected month's length and pulls the saved
 * position back inside it. Pressing the confirm text hands the current values and positions to the
 * listener. Static helpers read parts of the current date and time.
 */
package cn.renletor.starlink.multiplevehicles.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.view.LoopListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MvDateLoopPopupWindw extends PopupWindow {

    /**
     * Most recently created popup; instance overwrites it and the dismiss listener sets it back to
     * null.
     */
    private static MvDateLoopPopupWindw window;
    /**
     * Attributes of the host activity's window, kept statically so dismissal can restore the alpha
     * that openShareWindow lowered.
     */
    private static WindowManager.LayoutParams layoutParams;

    private String title;
    private Activity context;
    private OnDateValueListener listener;

    // 首先定义成员变量，分别代表了里面所包含的四个滚动选择器
    private MvLoopLoopView loop_year;
    private MvLoopLoopView loop_month;
    private MvLoopLoopView loop_day;
    private MvLoopLoopView loop_state;

    private ArrayList<String> yearList;
    private String yearValue = "";
    /**
     * Positions start at -1 and values empty until the matching setter runs; the confirm callback
     * reports them as they stand for pickers never set.
     */
    private int yearPosition = -1;

    private ArrayList<String> monthList;
    private String monthValue = "";
    private int monthPosition = -1;

    private ArrayList<String> dayList;
    private String dayValue = "";
    private int dayPosition = -1;

    private ArrayList<String> stateList;
    private String stateValue = "";
    private int statePosition = -1;

    private int textSize = 22;

    /**
     * When false, every shown picker is made non-looping whatever its list size.
     */
    private boolean istLoop = true;

    /**
     * Chooses monthNotify's behaviour: 2 trims the month list, 3 trims the day list, and any other
     * value leaves the lists untouched.
     */
    private int monthState = -1;

    private MvDateLoopPopupWindw(Activity context, String title) {
        this.context = context;
        this.title = title;
    }

    /**
     * Creates a new popup on every call and captures the activity window attributes. Setters must
     * run before openShareWindow, because initView reads the stored lists only once.
     */
    public static MvDateLoopPopupWindw instance(Activity context, String title) {
        window = new MvDateLoopPopupWindw(context, title);
        layoutParams = context.getWindow().getAttributes();
        return window;
    }

    /**
     * 开启弹窗
     *
     * @param view
     */
    public void openShareWindow(View view) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View shareWindow = inflater.inflate(R.layout.layout_pop_mvdate_loop, null);
        // Measuring with unspecified specs yields the layout's natural height, which becomes the
        // popup height while the width spans the screen.
        shareWindow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = shareWindow.getMeasuredHeight();
        setContentView(shareWindow);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        initView(shareWindow);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                context.getWindow().setAttributes(layoutParams);
            }
        });
        // This listener sets the static window to null and restores full opacity when the popup
        // closes.
        setOnDismissListener(new poponDismissListener());
        // Dims the activity to 80% opacity while the popup is open.
        layoutParams.alpha = 0.8f;
        context.getWindow().setAttributes(layoutParams);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setListener(OnDateValueListener listener) {
        this.listener = listener;
    }

    public void setMonthState(int monthState) {
        this.monthState = monthState;
    }

    /**
     * The position is used directly as a zero-based index, so it must lie within yearList.
     */
    public void setYear(ArrayList<String> yearList, int yearPosition) {
        this.yearList = yearList;
        this.yearPosition = yearPosition;
        this.yearValue = yearList.get(yearPosition);
    }

    public void setMonth(ArrayList<String> monthList, int monthPosition) {
        // Positions above zero are treated as one-based and shifted down: passing 3 stores index
        // 2, while 0 stays 0.
        if (monthPosition > 0) {
            monthPosition -= 1;
        }
        this.monthList = monthList;
        this.monthPosition = monthPosition;
        this.monthValue = monthList.get(monthPosition);
    }

    public void setDay(ArrayList<String> dayList, int dayPosition) {
        // Same one-based shift as setMonth: passing 15 selects index 14.
        if (dayPosition > 0) {
            dayPosition -= 1;
        }
        this.dayList = dayList;
        this.dayPosition = dayPosition;
        this.dayValue = dayList.get(dayPosition);
    }

    /**
     * The position is a zero-based index used as given, like setYear.
     */
    public void setState(ArrayList<String> stateList, int statePosition) {
        this.stateList = stateList;
        this.statePosition = statePosition;
        this.stateValue = stateList.get(statePosition);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setIstLoop(boolean istLoop) {
        this.istLoop = istLoop;
    }

    private void initView(View shareWindow) {

        LinearLayout loop_year_layout = shareWindow.findViewById(R.id.loop_year_layout);
        TextView loop_title = shareWindow.findViewById(R.id.loop_title);
        TextView text_pop_sure = shareWindow.findViewById(R.id.text_pop_sure);

        loop_title.setText(title);

        loop_year = shareWindow.findViewById(R.id.loop_year);
        if (yearList == null) {
            loop_year_layout.setVisibility(View.GONE);
        } else {
            loop_year_layout.setVisibility(View.VISIBLE);
            // Lists of 11 or more entries with looping enabled leave the picker's looping setting
            // as it is; shorter lists, or istLoop false, call setNotLoop.
            if (yearList.size() >= 11 && istLoop) {

            } else {
                loop_year.setNotLoop();
            }
            loop_year.setArrayList(yearList);
            loop_year.setTextSize(textSize);
            loop_year.setPosition(yearPosition);
        }

        LinearLayout loop_month_layout = shareWindow.findViewById(R.id.loop_month_layout);
        loop_month = shareWindow.findViewById(R.id.loop_month);
        if (monthList == null) {
            loop_month_layout.setVisibility(View.GONE);
        } else {
            loop_month_layout.setVisibility(View.VISIBLE);
            if (monthList.size() >= 11 && istLoop) {

            } else {
                loop_month.setNotLoop();
            }
            loop_month.setArrayList(monthList);
            loop_month.setTextSize(textSize);
            loop_month.setPosition(monthPosition);
        }

        LinearLayout loop_day_layout = shareWindow.findViewById(R.id.loop_day_layout);
        loop_day = shareWindow.findViewById(R.id.loop_day);
        if (dayList == null) {
            loop_day_layout.setVisibility(View.GONE);
        } else {
            loop_day_layout.setVisibility(View.VISIBLE);
            if (dayList.size() >= 11 && istLoop) {

            } else {
                loop_day.setNotLoop();
            }

            // When both year and month are known, only the days of the selected month are offered.
            // dayList must hold at least as many entries as that month has days, or subList
            // throws.
            if (monthList != null && yearList != null) {
                // The month suffix character is stripped before parsing, so each month entry must
                // be digits followed by that character.
                String month = monthList.get(monthPosition).replace("月", "");
                int num = Integer.parseInt(month);
                int curdays = 30;
                if (num == 2) {
                    String year = yearList.get(yearPosition).replace("年", "");
                    int number = Integer.parseInt(year);
                    // Gregorian leap rule: 2024 gives 29 days, 1900 (divisible by 100 but not 400)
                    // gives 28, and 2000 gives 29.
                    boolean isleap = number % 4 == 0 && number % 100 != 0 || number % 400 == 0;
                    if (isleap) {
                        curdays = 29;
                    } else {
                        curdays = 28;
                    }
                } else if (num == 1 || num == 3 || num == 5 || num == 7 || num == 8 || num == 10 || num == 12) {
                    curdays = 31;
                } else {
                    curdays = 30;
                }
                // subList returns a view backed by dayList, holding entries 0 to curdays-1.
                List<String> dayNewList = dayList.subList(0, curdays);
                loop_day.setArrayList(dayNewList);
            } else {
                loop_day.setArrayList(dayList);
            }
            loop_day.setTextSize(textSize);
            loop_day.setPosition(dayPosition);
        }

        LinearLayout loop_state_layout = shareWindow.findViewById(R.id.loop_state_layout);
        loop_state = shareWindow.findViewById(R.id.loop_state);
        if (stateList == null) {
            loop_state_layout.setVisibility(View.GONE);
        } else {
            loop_state_layout.setVisibility(View.VISIBLE);
            if (stateList.size() >= 11 && istLoop) {

            } else {
                loop_state.setNotLoop();
            }
            loop_state.setArrayList(stateList);
            loop_state.setTextSize(textSize);
            loop_state.setPosition(statePosition);
        }

        loop_year.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // The year text is passed to monthNotify. When that text lacks the month suffix,
                // state 3 takes the branch that rechecks only February's length for the new year.
                yearPosition = item;
                yearValue = yearList.get(item).trim();
                monthNotify(yearValue);
            }
        });

        loop_month.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                monthPosition = item;
                // Trimmed text is what the confirm callback reports.
                monthValue = monthList.get(item).trim();
                monthNotify(monthValue);
            }
        });

        loop_day.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Day and state selections only update their stored position and value; they do
                // not change any other picker.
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

        text_pop_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the values first, then the positions. Nothing happens when no listener
                // is set, and the popup itself is not dismissed here.
                if (listener != null) {
                    listener.onDateValue(yearValue, monthValue, dayValue, stateValue);
                    listener.onDatePosition(yearPosition, monthPosition, dayPosition, statePosition);
                }
            }
        });

    }

    /**
     * Works out the selected month's length from rule and the current year, then shortens the list
     * that depends on it as monthState selects. For example, rule for month 4 gives 30.
     */
    private void monthNotify(String rule) {
        if (monthState == 2) {
            if (rule != null && !"".equals(rule) && rule.contains("月")) {
                String month = rule.replace("月", "");
                int num = Integer.parseInt(month);
                int curmonth = 12;
                if (num == 2) {
                    String year = yearList.get(yearPosition).replace("年", "");
                    int number = Integer.parseInt(year);
                    boolean isleap = number % 4 == 0 && number % 100 != 0 || number % 400 == 0;
                    if (isleap) {
                        curmonth = 29;
                    } else {
                        curmonth = 28;
                    }
                } else if (num == 1 || num == 3 || num == 5 || num == 7 || num == 8 || num == 10 || num == 12) {
                    curmonth = 31;
                } else {
                    curmonth = 30;
                }
                // The month list is cut to at most the computed length and its own size. A
                // position that now falls past the end moves to the last entry, and its value is
                // updated to match.
                List<String> monthNewList = monthList.subList(0, Math.min(curmonth, monthList.size()));
                if (monthPosition >= monthNewList.size()) {
                    monthPosition = monthNewList.size() - 1;
                    monthValue = monthNewList.get(monthPosition);
                }
                loop_month.setArrayList(monthNewList);
            } else {

            }
        } else if (monthState == 3) {
            if (rule != null && !"".equals(rule) && rule.contains("月")) {
                String month = rule.replace("月", "");
                int num = Integer.parseInt(month);
                int curdays = 30;
                if (num == 2) {
                    String year = yearList.get(yearPosition).replace("年", "");
                    int number = Integer.parseInt(year);
                    boolean isleap = number % 4 == 0 && number % 100 != 0 || number % 400 == 0;
                    if (isleap) {
                        curdays = 29;
                    } else {
                        curdays = 28;
                    }
                } else if (num == 1 || num == 3 || num == 5 || num == 7 || num == 8 || num == 10 || num == 12) {
                    curdays = 31;
                } else {
                    curdays = 30;
                }
                List<String> dayNewList = dayList.subList(0, curdays);
                // Clamps a day past the new month end: day index 30 (the 31st) becomes 29 when
                // switching to a 30-day month, and the picker is moved there.
                if (dayPosition >= dayNewList.size()) {
                    dayPosition = dayNewList.size() - 1;
                    dayValue = dayNewList.get(dayPosition);
                    loop_day.setPositionNew(dayPosition);
                }
                loop_day.setArrayList(dayNewList);
            } else {
                // A rule without the month suffix only matters for February, whose day count
                // depends on the year. Any other selected month keeps its current day list.
                String s_month = monthList.get(monthPosition).replace("月", "");
                int i_month = Integer.parseInt(s_month);
                if (i_month == 2) {
                    String s_year = yearList.get(yearPosition).replace("年", "");
                    int i_year = Integer.parseInt(s_year);
                    int curdays = 28;
                    boolean isleap = i_year % 4 == 0 && i_year % 100 != 0 || i_year % 400 == 0;
                    if (isleap) {
                        curdays = 29;
                    } else {
                        curdays = 28;
                    }

                    // For example, a February in 2023 trims the list to 28 entries, and a stored
                    // day index of 28 or more moves to 27.
                    List<String> dayNewList = dayList.subList(0, curdays);
                    if (dayPosition >= dayNewList.size()) {
                        dayPosition = dayNewList.size() - 1;
                        dayValue = dayNewList.get(dayPosition);
                        loop_day.setPosition(dayPosition);
                    }
                    loop_day.setArrayList(dayNewList);
                }
            }
        }
    }

    /**
     * Each getter formats the current time in the default time zone and parses the digits, so
     * getMonth returns 1 to 12, not a zero-based month.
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

    /**
     * HH is the 24-hour clock, giving 0 to 23.
     */
    public static int getHour() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        return Integer.parseInt(sdf.format(new Date()));
    }

    public static int getMinute() {
        SimpleDateFormat sdf = new SimpleDateFormat("mm");
        return Integer.parseInt(sdf.format(new Date()));
    }

    public static String getTime() {
        // Returns 14 digits: four for the year, then two each for month, day, 24-hour hour, minute
        // and second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date());
    }

    /**
     * Receives the result on confirm: the trimmed text of each picker and its zero-based position
     * in that picker's list.
     */
    public interface OnDateValueListener {
        void onDateValue(String year, String month, String day, String state);

        void onDatePosition(int year, int month, int day, int state);
    }

    /**
     * Runs on every dismissal: sets the static instance to null and restores the activity window
     * to full opacity.
     */
    class poponDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            window = null;
            layoutParams.alpha = 1f;
            context.getWindow().setAttributes(layoutParams);
        }

    }

}
