/*
 * Wraps androidx FingerprintManagerCompat for a single authentication request. callFingerPrint
 * checks for hardware, then for enrolled fingerprints, reporting the first missing prerequisite to
 * OnCallBackListenr and stopping; otherwise it signals the start and begins authentication,
 * forwarding each system event one-to-one to the listener. cancel stops the running request
 * through the stored CancellationSignal, so it is meant to follow a callFingerPrint call.
 */
package cn.renletor.starlink.fingerprint;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

public class FingerprintUtil {

    private FingerprintManagerCompat managerCompat;

    /**
     * Replaced on each callFingerPrint and cleared by cancel; null means no request has started or
     * the last one was cancelled.
     */
    private CancellationSignal cancellationSignal;

    public FingerprintUtil(Context context) {
        managerCompat = FingerprintManagerCompat.from(context);
    }

    /**
     * 向系统发起指纹识别
     */
    public void callFingerPrint(final OnCallBackListenr listener) {
        //先检查是否支持指纹识别
        if (!managerCompat.isHardwareDetected()) {
            if (listener != null) {
                // Hardware is checked before enrolment, so a device without a sensor reports only
                // onSupportFailed.
                listener.onSupportFailed();
            }
            return;

        }
        //检查手机是否已录入指纹
        if (!managerCompat.hasEnrolledFingerprints()) {
            //未录入指纹
            if (listener != null) {
                listener.onEnrollFailed();
            }
            return;
        }

        //进行指纹识别
        if (listener != null) {
            // onAuthenticationStart fires before authenticate is called, so it precedes every
            // authentication event.
            listener.onAuthenticationStart();
        }
        // A fresh signal per request, because a cancelled CancellationSignal stays cancelled and
        // cannot start a new request.
        cancellationSignal = new CancellationSignal();
        // The listener may be null: authentication still runs, and each event is then dropped by
        // the null checks.
        managerCompat.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                if (listener != null) {
                    listener.onAuthenticationError(errMsgId, errString);
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                if (listener != null) {
                    listener.onAuthenticationSucceeded(result);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (listener != null) {
                    listener.onAuthenticationFailed();
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                if (listener != null) {
                    listener.onAuthenticationHelp(helpMsgId, helpString);
                }
            }

        }, null);
    }

    public void cancel() {
        // Both branches drop the reference, and cancel is sent only when the signal is not already
        // cancelled, so calling this twice or before any request does nothing more.
        if (cancellationSignal != null) {
            if (!cancellationSignal.isCanceled()) {
                cancellationSignal.cancel();
                cancellationSignal = null;
            }else {
                cancellationSignal = null;
            }

        }
    }

    public interface OnCallBackListenr {
        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);

        void onAuthenticationFailed();

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationStart();

        void onSupportFailed();

        void onEnrollFailed();

        void onInsecurity();
    }
}
