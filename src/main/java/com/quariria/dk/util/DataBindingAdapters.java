package com.quariria.dk.util;

import android.view.View;
import android.widget.ImageView;

/** Binding helpers of the plugin's layouts. */
public class DataBindingAdapters {
    /** Shows the title bar's menu icon, or hides it for resource id 0. */
    public static void getTextViewDrawLeft(ImageView view, int resId) {
        if (resId == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setImageResource(resId);
            view.setVisibility(View.VISIBLE);
        }
    }
}
