/*
 * Builds a dialog with no title around a given view and pins its window to the bottom of the
 * screen at full width.
 */
package com.quariria.dk.widget.datapicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** A dialog docked at the bottom of the screen, full width. */
public class BottomSheet extends Dialog {
    public BottomSheet(Context context, View content) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
