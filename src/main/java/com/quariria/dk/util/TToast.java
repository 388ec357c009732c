/*
 * Shows toasts through the application context, so an activity is not held by the toast. A null
 * context shows nothing.
 */
package com.quariria.dk.util;

import android.content.Context;
import android.widget.Toast;

public class TToast {
    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
