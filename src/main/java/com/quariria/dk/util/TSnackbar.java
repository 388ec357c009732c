/*
 * Shows a short or long Snackbar with a message, anchored to the given view's hierarchy.
 */
package com.quariria.dk.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class TSnackbar {
    public static void show(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    public static void showLong(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }
}
