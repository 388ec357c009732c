/*
 * Java binding to a native card-recognition library loaded by the static block. It is a lazily
 * created singleton. initIdcardKernal passes the model directory, a license path and a
 * TelephonyManager to the native kernel and records success in a static flag, so later calls
 * return 0 without initialising again. releaseKernal uninitialises the kernel and clears both the
 * instance and the flag, so the next getIdcardInstance and init start fresh. The remaining public
 * native methods cover recognition, corner detection, copy checks, image saving and license
 * queries.
 */
package com.telnero.SIDCard;

import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import com.telnero.idcard.utils.IdcardConfig;

import java.io.File;

public class SIDCardAPI {
    static {
        // Runs on first use of the class; if the library cannot be loaded, class initialisation
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("AndroidSIDCard");
    }

    public String VERSION_CODE = "20211125";

    private static SIDCardAPI idcardApi = null;

    /**
     * Static, so it is shared with whatever instance exists; it is set only when native init
     * returns 0 and is cleared by releaseKernal.
     */
    private static boolean isInitKernal = false;

    /**
     * Creation is guarded by the class lock so concurrent first calls yield one instance; the
     * return reads the field after the lock is released.
     */
    public static SIDCardAPI getIdcardInstance() {
        synchronized (SIDCardAPI.class) {
            if (idcardApi == null) {
                idcardApi = new SIDCardAPI();
            }
        }
        return idcardApi;
    }

    /**
     * Holds -10 until the first init attempt, then the last code returned by native init.
     */
    private int nRet = -10;

    public int getnRet() {
        return nRet;
    }

    public void setnRet(int nRet) {
        this.nRet = nRet;
    }

    public int initIdcardKernal(Context context) {
        // Both branches require a live singleton. After releaseKernal sets it to null, neither
        // branch runs and this instance's stored nRet is returned without initialising.
        if ((!isInitKernal) && (idcardApi != null)) {
            IdcardConfig.saveImagePath(context);
            File mFileLicense = new File(context.getCacheDir(), "204553FE9AFD16BBB605.lic");
            String licPath = mFileLicense.getAbsoluteFile().toString();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Splits the license file name at the dot; temp[0] is the part before the extension
            // and is passed as the xmlJsonName argument.
            String[] temp = "204553FE9AFD16BBB605.lic".split("\\.");
            String DBModelsPath = context.getFilesDir().getPath();
            // Native init is invoked on the singleton rather than on this. A non-zero result
            // leaves the flag false, so the next call tries again.
            nRet = idcardApi.SIDCardKernalInit(DBModelsPath, licPath, temp[0], 2, 3, telephonyManager, context);
            if (nRet == 0) {
                isInitKernal = true;
            }
        } else if ((isInitKernal) && (idcardApi != null)) {
            // Once initialised this returns 0, even if setnRet has since changed nRet.
            return 0;
        }
        return nRet;
    }

    public void releaseKernal() {
        if (idcardApi != null) {
            idcardApi.SIDCardKernalUnInit();
            idcardApi = null;
            isInitKernal = false;
        }
    }

    private native int SIDCardKernalInit(String xmlPath, String licensePath, String xmlJsonName, int nIMEI, int nCPUGPU, TelephonyManager telephonyManager, Context context);

    private native void SIDCardKernalUnInit();

    /**
     * Unlike the private init and uninit, these natives are public and run on whichever instance
     * the caller holds.
     */
    public native int SIDCardRecogBitmapImgae(Bitmap bmp);

    public native int SIDCardRecogImgaeFile(String filePath);

    public native int SIDCardCheckIsCopy();

    public native int SIDCardRecognizeNV21(byte[] data, int imageWidth, int imageHeight, char[] rotation, int num);

    public native int SIDCardDetectNV21Corner(byte[] data, int width, int height, int[] corner, int[] rotation);

    public native int SIDCardCheckLightSpotNV21Corner(byte[] data, int width, int height, int[] type, int[] corner);

    public native int SIDCardRecognizeNV21Corner(byte[] data, int width, int height, int[] type, int[] corner);

    public native int SIDCardCheckIsCopyNV21(byte[] data, int width, int height, int[] type, int[] corner);

    public native int SIDCardSaveCardImage(String path);

    public native int SIDCardSaveHeadImage(String path);

    public native int SIDCardSaveBaseImage(String path);

    public native int SIDCardGetLicType();

    public native int SIDCardGetLicProductCount();

    public native int SIDCardGetLicProduct(int index);

    public native String SIDCardGetVersionInfo();

    public native String SIDCardGetEndTime();

    public native String SIDCardGetLicVersion();

    public native String SIDCardGetResult(int index);

    public native void SIDCardSetRecogParam(int idcardRecogDefaultType);

    public native int SIDCardSetRecogType(int index);

    public native int SIDCardGetRecogType();

    public native void SIDCardSetResultDefault(int type);

    public native void SIDCardSetCompressConfig(int width, int height);

    public native int SIDCardGetPlatForm();
}
