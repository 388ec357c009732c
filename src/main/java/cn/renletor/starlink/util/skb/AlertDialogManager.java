/*
 * Fills a caller-supplied layout with a title and three NumberPicker wheels, then shows it in an
 * AlertDialog. The three public entry points differ only in what receives the chosen time. The day
 * wheel lists `days` consecutive dates starting at the given year, month and day. The hour and
 * minute wheels start at the current clock time. The positive button joins the three wheels into
 * one "yyyy-MM-dd HH:mm" string and hands it to a DialogListener.
 */
package cn.renletor.starlink.util.skb;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.fragment.SkbShareFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date-and-time picker dialogs of the phone-key forms. The view is layout_skb_time; the day
 * wheel offers `days` days from the given date, and the choice is given as "yyyy-MM-dd HH:mm".
 */
public class AlertDialogManager {

    /**
     * Called once, with the formatted time, when the positive button is pressed; cancelling never
     * calls it.
     */
    public interface DialogListener {
        void setTime(String time);
    }

    /**
     * The chosen time is written straight into target and kept nowhere else.
     */
    public static void OpenTimeDialog(Activity activity, View view, final TextView target, int year, int month, int day,
                                      int week, int days, String title) {
        open(activity, view, year, month, day, days, title, new DialogListener() {
            @Override
            public void setTime(String time) {
                target.setText(time);
            }
        });
    }

    public static void OpenTimeDialog(Activity activity, View view, DialogListener listener, int year, int month, int day,
                                      int week, int days, String title) {
        open(activity, view, year, month, day, days, title, listener);
    }

    /** The appointment-time picker of the share form: the choice is also kept as the form's appointment time (sr). */
    public static void OpenTimeDialogSpecial(Activity activity, final SkbShareFragment fragment, View view, final TextView target,
                                             int year, int month, int day, int week, int days, String title) {
        open(activity, view, year, month, day, days, title, new DialogListener() {
            @Override
            public void setTime(String time) {
                // The fragment field receives the same formatted string that target shows.
                fragment.sr = time;
                target.setText(time);
            }
        });
    }

    /**
     * month is 1-based as callers pass it; days must be at least 1 so that the day wheel has an
     * entry at index 0.
     */
    private static void open(Activity activity, View view, int year, int month, int day, int days, String title,
                             final DialogListener listener) {
        final Calendar first = Calendar.getInstance();
        // clear drops the current time-of-day fields, so the labels depend only on the given date.
        first.clear();
        // Calendar months are 0-based, so passing 5 sets May. The lenient default means an
        // out-of-range day rolls forward into the following month.
        first.set(year, month - 1, day);
        final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String[] labels = new String[days];
        for (int i = 0; i < days; i++) {
            Calendar c = (Calendar) first.clone();
            // Adding days rolls over month and year ends: starting on the 30th of a 31-day month
            // with days = 3 gives the 30th, the 31st and the 1st of the next month.
            c.add(Calendar.DAY_OF_MONTH, i);
            labels[i] = dayFormat.format(c.getTime());
        }
        ((TextView) view.findViewById(R.id.skb_time_title)).setText(title);
        final NumberPicker dayPicker = view.findViewById(R.id.skb_time_day);
        final NumberPicker hourPicker = view.findViewById(R.id.skb_time_hour);
        final NumberPicker minutePicker = view.findViewById(R.id.skb_time_minute);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(days - 1);
        // labels has exactly days entries, matching the 0..days-1 range, so wheel value i shows
        // labels[i].
        dayPicker.setDisplayedValues(labels);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // The hour and minute wheels begin at the current local time. The day wheel is not moved
        // here.
        Calendar now = Calendar.getInstance();
        hourPicker.setValue(now.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(now.get(Calendar.MINUTE));
        final String[] dayLabels = labels;
        // The wheels are read when the positive button is pressed, so the listener gets whatever
        // they show at that moment. %02d pads an hour of 9 and a minute of 5 to "09:05". The
        // negative button only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton("确定", (dialog, which) -> listener.setTime(String.format(Locale.CHINA, "%s %02d:%02d",
                        dayLabels[dayPicker.getValue()], hourPicker.getValue(), minutePicker.getValue())))
                .setNegativeButton("取消", null)
                .show();
    }
}
