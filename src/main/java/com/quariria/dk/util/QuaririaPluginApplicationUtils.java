package com.quariria.dk.util;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * The process's Application, for plugin code that has no Context at hand.
 */
public class QuaririaPluginApplicationUtils {
    @SuppressLint("PrivateApi")
    public static Application getCurApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
