/*
 * Works as a builder: permission() expands the names once, rationale() and callback() store
 * listeners, and request() reports. The rationale listener runs only when something is denied. Its
 * answer leads straight to report(), which rechecks grants and calls onGranted or onDenied without
 * asking the system for anything.
 */
package jp.co.melneren.skcsdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions (a permission group name stands for its permissions) and reports
 * the granted and denied ones.
 */
public class PermissionUtils {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private OnRationaleListener rationaleListener;
    private FullCallback callback;

    private PermissionUtils(Context context, String... names) {
        this.context = context;
        for (String name : names) {
            // Only this group name is expanded, into fine and coarse location; every other name is
            // kept as given, and duplicates are not removed.
            if ("android.permission-group.LOCATION".equals(name)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                permissions.add(name);
            }
        }
    }

    public static PermissionUtils permission(Context context, String... permissions) {
        return new PermissionUtils(context, permissions);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        rationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        // With everything granted, or with no listener to explain, the result is reported at once.
        if (denied().isEmpty() || rationaleListener == null) {
            report();
            return;
        }
        rationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
            @Override
            public void again(boolean again) {
                // The flag passed to again is ignored: whatever the listener answers, the current
                // grants are reported and no system prompt is shown.
                report();
            }
        });
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    private void report() {
        if (callback == null) {
            return;
        }
        List<String> denied = denied();
        if (denied.isEmpty()) {
            // A copy, so the caller cannot change this object's list.
            callback.onGranted(new ArrayList<>(permissions));
        } else {
            // The first list, for permissions denied for good, is always empty here; everything
            // not granted goes in the second.
            callback.onDenied(new ArrayList<String>(), denied);
        }
    }

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
