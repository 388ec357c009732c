/*
 * Converts the kpre value between a hex string and a long through DKString, using static helpers
 * only, even though the class extends BaseRequest.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.tools.DKString;

public class KpreHelper extends BaseRequest {
    public static long transStringKpreToLong(String kpre) {
        return DKString.toLong(kpre, 16);
    }

    static String getKpreHexString(QuaririaSecureKey secureKey) {
        // Returned unchanged for a null key, and used as the fallback when no branch reformats the
        // value.
        String hexKpre = "FFFFFFFFFFFF";
        if (secureKey == null) {
            return hexKpre;
        }
        // A kpre that differs from the value parsed from the all-F string is formatted with
        // DKString.longToHexString at width 12; an equal one is formatted the same way and cut to
        // its first 12 characters if longer.
        if (secureKey.getKpre()
                != DKString.toLong(hexKpre, 16)) {
            hexKpre = DKString.longToHexString(secureKey.getKpre(),
                    12);
        } else if (DKString.longToHexString(secureKey.getKpre(), 12)
                .equalsIgnoreCase(hexKpre)) {
            hexKpre = DKString.longToHexString(secureKey.getKpre(),
                    12);
            if (hexKpre.length() > 12) {
                hexKpre = hexKpre.substring(0, 12);
            }
        } else {
            hexKpre = "FFFFFFFFFFFF";
        }
        return hexKpre;
    }
}
