/*
 * Builds a dialog in code with a cancel/title/submit bar, a DatePicker and a 24-hour TimePicker,
 * all preset to the end of the period chosen by timeType. Confirming replaces only that end with
 * the picked minute and reports both ends, passing the other end through unchanged. The dialog is
 * kept in a field so that dismiss can close it.
 */
package com.quariria.dk.widget.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quariria.dk.widget.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

/** Dialog editing one end of the share period by date and time. */
public class TimePickerView {
    private final TimePickerBuilder options;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    public void show() {
        Context context = options.context;
        Calendar start = options.date != null ? options.date : Calendar.getInstance();
        // With no end date, the end is the start itself, so editing either end starts from the
        // same moment.
        Calendar end = options.endDate != null ? options.endDate : start;
        Calendar edited = options.timeType == 0 ? start : end;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = text(context, options.cancelText, options.cancelColor);
        TextView title = text(context, options.titleText, options.titleColor);
        TextView submit = text(context, options.submitText, options.submitColor);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        bar.addView(submit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        DatePicker datePicker = new DatePicker(context);
        datePicker.updateDate(edited.get(Calendar.YEAR), edited.get(Calendar.MONTH), edited.get(Calendar.DAY_OF_MONTH));
        if (options.rangeStart != null) {
            // Takes the earlier of the range start and the edited moment, so a value already
            // outside the range stays selectable instead of the picker moving it inside.
            datePicker.setMinDate(Math.min(options.rangeStart.getTimeInMillis(), edited.getTimeInMillis()));
        }
        if (options.rangeEnd != null) {
            // Widens the top in the same way: the later of the range end and the edited moment.
            datePicker.setMaxDate(Math.max(options.rangeEnd.getTimeInMillis(), edited.getTimeInMillis()));
        }
        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(edited.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(edited.get(Calendar.MINUTE));
        root.addView(datePicker);
        root.addView(timePicker);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getHour(), timePicker.getMinute(), 0);
            // Seconds and milliseconds are zeroed, so the reported end always falls on a whole
            // minute.
            picked.set(Calendar.MILLISECOND, 0);
            Date startDate = options.timeType == 0 ? picked.getTime() : start.getTime();
            // With timeType 0, picked becomes the start and the stored end passes through.
            // Otherwise the stored start passes through and picked becomes the end.
            Date endDate = options.timeType == 0 ? end.getTime() : picked.getTime();
            // Closes the dialog before the callback runs, so the listener finds it already
            // dismissed.
            dismiss();
            options.listener.onTimeSelect(startDate, endDate, v);
        });
        dialog.show();
    }

    public void dismiss() {
        // Does nothing until show has created the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static TextView text(Context context, String s, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        // A colour of 0, the builder's default, keeps the theme colour. The padding below is 24
        // raw pixels, not scaled by density.
        if (color != 0) {
            tv.setTextColor(color);
        }
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 24, 0, 24);
        return tv;
    }
}
