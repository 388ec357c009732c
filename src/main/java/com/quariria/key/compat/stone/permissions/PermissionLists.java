/*
 * Holds the location permission names as one shared array, filled in a static initializer, with
 * coarse first and fine second.
 */
package com.quariria.key.compat.stone.permissions;

public final class PermissionLists {
    public static final String[] LOCATION_PERMISSIONS;

    static {
        String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    }
}
