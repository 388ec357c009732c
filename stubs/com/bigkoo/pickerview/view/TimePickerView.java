// Stand-in for Android-PickerView's TimePickerView: year/month/day/hour/minute/second wheels (those the type enables)
// kept within the range, reporting each settled time to the change listener and the confirmed one to the select listener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] wheels = new WheelView[6];
    private final List<List<Integer>> values = new ArrayList<>();
    private final Calendar start, end, selected = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : at(1900, 0, 1, 0, 0, 0);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : at(2100, 11, 31, 23, 59, 59);
        for (int i = 0; i < 6; i++) {
            values.add(new ArrayList<>());
            wheels[i] = wheel(IDS[i], options.type[i]);
            if (wheels[i] != null) {
                wheels[i].setLabel(options.labels[i]);
                final int field = i;
                wheels[i].setOnItemSelectedListener(index -> {
                    int[] v = fields();
                    v[field] = values.get(field).get(index) - (field == 1 ? 1 : 0);
                    refresh(v);
                    if (options.timeSelectChangeListener != null) {
                        options.timeSelectChangeListener.onTimeSelectChanged(selected.getTime());
                    }
                });
            }
        }
        setDate(options.date);
    }

    private static Calendar at(int y, int mo, int d, int h, int mi, int s) {
        Calendar c = Calendar.getInstance();
        c.set(y, mo, d, h, mi, s);
        return c;
    }

    private int[] fields() {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = selected.get(FIELDS[i]);
        }
        return v;
    }

    public void setDate(Calendar date) {
        Calendar c = date != null ? date : Calendar.getInstance();
        selected.setTimeInMillis(Math.max(start.getTimeInMillis(), Math.min(end.getTimeInMillis(), c.getTimeInMillis())));
        refresh(fields());
    }

    /** Keeps each field within the range (given the fields above it), then rebuilds the wheels. */
    private void refresh(int[] v) {
        boolean atStart = true, atEnd = true;
        int[] max = {end.get(Calendar.YEAR), 11, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            int f = FIELDS[i];
            if (i == 2) {
                Calendar month = at(v[0], v[1], 1, 0, 0, 0);
                max[2] = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            int lo = atStart ? start.get(f) : (i == 2 ? 1 : 0);
            int hi = atEnd ? end.get(f) : max[i];
            v[i] = Math.max(lo, Math.min(hi, v[i]));
            atStart &= v[i] == start.get(f);
            atEnd &= v[i] == end.get(f);
            int shift = i == 1 ? 1 : 0;
            List<Integer> list = values.get(i);
            list.clear();
            for (int x = lo; x <= hi; x++) {
                list.add(x + shift);
            }
            if (wheels[i] != null) {
                wheels[i].setAdapter(new ArrayWheelAdapter<>(new ArrayList<>(list)));
                wheels[i].setCurrentItem(v[i] - lo);
            }
        }
        selected.set(v[0], v[1], v[2], v[3], v[4], v[5]);
    }

    public void returnData() {
        returnData(null);
    }

    @Override
    void returnData(View clicked) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(selected.getTime(), clicked);
        }
    }
}
