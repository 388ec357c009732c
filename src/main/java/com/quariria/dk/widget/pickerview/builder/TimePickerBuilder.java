/*
 * Collects settings into public fields that TimePickerView reads when it shows. build hands this
 * builder to a new view without showing it.
 */
package com.quariria.dk.widget.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.quariria.dk.widget.pickerview.listener.OnTimeSelectListener;
import com.quariria.dk.widget.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Options of a share-period picker. The period runs from setDate's start to the third date of
 * setRangDate; time type 0 edits the start, 1 the end, within the range's first two dates.
 */
public class TimePickerBuilder {
    public final Context context;
    /**
     * Called once per confirm with the period's start and end.
     */
    public final OnTimeSelectListener listener;
    /**
     * Lower bound of the date picker; TimePickerView widens it to include the edited date when
     * that date is earlier.
     */
    public Calendar rangeStart;
    /**
     * Upper bound of the date picker, widened in the same way to include a later edited date.
     */
    public Calendar rangeEnd;
    /**
     * End of the period; when this is null, TimePickerView uses the start in its place.
     */
    public Calendar endDate;
    /**
     * Start of the period; when this is null, TimePickerView starts from the current time.
     */
    public Calendar date;
    /**
     * 0 edits the start; any other value edits the end.
     */
    public int timeType;
    public String titleText = "";
    public String cancelText = "";
    public String submitText = "";
    /**
     * Colours default to 0, which TimePickerView treats as keeping the theme's text colour.
     */
    public int titleColor;
    public int cancelColor;
    public int submitColor;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public TimePickerBuilder setTitleText(String text) {
        titleText = text;
        return this;
    }

    public TimePickerBuilder setTitleSize(int size) {
        return this;
    }

    public TimePickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public TimePickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int size) {
        return this;
    }

    public TimePickerBuilder setTimeType(int timeType) {
        this.timeType = timeType;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        return this;
    }

    /**
     * Stores the calendars themselves. The view only reads them and builds a fresh Calendar for
     * the pick, so they are left unchanged.
     */
    public TimePickerBuilder setRangDate(Calendar start, Calendar end, Calendar endDate) {
        this.rangeStart = start;
        this.rangeEnd = end;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
