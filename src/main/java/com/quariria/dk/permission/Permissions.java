package com.quariria.dk.permission;

import android.Manifest;

public class Permissions {
    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String BACKGROUND_LOCATION = Manifest.permission.ACCESS_BACKGROUND_LOCATION;

    /** What the key screens need on every Android version (background location is asked apart). */
    public static String[] getLowQPermission() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
