/*
 * Builds the picker sheet in code. A title bar of three texts weighted 1:2:1, so the middle one
 * gets half the width, sits above a scrolling column with one row per item. The chosen index lives
 * in a one-element array: the row listeners write it and the confirm listener reads it. The middle
 * title always mirrors the marked row's text.
 */
package com.quariria.dk.widget.datapicker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * Bottom sheet listing items by their text. A tap marks one; the right title confirms it and the
 * left title cancels.
 */
public class DataPicker {

    public static <T> BottomSheet pickData(Context context, T selected, List<T> items, PickOption option,
                                           OnDataPickListener<T> listener) {
        // For a null or empty list, no sheet is built or shown, and the caller gets null.
        if (items == null || items.isEmpty()) {
            return null;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(option.titleBackground);
        TextView left = title(context, option.leftTitleText, option.leftTitleColor, option);
        TextView middle = title(context, option.middleTitleText, option.middleTitleColor, option);
        TextView right = title(context, option.rightTitleText, option.rightTitleColor, option);
        titleBar.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(middle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        titleBar.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleBar);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        root.addView(scroll);

        BottomSheet sheet = new BottomSheet(context, root);
        // An item that is not in the list gives -1 from indexOf, which is clamped to 0 so the
        // first row starts marked.
        final int[] picked = {Math.max(0, items.indexOf(selected))};
        TextView[] rows = new TextView[items.size()];
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView row = title(context, String.valueOf(items.get(i)), option.itemTextColor, option);
            // Rows read the shared rows array only when tapped, and by then the loop has filled
            // every slot.
            row.setOnClickListener(v -> {
                picked[0] = index;
                for (TextView r : rows) {
                    r.setSelected(r == v);
                    r.setBackgroundColor(r == v ? option.itemLineColor : Color.TRANSPARENT);
                }
                middle.setText(((TextView) v).getText());
            });
            rows[i] = row;
            list.addView(row);
        }
        // Clicking the starting row through its own listener applies the highlight and copies the
        // row's text into the middle title.
        rows[picked[0]].performClick();
        left.setOnClickListener(v -> sheet.dismiss());
        right.setOnClickListener(v -> {
            // Passes the index, the text shown for the row (the item's toString), and the item
            // itself.
            listener.onDataPick(picked[0], String.valueOf(items.get(picked[0])), items.get(picked[0]));
            sheet.dismiss();
        });
        sheet.show();
        return sheet;
    }

    private static TextView title(Context context, String text, int color, PickOption option) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        if (option.itemTextSize > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, option.itemTextSize);
        }
        // Pads by a quarter of itemSpace above and below: the default 16 dp at density 3 is 48 px,
        // which gives 12 px on each side.
        tv.setPadding(0, option.itemSpace / 4, 0, option.itemSpace / 4);
        return tv;
    }
}
