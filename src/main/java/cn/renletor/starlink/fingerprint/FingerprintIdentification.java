/*
 * Starts fingerprint authentication through the framework FingerprintManager from one shared
 * instance. getInstance stores the context and result callback in static fields and returns the
 * singleton, then Create checks for hardware and enrolled fingerprints and starts authentication,
 * with results routed through FMAuthenticationCallback. determine separately reads a saved
 * preference telling whether fingerprint login is switched on.
 */
package cn.renletor.starlink.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.Toast;

/**
 * 6.0指纹
 */
public class FingerprintIdentification {
    /**
     * Static, so each getInstance call replaces the context and callback used by the next Create;
     * Create does nothing while the context is null.
     */
    private static Context mContext;
    private static FingerprintIdentification mFingerprintIdentification = new FingerprintIdentification();
    private static FingerprintIdentificationCallBack mFingerprintIdentificationCallBack;

    /**
     * The instance is a singleton, so every Create call passes this same signal.
     */
    CancellationSignal mCancellationSignal = new CancellationSignal();


    private FingerprintIdentification() {
    }

    public static FingerprintIdentification getInstance(Context context, FingerprintIdentificationCallBack fingerprintIdentificationCallBack) {
        mContext = context;
        mFingerprintIdentificationCallBack = fingerprintIdentificationCallBack;

        return mFingerprintIdentification;
    }

    public void Create() {
        if (null != mContext) {
            //指纹解锁
            FingerprintManager mFingerprintManager = (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Authentication starts only when hardware exists and at least one finger is
                // enrolled; otherwise nothing is shown and the callback is never called.
                if (mFingerprintManager.isHardwareDetected() && mFingerprintManager.hasEnrolledFingerprints()) {
                    mFingerprintManager.authenticate(null, mCancellationSignal, 0, new FMAuthenticationCallback(mFingerprintIdentificationCallBack), null);
                }


            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (mFingerprintManager.isHardwareDetected() && mFingerprintManager.hasEnrolledFingerprints()) {
                    mFingerprintManager.authenticate(null, mCancellationSignal, 0, new FMAuthenticationCallback(mFingerprintIdentificationCallBack), null);
                }
            } else {
                // Reached on devices below API level M, where the P check also fails.
                Toast.makeText(mContext, "不支持指纹解锁", Toast.LENGTH_SHORT).show();

            }


        }
    }


    //接口回调 （确定）
    public interface FingerprintIdentificationCallBack {
        void FingerprintIdentificationDetermine(int Err, String sign);
    }

    public static boolean determine(Context sContext) {
        SharedPreferences memories = sContext.getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE);
        // Returns false when the preference was never written, so fingerprint login is off by
        // default.
        return memories.getBoolean("fingerPrintIsOpen", false);
    }


}
