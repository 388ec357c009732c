/*
 * One shared instance checks groups of runtime permissions through PermissionHelper.
 */
package com.quariria.dk.permission;

import android.content.Context;
import android.os.Build;

public class PermissionManager {
    private static final PermissionManager instance = new PermissionManager();

    public static PermissionManager getInstance() {
        return instance;
    }

    /**
     * True only if every permission is granted; it stops at the first denied one, and an empty
     * argument list gives true.
     */
    public boolean hasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (!PermissionHelper.hasPermission(context, p)) {
                return false;
            }
        }
        return true;
    }

    /** Background location exists as a separate permission from Android Q on. */
    public boolean checkBackgroundLocation(Context context) {
        // Below Q this returns true without any check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || hasPermission(context, Permissions.BACKGROUND_LOCATION);
    }
}
