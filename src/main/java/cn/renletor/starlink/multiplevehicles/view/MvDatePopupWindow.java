/*
 * Shows a full-width date picker popup at the bottom of the host activity, with year, month and
 * day wheels, and dims that activity's window to 0.8 alpha until the popup is dismissed. Callers
 * create it with instance(), may call setMonth, setDay, setYear and setState, and then call
 * openShareWindow, which reads the stored month and day positions while it builds the wheels.
 * Changing the year or month wheel rebuilds the day list from the tracked selectYear and
 * selectMonth. Tapping the back image turns the wheel indexes into a date and its epoch millis and
 * hands both, with the stored positions, to the listener. Static helpers format the current time.
 */
package cn.renletor.starlink.multiplevehicles.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.renletor.starlink.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * popupWindow当日期选择
 */
public class MvDatePopupWindow extends PopupWindow{

    /**
     * Host activity whose window attributes are dimmed and restored, and which supplies the layout
     * inflater.
     */
    private Activity context;
    private MvLoopView yearWheel, monthWheel, dayWheel;// 年轮,月轮,日轮
    private OnDateValueListener listener;// 日期值事件

    /**
     * layoutParams is overwritten on every instance() call, so it always refers to the window
     * attributes of the most recently used activity.
     */
    private static MvDatePopupWindow window;
    private static WindowManager.LayoutParams layoutParams;
    /**
     * Positions stay -1 until a setter runs; they are passed back unchanged through
     * onDatePosition.
     */
    private int yearPosition = -1;
    private int monthPosition = -1;
    private int dayPosition = -1;
    private int statePosition = -1;
    /**
     * Year and month currently shown on the wheels, kept so either wheel's listener can rebuild
     * the day list for the other's value.
     */
    int selectYear;
    int selectMonth;

    private MvDatePopupWindow(Activity context) {
        super();
        this.context = context;
    }

    /**
     * A new popup is built on every call, and the shared static layoutParams is replaced with this
     * activity's window attributes.
     */
    public static MvDatePopupWindow instance(Activity context) {
        MvDatePopupWindow popup = new MvDatePopupWindow(context);
        layoutParams = context.getWindow().getAttributes();
        return popup;
    }

    /**
     * Must be called after setMonth and setDay, because initView reads monthPosition and
     * dayPosition only here.
     */
    public void openShareWindow(View parent){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_pop_mvdate, null);

        // Measuring with UNSPECIFIED specs gives the layout's natural height, which becomes the
        // popup height before it is shown.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        int popupHeight = view.getMeasuredHeight();

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(popupHeight);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        initView(view);

        // Restores full opacity on the same attributes object that was dimmed below, so the
        // activity does not stay dimmed after dismissal.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                context.getWindow().setAttributes(layoutParams);
            }
        });

        layoutParams.alpha = 0.8f;
        context.getWindow().setAttributes(layoutParams);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setListener(OnDateValueListener listener) {
        this.listener = listener;
    }

    public void setYear(int year) {
        yearPosition = year;
    }

    public void setMonth(int month) {
        // Converts a 1-based month into a 0-based wheel index, so 3 becomes 2, while 0 or a
        // negative value is stored as is.
        monthPosition = month > 0 ? month - 1 : month;
    }

    public void setDay(int day) {
        dayPosition = day > 0 ? day - 1 : day;
    }

    public void setState(int state) {
        statePosition = state;
    }

    private void initView(View view){
        yearWheel = (MvLoopView)view. findViewById(R.id.select_date_wheel_year_wheel);
        monthWheel = (MvLoopView)view. findViewById(R.id.select_date_month_wheel);
        dayWheel = (MvLoopView)view. findViewById(R.id.select_date_day_wheel);

        // The year wheel always opens at index 10, and index plus minYear gives the year, so
        // selectYear starts at minYear + 10.
        yearWheel.setWheelStyle(3);
        yearWheel.setCurrentItem(10);
        selectYear = MvLoopViewStyle.minYear+10;
        yearWheel.setOnSelectListener(new MvLoopView.SelectListener() {
            @Override
            public void onSelect(int index, String text) {
                selectYear = index + MvLoopViewStyle.minYear;
                // Rebuilds the day list so its length follows the newly chosen year and month.
                dayWheel.setWheelItemList(MvLoopViewStyle.createDayString(selectYear, selectMonth));
            }
        });

        monthWheel.setWheelStyle(4);
        monthWheel.setCurrentItem(monthPosition);
        // Turns the 0-based month index back into a 1-based month.
        selectMonth = monthPosition+1;
        monthWheel.setOnSelectListener(new MvLoopView.SelectListener() {
            @Override
            public void onSelect(int index, String text) {
                selectMonth = index + 1;
                dayWheel.setWheelItemList(MvLoopViewStyle.createDayString(selectYear, selectMonth));
            }
        });

        dayWheel.setWheelStyle(5);
        dayWheel.setCurrentItem(dayPosition);
        // monthPosition + 1 equals selectMonth here, so the first day list uses the same year and
        // month as the wheels.
        dayWheel.setWheelItemList(MvLoopViewStyle.createDayString(selectYear, monthPosition+1));

        ImageView backImageView = (ImageView)view.findViewById(R.id.img_pop_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year = yearWheel.getCurrentItem() + MvLoopViewStyle.minYear;
                int month = monthWheel.getCurrentItem() + 1;
                int day = dayWheel.getCurrentItem() + 1;
                // If the day index goes past the list length, it is wrapped back into range; with
                // 28 items and day 30, day becomes 2.
                int dayCount = dayWheel.getItemCount();
                if(day > dayCount){
                    day = day - dayCount;
                }

                // The Calendar starts at the current time, so only the date changes and the hour
                // and minute stay current in timeInMillis.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                // Calendar months are zero-based
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                long timeInMillis = calendar.getTimeInMillis();
                if (listener != null) {
                    // Passes a 1-based month as a string, and then the stored setter positions
                    // rather than the wheels' current indexes.
                    listener.onDateValue(String.valueOf(year), String.valueOf(month), String.valueOf(day), String.valueOf(timeInMillis));
                    listener.onDatePosition(yearPosition, monthPosition, dayPosition, statePosition);
                }
            }
        });
    }

    /**
     * 日期值，位置事件接口
     */
    public interface OnDateValueListener {
        /**
         * 获得日期值
         *
         * @param year  年
         * @param month 月
         * @param day   日
         */
        void onDateValue(String year, String month, String day, String timeInMillis);

        /**
         * 获得日期对应轮子的位置
         *
         * @param year       年
         * @param month      月
         * @param day        日
         * @param statePosition 执行状态
         */
        void onDatePosition(int year, int month, int day, int statePosition);
    }

    /**
     * Each getter formats a fresh Date with one pattern and parses the digits, so separate calls
     * can read different instants across a boundary.
     */
    public static int getYear() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        // 年
        return Integer.parseInt(str);
    }

    public static int getMonth() {
        SimpleDateFormat formatter = new SimpleDateFormat("MM");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        // 月
        return Integer.parseInt(str);
    }

    public static int getDay() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        // 日
        return Integer.parseInt(str);
    }

    @SuppressLint("SimpleDateFormat")
    public static int getHour() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        // 时
        return Integer.parseInt(str);
    }

    @SuppressLint("SimpleDateFormat")
    public static int getMinute() {
        SimpleDateFormat formatter = new SimpleDateFormat("mm");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        // 分
        return Integer.parseInt(str);
    }


    /**
     * 获得年月日 时分秒
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime() {
        // Returns a 14-digit string in the order year, month, day, 24-hour hour, minute and
        // second.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date();
        return formatter.format(curDate);
    }
}
