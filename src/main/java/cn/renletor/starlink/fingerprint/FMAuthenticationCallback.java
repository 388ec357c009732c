/*
 * Turns framework fingerprint authentication events into one integer code passed to
 * FingerprintIdentificationCallBack: 0 for an error, 1 for help, 2 for success and 3 for an
 * unrecognised finger, each with an empty sign string. Every event is logged first, and the
 * framework's own error and help codes and messages are not passed on.
 */
package cn.renletor.starlink.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.util.Log;

public class FMAuthenticationCallback extends FingerprintManager.AuthenticationCallback {
    /**
     * Receives every event code; it must be non-null, because each callback calls it without a
     * check.
     */
    FingerprintIdentification.FingerprintIdentificationCallBack mFingerprintIdentificationCallBack;

    public FMAuthenticationCallback(FingerprintIdentification.FingerprintIdentificationCallBack fingerprintIdentificationCallBack) {
        mFingerprintIdentificationCallBack = fingerprintIdentificationCallBack;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        Log.e("onAuthenticationError", errorCode + "$");
        Log.e("onAuthenticationError", errString.toString() + "$");
        Log.e("onAuthenticationError", "0$");
        // Code 0 reports a non-recoverable error, after which the framework sends no further
        // callbacks for this request.
        mFingerprintIdentificationCallBack.FingerprintIdentificationDetermine(0, "");
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        Log.e("onAuthenticationHelp", helpCode + "$");
        Log.e("onAuthenticationHelp", helpString.toString() + "$");
        Log.e("onAuthenticationHelp", "1$");
        // Help is recoverable, so code 1 can be followed by further events in the same session.
        mFingerprintIdentificationCallBack.FingerprintIdentificationDetermine(1, "");
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        Log.e("onAuthenticationSucceed", "指纹验证成功");
        Log.e("onAuthenticationSucceed", "2$");
        mFingerprintIdentificationCallBack.FingerprintIdentificationDetermine(2, "");
    }

    @Override
    public void onAuthenticationFailed() {
        Log.e("onAuthenticationFailed", "3$");
        Log.e("onAuthenticationFailed", "指纹验证失败");
        // A failed match does not end the session, so code 3 may arrive several times before a
        // success or an error.
        mFingerprintIdentificationCallBack.FingerprintIdentificationDetermine(3, "");
    }
}
