package com.quariria.key.util;

import android.app.Application;

/**
 * Finds the running Application without being handed one, through ActivityThread.
 */
public class ApplicationUtils {

    public static Application getCurApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
