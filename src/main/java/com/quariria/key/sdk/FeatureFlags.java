/*
 * Static flags: enabled starts true and is never reassigned here, and legacy mode always reports
 * false.
 */
package com.quariria.key.sdk;

public final class FeatureFlags {

    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isLegacyMode() {
        return false;
    }

}
