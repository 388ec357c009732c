/*
 * Writes one info-level log line of license and SDK details: package, SDK and core versions,
 * license id, version, type, platform, products, end time and aultType.
 */
package com.telnero.idcard.utils;

import android.content.Context;
import android.util.Log;

import com.telnero.idcard.model.IdcardLicInfo;

public class SDKMessageUtil {
    /** 输出授权信息 */
    public static void logSDKMassage(Context context, IdcardLicInfo info, int aultType, String licenseId, String versionCode) {
        // info must be non-null; null fields print as "null" through string concatenation.
        Log.i("SDKMessage", "package=" + context.getPackageName() + " sdk=" + versionCode + " core=" + info.ocrVersion
                + " lic=" + licenseId + " licVersion=" + info.licVersion + " licType=" + info.licType + " platform=" + info.platFrom
                + " products=" + info.productStr + " end=" + info.endTime + " aultType=" + aultType);
    }
}
