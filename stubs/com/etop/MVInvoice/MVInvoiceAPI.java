// Stand-in for the eTop invoice OCR SDK's MVInvoiceAPI (a native engine): init still requires the licence file, but
// there is no recognition engine here, so recognising always fails and there are no results.
package com.etop.MVInvoice;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;

public class MVInvoiceAPI {
    private static final int NO_LICENCE = -1, NOT_INITIALISED = -2, NO_ENGINE = -3;
    private boolean initialised;

    public int MVKernalInit(String path, String licenceFile, String userId, int nTypeInitUser, int nTypeLoadImage,
                            TelephonyManager telephonyManager, Context context) {
        initialised = licenceFile != null && new File(licenceFile).isFile();
        return initialised ? 0 : NO_LICENCE;
    }

    public void MVSetRecogType(int type) {
    }

    public int MVRecognizePhotoEx(byte[] jpeg, int length) {
        return initialised ? NO_ENGINE : NOT_INITIALISED;
    }

    public String MVGetResult(int index) {
        return "";
    }

    public void MVKernalUnInit() {
        initialised = false;
    }
}
