// Stand-in for libAndroidSIDCard, the ID-card reader engine that SIDCardAPI loads with System.loadLibrary
// (not in the tree), for runs under Robolectric (robolectric.properties names this shadow). There is no
// engine: the kernel still needs its licence file, and no card is ever found, so the callers' failure paths run.
package com.telnero.SIDCard;

import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SIDCardAPI.class, isInAndroidSdk = false)
public class ShadowSIDCardAPI {
    /** The kernel's "licence file not read" code (IdcardConfig.getErrorInfo). */
    private static final int NO_LICENCE = 0x15;
    private static final int NO_CARD = -1;
    private int recogType;

    /** The native library is not loaded. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int SIDCardKernalInit(String xmlPath, String licensePath, String xmlJsonName, int nIMEI, int nCPUGPU,
                                    TelephonyManager telephonyManager, Context context) {
        return licensePath != null && new File(licensePath).isFile() ? 0 : NO_LICENCE;
    }

    @Implementation
    protected void SIDCardKernalUnInit() {
    }

    @Implementation
    protected int SIDCardRecogBitmapImgae(Bitmap bmp) { return NO_CARD; }

    @Implementation
    protected int SIDCardRecogImgaeFile(String filePath) { return NO_CARD; }

    @Implementation
    protected int SIDCardCheckIsCopy() { return NO_CARD; }

    @Implementation
    protected int SIDCardRecognizeNV21(byte[] data, int imageWidth, int imageHeight, char[] rotation, int num) { return NO_CARD; }

    @Implementation
    protected int SIDCardDetectNV21Corner(byte[] data, int width, int height, int[] corner, int[] rotation) { return NO_CARD; }

    @Implementation
    protected int SIDCardCheckLightSpotNV21Corner(byte[] data, int width, int height, int[] type, int[] corner) { return NO_CARD; }

    @Implementation
    protected int SIDCardRecognizeNV21Corner(byte[] data, int width, int height, int[] type, int[] corner) { return NO_CARD; }

    @Implementation
    protected int SIDCardCheckIsCopyNV21(byte[] data, int width, int height, int[] type, int[] corner) { return NO_CARD; }

    @Implementation
    protected int SIDCardSaveCardImage(String path) { return NO_CARD; }

    @Implementation
    protected int SIDCardSaveHeadImage(String path) { return NO_CARD; }

    @Implementation
    protected int SIDCardSaveBaseImage(String path) { return NO_CARD; }

    @Implementation
    protected String SIDCardGetVersionInfo() { return ""; }

    @Implementation
    protected String SIDCardGetEndTime() { return ""; }

    @Implementation
    protected String SIDCardGetLicVersion() { return ""; }

    @Implementation
    protected String SIDCardGetResult(int index) { return ""; }

    @Implementation
    protected int SIDCardSetRecogType(int index) {
        recogType = index;
        return 0;
    }

    @Implementation
    protected int SIDCardGetRecogType() { return recogType; }
}
