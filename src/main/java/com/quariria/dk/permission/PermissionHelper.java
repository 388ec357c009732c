/*
 * Tells whether one permission is granted to the given context by comparing ContextCompat's result
 * with PERMISSION_GRANTED.
 */
package com.quariria.dk.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionHelper {
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
