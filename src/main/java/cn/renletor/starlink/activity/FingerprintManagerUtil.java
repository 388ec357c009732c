/*
 * Keeps at most one FingerprintUtil in a static field. Starting a check first cancels any running
 * one, then creates a new util for the context and hands it the listener. The nested adapter gives
 * empty defaults so callers override only the events they need.
 */
package cn.renletor.starlink.activity;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import cn.renletor.starlink.fingerprint.FingerprintUtil;

/**
 * One fingerprint check at a time for the phone-key screens, on top of FingerprintUtil.
 */
public class FingerprintManagerUtil {
    /**
     * Shared by all callers; it keeps the last util even after cancel.
     */
    private static FingerprintUtil util;

    public static void startFingerprinterVerification(Context context, FingerprintListenerAdapter listener) {
        // Cancelling first is what keeps two sensor checks from running at the same time.
        cancel();
        util = new FingerprintUtil(context);
        util.callFingerPrint(listener);
    }

    public static void cancel() {
        if (util != null) {
            util.cancel();
        }
    }

    /** Listener with empty defaults; an unsupported sensor is reported as onNonsupport. */
    public static class FingerprintListenerAdapter implements FingerprintUtil.OnCallBackListenr {
        public void onNonsupport() {
        }

        @Override
        public void onSupportFailed() {
            // Folds "support check failed" into onNonsupport, so subclasses handle both cases in
            // one place.
            onNonsupport();
        }

        @Override
        public void onEnrollFailed() {
        }

        @Override
        public void onInsecurity() {
        }

        @Override
        public void onAuthenticationStart() {
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        }

        @Override
        public void onAuthenticationFailed() {
        }
    }
}
