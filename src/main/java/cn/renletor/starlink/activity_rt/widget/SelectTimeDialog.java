/*
 * Lets the user pick a pickup or return time on three wheels (day, hour, ten-minute slot), kept
 * within a shop's opening and closing times. setData reads the arguments and works out startDate
 * and endDate. For pickup that runs from two hours after now to 45 days out; for return it runs
 * from just after the pickup time to 89 days after it. betweenDays turns that range into day
 * labels, getHours builds the hour wheel, and the minute wheel is narrowed on the first day, the
 * last day, the opening hour and the closing hour. Wheel listeners keep selectDay, selectHour and
 * selectMin current, and onClick validates the combined time before passing it to
 * RTOrderHomeActivity.
 */
package cn.renletor.starlink.activity_rt.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.adapter.RTSelectShopAdapter;
import cn.renletor.starlink.activity_rt.order.RTOrderHomeActivity;
import cn.renletor.starlink.activity_rt.utils.TimeUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Arguments reach the dialog only through the bundle built by getInstance, which setData reads
 * back. A chosen time leaves the dialog only in onClick, and only when the host activity is an
 * RTOrderHomeActivity.
 */
public class SelectTimeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The bundle keys set here are the ones setData reads. pickuptime matters only for the
     * "return" type. openTime and closeTime must be "HH:mm" or "HH:mm:ss" with two-digit hours,
     * because the code picks the parse pattern by length and slices the hour and minute at fixed
     * positions.
     */
    public static SelectTimeDialog getInstance(String title, long pickuptime, String type, String openTime, String closeTime) {
        SelectTimeDialog selectTimeDialog = new SelectTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("time", pickuptime);
        bundle.putString("type", type);
        bundle.putString("title", title);
        bundle.putString("open_time", openTime);
        bundle.putString("close_time", closeTime);
        selectTimeDialog.setArguments(bundle);
        return selectTimeDialog;
    }

    /**
     * Full day labels in the "yyyy年MM月dd日 EE" form, one per calendar day from startDate to
     * endDate. selectDay is always taken from this list, so getDate can rebuild a Date from it.
     */
    List<String> days = null;
    /**
     * Index-aligned with days, but with the first five characters (the year and 年) removed. This
     * is what the day wheel displays.
     */
    List<String> timedays = new ArrayList<>();
    private List<Long> daysLong = null;
    /**
     * Zero-padded hour strings for the selected day. The hour listener indexes into this field, so
     * it is reassigned every time the hour wheel gets a new adapter.
     */
    List<String> hours = null;
    List<String> minutes = null;
    /**
     * The earliest and latest bookable instants. Their day labels and hours decide which day and
     * which hour get a shortened hour or minute list.
     */
    private Date startDate;
    private Date endDate;

    private long pickuptime;
    private String type;
    private String openTime;
    private String closeTime;
    private boolean isMinHour = false; // 可选开始时间相差小于1小时

    //选择后返回的日期、小时、分钟
    private String selectDay;
    /**
     * These hold the wheels' text values rather than numbers. onClick passes them to getDate to
     * rebuild the chosen instant.
     */
    private String selectHour;
    private String selectMin;

    private RTSelectShopAdapter rtSelectShopAdapter;
    private WheelView time_date;
    private WheelView time_hour;
    private WheelView time_minute;

    /**
     * Slot indexes from 0 to 5, where slot i means minute i*10. startMin is the opening minute
     * rounded up to a slot and endMin is the closing minute rounded down. For example, a 09:25
     * opening gives 3 and an 18:45 closing gives 4.
     */
    private int startMin = 0;
    private int endMin = 0;

    /**
     * Runs the whole setup in order. First it reads the arguments and finds the wheels. Then it
     * computes startDate and endDate for the given type, fills days, hours and minutes from them,
     * and attaches the listeners. The initial hour and minute lists are built after the day is
     * fixed, because each depends on the one before it.
     */
    @Override
    public void setData(View view, Bundle bundle) {
        // The long is 0 when the key is absent, which only pickup mode tolerates, since it never
        // reads this value.
        pickuptime = bundle.getLong("time");
        type = bundle.getString("type");
        String title = bundle.getString("title");
        openTime = bundle.getString("open_time");
        closeTime = bundle.getString("close_time");
        TextView submit = view.findViewById(R.id.order_home_select_shop_ensure);
        ImageView closeView = view.findViewById(R.id.order_home_select_shop_close);
        TextView shopName = view.findViewById(R.id.order_home_select_shop_name);

        shopName.setText(title);
        submit.setOnClickListener(this);
        closeView.setOnClickListener(this);

        time_date = view.findViewById(R.id.time_date);
        time_hour = view.findViewById(R.id.time_hour);
        time_minute = view.findViewById(R.id.time_minute);

        // For pickup, the earliest slot is now plus two hours, rounded to ten minutes and then
        // pushed into that day's opening hours.
        if ("pickup".equals(type)) {
            Date date;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Seconds and milliseconds are zeroed first, so the rounding below works on whole
            // minutes.
            calendar.add(Calendar.HOUR_OF_DAY, 2);
            int nowMin = calendar.get(Calendar.MINUTE);
            // This condition holds for every minute value, so the minute always moves to the next
            // multiple of ten. For example, 14:30 becomes 14:40, and 14:57 becomes 60, which the
            // lenient Calendar rolls over to 15:00.
            if (nowMin%10 >= 0) {
                calendar.set(Calendar.MINUTE, (nowMin/10 + 1)*10);
            } else {
                calendar.set(Calendar.MINUTE, nowMin);
            }
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // Keeps the formatted date up to and including its first space and appends the shop's
            // time. The result is then parsed with the "yyyy-MM-dd HH:mm" family of patterns
            // below.
            String day = TimeUtils.getInstance().parseTime1(calendar.getTime().getTime());
            String openday = day.substring(0, day.indexOf(" ") + 1) + openTime;
            String closeday = day.substring(0, day.indexOf(" ") + 1) + closeTime;

            try {
                Date close = null;
                Date open = null;
                // closeTime's length picks the pattern for both strings, so openTime and closeTime
                // must share a format. "18:00" has 5 characters, and "18:00:00" has 8, which
                // selects the seconds pattern.
                if (closeTime.length() > 6) {
                    close = TimeUtils.getInstance().stringToDate(closeday, "yyyy-MM-dd HH:mm:ss");
                    open = TimeUtils.getInstance().stringToDate(openday, "yyyy-MM-dd HH:mm:ss");
                } else {
                    close = TimeUtils.getInstance().stringToDate(closeday, "yyyy-MM-dd HH:mm");
                    open = TimeUtils.getInstance().stringToDate(openday, "yyyy-MM-dd HH:mm");
                }
                // A day with under 10 minutes of business has no slot at all. Under an hour sets
                // isMinHour, which bounds the minute lists by startMin and endMin where the hours
                // allow, because opening and closing fall in the same or adjacent hours.
                if ((close.getTime() - open.getTime()) < 10*60*1000) {
                    ToastUtil.showShort(getActivity(), "没有适合的预约时间，请您选择其他门店");
                    dismiss();
                } else if ((close.getTime() - open.getTime()) < 60*60*1000) {
                    isMinHour = true;
                }
                // 开始时间
                Calendar openc = Calendar.getInstance();
                openc.setTime(open);
                // The opening minute is rounded up to a slot index: 25 gives 3 and 20 gives 2.
                // This is the first minute slot offered on the opening hour.
                startMin = openc.get(Calendar.MINUTE);
                if (startMin%10 > 0) {
                    startMin = startMin/10 + 1;
                } else {
                    startMin = startMin/10;
                }
                // 结束时间
                Calendar closec = Calendar.getInstance();
                closec.setTime(close);
                endMin = closec.get(Calendar.MINUTE);
                // The closing minute is rounded down, so 45 gives 4, meaning :40 is the last slot
                // of the closing hour.
                endMin = endMin/10;
                date = calendar.getTime();
                // If the earliest slot falls after today's closing time, booking starts at
                // tomorrow's opening, rounded up to ten minutes. For example, with a close of
                // 18:00, now 16:05 plus two hours gives 18:10, which moves to the next day's
                // opening.
                if (date.getTime() > close.getTime()) {
                    calendar = Calendar.getInstance();
                    calendar.setTime(open);
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    int min = calendar.get(Calendar.MINUTE);
                    if (min%10 > 0) {
                        calendar.set(Calendar.MINUTE, (min/10 + 1)*10);
                    } else {
                        calendar.set(Calendar.MINUTE, min);
                    }
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    startDate = calendar.getTime();
                } else if (date.getTime() < open.getTime()) {
                    calendar = Calendar.getInstance();
                    calendar.setTime(open);
                    int min = calendar.get(Calendar.MINUTE);
                    if (min%10 > 0) {
                        calendar.set(Calendar.MINUTE, (min/10 + 1)*10);
                    } else {
                        calendar.set(Calendar.MINUTE, min);
                    }
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    startDate = calendar.getTime();
                } else {
                    startDate = date;
                }

                // The latest pickup is 45 days from now. It keeps the current hour, not the
                // plus-two-hours one, with the minute rounded down to ten.
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, 45);
                int min = calendar.get(Calendar.MINUTE);
                calendar.set(Calendar.MINUTE, (min/10)*10);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                String dayend = TimeUtils.getInstance().parseTime1(calendar.getTime().getTime());
                String openday_end = dayend.substring(0, dayend.indexOf(" ") + 1) + openTime;
                String closeday_end = dayend.substring(0, dayend.indexOf(" ") + 1) + closeTime;

                Date close_end = null;
                Date open_end = null;
                if (closeTime.length() > 6) {
                    open_end = TimeUtils.getInstance().stringToDate(openday_end, "yyyy-MM-dd HH:mm:ss");
                    close_end = TimeUtils.getInstance().stringToDate(closeday_end, "yyyy-MM-dd HH:mm:ss");
                } else {
                    open_end = TimeUtils.getInstance().stringToDate(openday_end, "yyyy-MM-dd HH:mm");
                    close_end = TimeUtils.getInstance().stringToDate(closeday_end, "yyyy-MM-dd HH:mm");
                }

                // If that moment is after that day's close, end at the closing time rounded down.
                // If it is before the opening, end at the previous day's closing time. Either way
                // endDate stays inside business hours.
                if (calendar.getTime().getTime() > close_end.getTime()) {
                    calendar = Calendar.getInstance();
                    calendar.setTime(close_end);
                    min = calendar.get(Calendar.MINUTE);
                    calendar.set(Calendar.MINUTE, (min/10)*10);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    endDate = (calendar.getTime());
                } else if (calendar.getTime().getTime() < open_end.getTime()) {
                    calendar = Calendar.getInstance();
                    calendar.setTime(close_end);
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    min = calendar.get(Calendar.MINUTE);
                    calendar.set(Calendar.MINUTE, (min/10)*10);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    endDate = (calendar.getTime());
                } else {
                    endDate = (calendar.getTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // This runs even after a ParseException in the block above. In that case startDate or
            // endDate may still be null.
            days = betweenDays(startDate, endDate);
        } else if ("return".equals(type)) {
            Date pdate = null;
            Date close = null;
            Calendar openc;
            Calendar closec;

            Calendar calendar = Calendar.getInstance();
            pdate = TimeUtils.getInstance().parseTimeDate(pickuptime);
            calendar.setTime(pdate);
            int nowMin;
            String day = TimeUtils.getInstance().parseTime1(pickuptime);
            // Drops the last five characters of the formatted pickup time and appends closeTime.
            // This gives the closing instant on the pickup day.
            String closeday = day.substring(0, day.length() - 5) + closeTime;

            try {
                if (closeTime.length() > 6) {
                    close = TimeUtils.getInstance().stringToDate(closeday, "yyyy-MM-dd HH:mm:ss");
                } else {
                    close = TimeUtils.getInstance().stringToDate(closeday, "yyyy-MM-dd HH:mm");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Fewer than ten minutes between pickup and that day's close leaves no same-day return
            // slot, so the range starts at the next day's opening.
            if ((close.getTime() - pickuptime) < 10*60*1000) {
                // 次日营业开始时间，分钟向上取整到10
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                // The fixed substrings read "HH" from positions 0–2 and "mm" from positions 3–5.
                // This only works for a two-digit hour followed by a separator.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(openTime.substring(0, 2)));
                calendar.set(Calendar.MINUTE, Integer.parseInt(openTime.substring(3, 5)));

                nowMin = calendar.get(Calendar.MINUTE);
                if (nowMin%10 > 0) {
                    calendar.set(Calendar.MINUTE, (nowMin/10 + 1)*10);
                } else {
                    calendar.set(Calendar.MINUTE, nowMin);
                }
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // The opening time is rounded up to a ten-minute boundary. For example, a 09:25
                // opening gives 09:30 on the day after pickup.
                startDate = (calendar.getTime());

                String day_str = TimeUtils.getInstance().parseTime1(startDate.getTime());
                String openday = day_str.substring(0, day_str.indexOf(" ") + 1) + openTime;
                String closeday_str = day_str.substring(0, day_str.indexOf(" ") + 1) + closeTime;

                try {
                    Date pickup_close = null;
                    Date pickup_open = null;
                    if (closeTime.length() > 6) {
                        pickup_close = TimeUtils.getInstance().stringToDate(closeday_str, "yyyy-MM-dd HH:mm:ss");
                        pickup_open = TimeUtils.getInstance().stringToDate(openday, "yyyy-MM-dd HH:mm:ss");
                    } else {
                        pickup_close = TimeUtils.getInstance().stringToDate(closeday_str, "yyyy-MM-dd HH:mm");
                        pickup_open = TimeUtils.getInstance().stringToDate(openday, "yyyy-MM-dd HH:mm");
                    }
                    // These checks and the startMin and endMin values use the business hours of
                    // the new start day. Any exception in this block is dropped silently, leaving
                    // isMinHour, startMin and endMin at their earlier values.
                    if ((pickup_close.getTime() - pickup_open.getTime()) < 10*60*1000) {
                        ToastUtil.showShort(getActivity(), "没有适合的预约时间，请您选择其他门店");
                        dismiss();
                    } else if ((pickup_close.getTime() - pickup_open.getTime()) < 60*60*1000) {
                        isMinHour = true;
                    }
                    // 开始时间
                    openc = Calendar.getInstance();
                    openc.setTime(pickup_open);
                    startMin = openc.get(Calendar.MINUTE);
                    if (startMin%10 > 0) {
                        startMin = startMin/10 + 1;
                    } else {
                        startMin = startMin/10;
                    }
                    // 结束时间
                    closec = Calendar.getInstance();
                    closec.setTime(pickup_close);
                    endMin = closec.get(Calendar.MINUTE);
                    endMin = endMin/10;
                } catch (Exception e) {
                }
            } else {
                // Same-day case: the business hours of the pickup day bound the first return slot.
                String day_str = TimeUtils.getInstance().parseTime1(pdate.getTime());
                String openday = day_str.substring(0, day_str.indexOf(" ") + 1) + openTime;
                String closeday_str = day_str.substring(0, day_str.indexOf(" ") + 1) + closeTime;

                try {
                    Date pickup_close = null;
                    Date pickup_open = null;
                    if (closeTime.length() > 6) {
                        pickup_close = TimeUtils.getInstance().stringToDate(closeday_str, "yyyy-MM-dd HH:mm:ss");
                        pickup_open = TimeUtils.getInstance().stringToDate(openday, "yyyy-MM-dd HH:mm:ss");
                    } else {
                        pickup_close = TimeUtils.getInstance().stringToDate(closeday_str, "yyyy-MM-dd HH:mm");
                        pickup_open = TimeUtils.getInstance().stringToDate(openday, "yyyy-MM-dd HH:mm");
                    }

                    if ((pickup_close.getTime() - pickup_open.getTime()) < 10*60*1000) {
                        ToastUtil.showShort(getActivity(), "没有适合的预约时间，请您选择其他门店");
                        dismiss();
                    } else if ((pickup_close.getTime() - pickup_open.getTime()) < 60*60*1000) {
                        isMinHour = true;
                    }
                    // 开始时间
                    openc = Calendar.getInstance();
                    openc.setTime(pickup_open);
                    startMin = openc.get(Calendar.MINUTE);
                    if (startMin%10 > 0) {
                        startMin = startMin/10 + 1;
                    } else {
                        startMin = startMin/10;
                    }
                    // 结束时间
                    closec = Calendar.getInstance();
                    closec.setTime(pickup_close);
                    endMin = closec.get(Calendar.MINUTE);
                    endMin = endMin/10;
                    // The earliest return is pickup plus ten minutes, with seconds cleared. The
                    // minute is not rounded here, so the slot lands on a ten-minute boundary only
                    // if pickuptime did.
                    calendar.add(Calendar.MINUTE, 10);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    Date date = calendar.getTime();
                    // The clamping mirrors the pickup branch. After closing moves to the next
                    // day's rounded opening, and before opening moves to today's rounded opening.
                    if (date.getTime() > pickup_close.getTime()) {
                        calendar = Calendar.getInstance();
                        calendar.setTime(pickup_open);
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        nowMin = calendar.get(Calendar.MINUTE);
                        if (nowMin%10 > 0) {
                            calendar.set(Calendar.MINUTE, (nowMin/10 + 1)*10);
                        } else {
                            calendar.set(Calendar.MINUTE, nowMin);
                        }
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        startDate = (calendar.getTime());
                    } else if (date.getTime() < pickup_open.getTime()) {
                        calendar = Calendar.getInstance();
                        calendar.setTime(pickup_open);
                        nowMin = calendar.get(Calendar.MINUTE);
                        if (nowMin%10 > 0) {
                            calendar.set(Calendar.MINUTE, (nowMin/10 + 1)*10);
                        } else {
                            calendar.set(Calendar.MINUTE, nowMin);
                        }
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        startDate = (calendar.getTime());
                    } else {
                        startDate = (calendar.getTime());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            try {
                calendar = Calendar.getInstance();
                calendar.setTime(pdate);
                // The latest return is pickup plus 89 days, matching the 89-day check in onClick.
                // The same close and open clamping as the pickup branch then applies.
                calendar.add(Calendar.DAY_OF_MONTH, 89);
                calendar.set(Calendar.MINUTE, (calendar.get(Calendar.MINUTE)/10)*10);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                String dayend = TimeUtils.getInstance().parseTime1(calendar.getTime().getTime());
                String openday_end = dayend.substring(0, dayend.indexOf(" ") + 1) + openTime;
                String closeday_end = dayend.substring(0, dayend.indexOf(" ") + 1) + closeTime;

                Date close_end = null;
                Date open_end = null;
                if (closeTime.length() > 6) {
                    open_end = TimeUtils.getInstance().stringToDate(openday_end, "yyyy-MM-dd HH:mm:ss");
                    close_end = TimeUtils.getInstance().stringToDate(closeday_end, "yyyy-MM-dd HH:mm:ss");
                } else {
                    open_end = TimeUtils.getInstance().stringToDate(openday_end, "yyyy-MM-dd HH:mm");
                    close_end = TimeUtils.getInstance().stringToDate(closeday_end, "yyyy-MM-dd HH:mm");
                }

                if (calendar.getTime().getTime() > close_end.getTime()) {
                    calendar = Calendar.getInstance();
                    calendar.setTime(close_end);
                    nowMin = calendar.get(Calendar.MINUTE);
                    calendar.set(Calendar.MINUTE, (nowMin/10)*10);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    endDate = (calendar.getTime());
                } else if (calendar.getTime().getTime() < open_end.getTime()) {
                    calendar = Calendar.getInstance();
                    calendar.setTime(close_end);
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    nowMin = calendar.get(Calendar.MINUTE);
                    calendar.set(Calendar.MINUTE, (nowMin/10)*10);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    endDate = (calendar.getTime());
                } else {
                    endDate = (calendar.getTime());
                }
                // Here days is assigned only when the end-date parsing succeeds. A ParseException
                // leaves it null.
                days = betweenDays(startDate, endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Rebuilt from scratch so that repeated setup never duplicates entries. substring(5)
        // removes the year and 年 from each label in days.
        timedays.clear();
        for (int i = 0; i < days.size(); i++) {
            String timestr = days.get(i).substring(5, days.get(i).length());
            timedays.add(timestr);
        }
        time_date.setAdapter(new ArrayWheelAdapter<String>(timedays));
        time_date.setCyclic(false);
        // The day listener is attached only after this call, so selectDay is set directly from the
        // first label. The code below needs days to have at least one entry.
        time_date.setCurrentItem(0);
        time_date.onItemSelected();
        selectDay = days.get(0);

        // Choosing a day rebuilds the hour list. It uses the start hour on startDate's day, the
        // end hour on endDate's day, and the opening and closing hours on every other day. The
        // hour wheel is then reset to its first entry.
        time_date.setOnItemSelectedListener(new OnItemSelectedListener() {   //监听
            @Override
            public void onItemSelected(int index) {
                selectDay = days.get(index);
                if (hours != null) {
                    String[] openhour = openTime.split(":");
                    String[] closehour = closeTime.split(":");

                    String starttime = TimeUtils.getInstance().parseTime3(startDate.getTime());
                    String endtime = TimeUtils.getInstance().parseTime3(endDate.getTime());
                    // The match relies on parseTime3's text containing the same day label as days.
                    // The two characters before its last colon are read as the hour.
                    if (starttime.contains(selectDay)) {
                        int startindex = starttime.lastIndexOf(":");
                        int starthour = Integer.parseInt(starttime.substring(startindex - 2, startindex));
                        // The first day offers hours from the start hour through the closing hour.
                        // For example, a start of 14:40 with an 18:00 close gives 14 through 18.
                        hours = getHours(starthour, Integer.parseInt(closehour[0]));
                    } else if (endtime.contains(selectDay)) {
                        int endindex = endtime.lastIndexOf(":");
                        int endhour = Integer.parseInt(endtime.substring(endindex - 2, endindex));
                        hours = getHours(Integer.parseInt(openhour[0]), endhour);
                    } else {
                        hours = getHours(Integer.parseInt(openhour[0]), Integer.parseInt(closehour[0]));
                    }

                    // selectHour is reset here because the new list may not contain the old hour.
                    // selectMin is not touched in this listener.
                    time_hour.setAdapter(new ArrayWheelAdapter<String>(hours));
                    time_hour.setCurrentItem(0);
                    time_hour.onItemSelected();
                    selectHour = hours.get(0);
                }
            }
        });

        // 开始时间小时
        String[] openhour = openTime.split(":");
        // 结束时间小时
        String[] closehour = closeTime.split(":");
        //当前日期在开始日期上
        String starttime = TimeUtils.getInstance().parseTime3(startDate.getTime());
        // These strings, and openhour and closehour above, are computed once and shared with the
        // hour listener, which compares against them on every selection.
        String endtime = TimeUtils.getInstance().parseTime3(endDate.getTime());
        // This is the same three-way choice as in the day listener, applied to the first day,
        // which is shown initially.
        if (starttime.contains(selectDay)) {
            int startindex = starttime.lastIndexOf(":");
            int starthour = Integer.parseInt(starttime.substring(startindex - 2, startindex));
            hours = getHours(starthour, Integer.parseInt(closehour[0]));
        } else if (endtime.contains(selectDay)) {
            int endindex = endtime.lastIndexOf(":");
            int endhour = Integer.parseInt(endtime.substring(endindex - 2, endindex));
            hours = getHours(Integer.parseInt(openhour[0]), endhour);
        } else {
            hours = getHours(Integer.parseInt(openhour[0]), Integer.parseInt(closehour[0]));
        }


        // A new adapter replaces the list, and the listener attached below indexes into the hours
        // field. Both must refer to the same list.
        time_hour.setAdapter(new ArrayWheelAdapter<String>(hours));
        time_hour.setCurrentItem(0);
        time_hour.onItemSelected();
        time_hour.setCyclic(false);
        // getHours returns an empty list when the start hour is past the closing hour. This guard
        // then leaves selectHour unset.
        if (hours != null && hours.size() > 0) {
            selectHour = hours.get(0);
        }

        // Rebuilds the minute slots for the chosen hour. The start hour of startDate's day begins
        // at startDate's minute, and the end hour of endDate's day stops at endDate's minute.
        // Otherwise the opening hour begins at the opening slot, the closing hour stops at the
        // closing slot, and any other hour gets all six slots.
        time_hour.setOnItemSelectedListener(new OnItemSelectedListener() {   //监听
            @Override
            public void onItemSelected(int index) {
                selectHour = hours.get(index);
                // The day label and the hour must appear back to back in parseTime3's text for
                // this to match the start hour.
                if (starttime.contains(selectDay + selectHour)) {
                    minutes = new ArrayList<>();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(startDate);
                    int nmin = cal.get(Calendar.MINUTE);
                    if (isMinHour) {
                        // On the first day's first hour with a short business day, minutes start
                        // at the later of the opening slot and the start slot, and stop at the
                        // closing slot when this is the closing hour (else at :50).
                        for (int i = (startMin > nmin/10 && openhour[0].equals(selectHour) ? startMin : nmin/10); i <= (closehour[0].equals(selectHour) ? endMin : 5); i++) {
                            if (i == 0) {
                                minutes.add("00");
                            } else {
                                minutes.add(String.valueOf(i*10));
                            }
                        }
                    } else if (closehour[0].equals(selectHour)) {
                        for (int i = nmin/10; i <= endMin; i++) {
                            if (i == 0) {
                                minutes.add("00");
                            } else {
                                minutes.add(String.valueOf(i*10));
                            }
                        }
                    } else {
                        // A start hour before closing runs to :50. For example, a startDate minute
                        // of 40 gives 40 and 50.
                        for (int i = nmin/10; i <= 5; i++) {
                            if (i == 0) {
                                minutes.add("00");
                            } else {
                                minutes.add(String.valueOf(i*10));
                            }
                        }
                    }
                } else if (endtime.contains(selectDay + selectHour)) {
                    minutes = new ArrayList<>();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(endDate);
                    int nmin = cal.get(Calendar.MINUTE);
                    // If that final hour is also the opening hour, slots begin at startMin instead
                    // of 00.
                    if (openhour[0].equals(selectHour)) {
                        if (isMinHour) {
                            // With a short business day, the upper bound is endDate's slot, unless
                            // endMin is the smaller value and opening and closing share one hour,
                            // in which case the upper bound is endMin.
                            for (int i = startMin; i <= (endMin > nmin/10 || !openhour[0].equals(closehour[0]) ? nmin/10 : endMin); i++) {
                                if (i == 0) {
                                    minutes.add("00");
                                } else {
                                    minutes.add(String.valueOf(i*10));
                                }
                            }
                        } else {
                            for (int i = startMin; i <= nmin/10; i++) {
                                if (i == 0) {
                                    minutes.add("00");
                                } else {
                                    minutes.add(String.valueOf(i*10));
                                }
                            }
                        }
                    } else {
                        if (isMinHour) {
                            // The upper bound is the smaller of endDate's slot and endMin.
                            for (int i = 0; i <= (endMin > nmin/10 ? nmin/10 : endMin); i++) {
                                if (i == 0) {
                                    minutes.add("00");
                                } else {
                                    minutes.add(String.valueOf(i*10));
                                }
                            }
                        } else {
                            // Slots run 00 up to endDate's minute. For example, a minute of 30
                            // gives 00, 10, 20 and 30.
                            for (int i = 0; i <= nmin/10; i++) {
                                if (i == 0) {
                                    minutes.add("00");
                                } else {
                                    minutes.add(String.valueOf(i*10));
                                }
                            }
                        }
                    }
                } else {
                    // Hours that are neither the range's first nor its last are bounded only by
                    // the shop's opening and closing minutes.
                    minutes = new ArrayList<>();
                    if (openhour[0].equals(selectHour)) {
                        // An opening minute already on a ten-minute boundary is itself a slot.
                        // Otherwise the next slot is used, so :20 starts at 20 and :25 starts at
                        // 30.
                        if (Integer.parseInt(openhour[1])%10 == 0) {
                            if (isMinHour) {
                                for (int i = Integer.parseInt(openhour[1])/10; i <= (openhour[0].equals(closehour[0]) ? endMin : 5); i++) {
                                    if (i == 0) {
                                        minutes.add("00");
                                    } else {
                                        minutes.add(String.valueOf(i*10));
                                    }
                                }
                            } else {
                                for (int i = Integer.parseInt(openhour[1])/10; i <= 5; i++) {
                                    if (i == 0) {
                                        minutes.add("00");
                                    } else {
                                        minutes.add(String.valueOf(i*10));
                                    }
                                }
                            }
                        } else {
                            if (isMinHour) {
                                // The same rule, but with a short business day that opens and
                                // closes within one hour, the list stops at endMin. For example,
                                // 09:25 to 09:55 gives 30, 40 and 50.
                                for (int i = Integer.parseInt(openhour[1])/10 + 1; i <= (openhour[0].equals(closehour[0]) ? endMin : 5); i++) {
                                    if (i == 0) {
                                        minutes.add("00");
                                    } else {
                                        minutes.add(String.valueOf(i*10));
                                    }
                                }
                            } else {
                                for (int i = Integer.parseInt(openhour[1])/10 + 1; i <= 5; i++) {
                                    if (i == 0) {
                                        minutes.add("00");
                                    } else {
                                        minutes.add(String.valueOf(i*10));
                                    }
                                }
                            }
                        }
                    } else if (closehour[0].equals(selectHour)) {
                        if (isMinHour) {
                            // With isMinHour, opening and closing fall in adjacent hours here, so
                            // the closing hour starts at :00.
                            for (int i = 0; i <= Integer.parseInt(closehour[1])/10; i++) {
                                if (i == 0) {
                                    minutes.add("00");
                                } else {
                                    minutes.add(String.valueOf(i*10));
                                }
                            }
                        } else {
                            for (int i = 0; i <= Integer.parseInt(closehour[1])/10; i++) {
                                if (i == 0) {
                                    minutes.add("00");
                                } else {
                                    minutes.add(String.valueOf(i*10));
                                }
                            }
                        }
                    } else {
                        // A full hour offers every ten-minute slot.
                        minutes.add("00");
                        minutes.add("10");
                        minutes.add("20");
                        minutes.add("30");
                        minutes.add("40");
                        minutes.add("50");
                    }
                }
                // selectMin is refreshed only by the minute wheel's listener, not directly here.
                time_minute.setAdapter(new ArrayWheelAdapter<String>(minutes));
                time_minute.setCurrentItem(0);
                time_minute.onItemSelected();
            }
        });

        // This repeats the hour listener's minute rules once, for the initial day and hour,
        // because no hour selection has fired yet.
        if (starttime.contains(selectDay + selectHour)) {
            minutes = new ArrayList<>();
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            int nmin = cal.get(Calendar.MINUTE);
            if (isMinHour) {
                for (int i = (startMin > nmin/10 && openhour[0].equals(selectHour) ? startMin : nmin/10); i <= (closehour[0].equals(selectHour) ? endMin : 5); i++) {
                    if (i == 0) {
                        minutes.add("00");
                    } else {
                        minutes.add(String.valueOf(i*10));
                    }
                }
            } else if (closehour[0].equals(selectHour)) {
                for (int i = nmin/10; i <= endMin; i++) {
                    if (i == 0) {
                        minutes.add("00");
                    } else {
                        minutes.add(String.valueOf(i*10));
                    }
                }
            } else {
                for (int i = nmin/10; i <= 5; i++) {
                    if (i == 0) {
                        minutes.add("00");
                    } else {
                        minutes.add(String.valueOf(i*10));
                    }
                }
            }
        } else if (endtime.contains(selectDay + selectHour)) {
            minutes = new ArrayList<>();
            Calendar cal = Calendar.getInstance();
            cal.setTime(endDate);
            int nmin = cal.get(Calendar.MINUTE);
            if (openhour[0].equals(selectHour)) {
                if (isMinHour) {
                    for (int i = startMin; i <= (endMin > nmin/10 || !openhour[0].equals(closehour[0]) ? nmin/10 : endMin); i++) {
                        if (i == 0) {
                            minutes.add("00");
                        } else {
                            minutes.add(String.valueOf(i*10));
                        }
                    }
                } else {
                    for (int i = startMin; i <= nmin/10; i++) {
                        if (i == 0) {
                            minutes.add("00");
                        } else {
                            minutes.add(String.valueOf(i*10));
                        }
                    }
                }
            } else {
                if (isMinHour) {
                    for (int i = 0; i <= (endMin > nmin/10 ? nmin/10 : endMin); i++) {
                        if (i == 0) {
                            minutes.add("00");
                        } else {
                            minutes.add(String.valueOf(i*10));
                        }
                    }
                } else {
                    for (int i = 0; i <= nmin/10; i++) {
                        if (i == 0) {
                            minutes.add("00");
                        } else {
                            minutes.add(String.valueOf(i*10));
                        }
                    }
                }
            }
        } else {
            minutes = new ArrayList<>();
            if (openhour[0].equals(selectHour)) {
                if (Integer.parseInt(openhour[1])%10 == 0) {
                    if (isMinHour) {
                        for (int i = Integer.parseInt(openhour[1])/10; i <= (openhour[0].equals(closehour[0]) ? endMin : 5); i++) {
                            if (i == 0) {
                                minutes.add("00");
                            } else {
                                minutes.add(String.valueOf(i*10));
                            }
                        }
                    } else {
                        for (int i = Integer.parseInt(openhour[1])/10; i <= 5; i++) {
                            if (i == 0) {
                                minutes.add("00");
                            } else {
                                minutes.add(String.valueOf(i*10));
                            }
                        }
                    }
                } else {
                    if (isMinHour) {
                        for (int i = Integer.parseInt(openhour[1])/10 + 1; i <= (openhour[0].equals(closehour[0]) ? endMin : 5); i++) {
                            if (i == 0) {
                                minutes.add("00");
                            } else {
                                minutes.add(String.valueOf(i*10));
                            }
                        }
                    } else {
                        for (int i = Integer.parseInt(openhour[1])/10 + 1; i <= 5; i++) {
                            if (i == 0) {
                                minutes.add("00");
                            } else {
                                minutes.add(String.valueOf(i*10));
                            }
                        }
                    }
                }
            } else if (closehour[0].equals(selectHour)) {
                if (isMinHour) {
                    for (int i = 0; i <= Integer.parseInt(closehour[1])/10; i++) {
                        if (i == 0) {
                            minutes.add("00");
                        } else {
                            minutes.add(String.valueOf(i*10));
                        }
                    }
                } else {
                    for (int i = 0; i <= Integer.parseInt(closehour[1])/10; i++) {
                        if (i == 0) {
                            minutes.add("00");
                        } else {
                            minutes.add(String.valueOf(i*10));
                        }
                    }
                }
            } else {
                minutes.add("00");
                minutes.add("10");
                minutes.add("20");
                minutes.add("30");
                minutes.add("40");
                minutes.add("50");
            }
        }
        // selectMin is taken from the first slot before the listener is attached. An empty list
        // leaves it unset.
        time_minute.setAdapter(new ArrayWheelAdapter<String>(minutes));
        time_minute.setCurrentItem(0);
        if (minutes != null && minutes.size() > 0) {
            selectMin = minutes.get(0);
        }
        time_minute.onItemSelected();
        time_minute.setCyclic(false);
        // Tracks the chosen slot for onClick. The size check keeps the previous value when the
        // wheel reports an index beyond the current list.
        time_minute.setOnItemSelectedListener(new OnItemSelectedListener() {   //监听
            @Override
            public void onItemSelected(int index) {
                if (minutes.size() > index) {
                    selectMin = minutes.get(index);
                }
            }
        });
    }

    /**
     * Joins a day label, an hour and a minute into a Date. For example, a label ending in 日 plus
     * hour "14" and minute "30" becomes "…日14:30:00" and is parsed with the 年月日 pattern.
     */
    private Date getDate(String day, String hour, String min) throws ParseException {
        String[] s = day.split(" ");
        String start = "";
        // A date part longer than nine characters already carries the year, as every label in days
        // does. Shorter parts such as "MM月dd日" get the current year added in front.
        if (s[0].length() > 9) {
            start = s[0] + hour + ":" + min + ":00";
        } else {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            start = year + "年" + s[0] + hour + ":" + min + ":00";
        }
        return TimeUtils.getInstance().stringToDate(start, "yyyy年MM月dd日HH:mm:ss");
    }

    /**
     * Returns the inclusive range of hours as two-digit strings. For example, 9 and 18 give "09"
     * through "18", which is ten entries. A start hour greater than the end hour gives an empty
     * list.
     */
    private List<String> getHours(int start, int end) {
        List<String> hours = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            if (i < 10){
                hours.add("0" + i);
            } else {
                hours.add(i + "");
            }
        }
        return hours;
    }

    /**
     * Close dismisses the dialog with no result. Confirm validates the chosen time, and only a
     * passing time is sent to the host activity before the dialog closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_home_select_shop_close:
                // dismissAllowingStateLoss lets the close button work even after the fragment's
                // state has been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.order_home_select_shop_ensure:
                try {
                    long orderPickupTime = 0L;
                    long orderReturnTime = 0L;

                    // The time is built from the wheel strings, so selectDay, selectHour and
                    // selectMin must all be set at this point.
                    Date selectDate = getDate(selectDay, selectHour, selectMin); // 选择的时间
                    // With any other host activity, nothing is saved and the dialog stays open.
                    if (getActivity() instanceof RTOrderHomeActivity) {
                        RTOrderHomeActivity activity = (RTOrderHomeActivity) getActivity();
                        if ("pickup".equals(type)) {
                            long onH = (selectDate.getTime() - (new Date()).getTime());
                            // The earliest offered slot was at least two hours ahead when the
                            // dialog opened. A slot confirmed later can drop inside that window
                            // and is refused here.
                            if (onH < 2*3600*1000L) {
                                ToastUtil.showShort(getActivity(), "取车时间不能早于当前时间的2个小时后");
                                return;
                            }
                            // 45*24*3600 still fits in an int (3,888,000). Multiplying by 1000L
                            // makes the product a long, which holds 3,888,000,000 ms.
                            if (onH > 45 * 24 * 3600 * 1000L) {
                                ToastUtil.showShort(getActivity(), "取车时间不能超出当前时间的45天后");
                                return;
                            }
                            // This check uses selectDay's own opening and closing times, so it
                            // catches slots outside business hours.
                            if (!isBusinessTime(selectDate.getTime())) {
                                ToastUtil.showShort(getActivity(), "选择的时间不是营业时间内");
                                return;
                            }
                            orderPickupTime = selectDate.getTime();
                            activity.setPickupTime(orderPickupTime);
                        } else if ("return".equals(type)) {
                            // The return time must be strictly after pickuptime. A zero difference
                            // and a negative difference get different messages.
                            long onH = (selectDate.getTime() - pickuptime);
                            if (onH == 0) {
                                ToastUtil.showShort(getActivity(), "取车时间和还车时间不能相同");
                                return;
                            } else if (onH < 0) {
                                ToastUtil.showShort(getActivity(), "还车时间不能早于取车时间");
                                return;
                            }
                            // 89 days is 7,689,600,000 ms. The L suffix keeps the product out of
                            // int overflow.
                            if (onH > 89 * 24 * 3600 * 1000L) {
                                ToastUtil.showShort(getActivity(), "还车时间不能超出取车时间的89天后");
                                return;
                            }
                            if (!isBusinessTime(selectDate.getTime())) {
                                ToastUtil.showShort(getActivity(), "选择的时间不是营业时间内");
                                return;
                            }
                            orderReturnTime = selectDate.getTime();
                            activity.setReturnTime(orderReturnTime);
                        }
                        // The dialog is dismissed only after the activity has received a time that
                        // passed every check.
                        dismiss();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * @return 时间在营业时间内
     */
    private boolean isBusinessTime(long time) {
        // Builds the opening and closing instants on selectDay with getDate. The time counts as
        // inside business hours only if it falls between them, with both ends included. A parse
        // failure returns false.
        String[] openhour = openTime.split(":");
        String[] closehour = closeTime.split(":");
        try {
            Date opendate = getDate(selectDay, openhour[0], openhour[1]);
            Date closedate = getDate(selectDay, closehour[0], closehour[1]);
            if (opendate.getTime() <= time && closedate.getTime() >= time) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取两个日期之间的所有日期
     * @param startTime 开始日期
     * @param endTime 结束日期
     */
    private List<String> betweenDays(Date startTime, Date endTime) {
        // Lists one label per calendar day from startTime's date through endTime's date. When both
        // dates are the same day, or the end is earlier, the list is empty.
        List<String> strDays = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);


        // 定义日期实例
        Calendar dd = Calendar.getInstance();
        dd.setTime(startTime);

        Calendar dd_s = Calendar.getInstance();
        dd_s.setTime(startTime);
        // Both ends are truncated to midnight, so the day count ignores the times of day. For
        // example, 15:10 on one day and 09:00 three days later still give a difference of 3.
        dd_s.set(Calendar.HOUR_OF_DAY, 0);
        dd_s.set(Calendar.MINUTE, 0);
        dd_s.set(Calendar.SECOND, 0);
        dd_s.set(Calendar.MILLISECOND, 0);
        // 定义结束日期
        Calendar dd_e = Calendar.getInstance();
        dd_e.setTime(endTime);
        dd_e.set(Calendar.HOUR_OF_DAY, 0);
        dd_e.set(Calendar.MINUTE, 0);
        dd_e.set(Calendar.SECOND, 0);
        dd_e.set(Calendar.MILLISECOND, 0);

        // The millisecond gap is divided by 86,400,000 to count days.
        int dt = (int) ((dd_e.getTimeInMillis() - dd_s.getTimeInMillis())/(1000*60*60*24L));
        if (dt > 0) {
            for (int i = 0; i <= dt; i++) {
                // Each label is the start midnight plus i times 86,400,000 ms, formatted as
                // "yyyy年MM月dd日 EE". A count of 45 yields 46 labels, both end days included.
                long today = dd_s.getTimeInMillis() + i*60*60*24*1000L;
                strDays.add(TimeUtils.getInstance().parseTime(today, "yyyy年MM月dd日 EE"));
            }
        }
        return strDays;
    }

    @Override
    public int getFromPosition() {
        return 1;
    }

    /**
     * This layout must contain the title, close, confirm and three wheel ids that setData looks
     * up.
     */
    @Override
    public int setLayoutId() {
        return R.layout.rt_orderhome_selecttime;
    }
}
