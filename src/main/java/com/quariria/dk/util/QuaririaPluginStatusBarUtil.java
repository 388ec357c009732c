/*
 * Adjusts the window's status bar: its colour, and whether its icons are drawn dark.
 */
package com.quariria.dk.util;

import android.app.Activity;
import android.view.View;

public class QuaririaPluginStatusBarUtil {
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Dark status-bar icons on a light bar when darkText is set. */
    public static void setCommonUI(Activity activity, boolean darkText) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Changes only the light-status-bar bit and keeps every other system UI flag already set
        // on the decor view.
        decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
