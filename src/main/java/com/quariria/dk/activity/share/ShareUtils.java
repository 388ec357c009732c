/*
 * Maps SharedKeyStatus codes to display strings from resources. The two methods match for every
 * status except CONTRACT, where the description variant uses a separate string resource. Any
 * unmatched status gives an empty string.
 */
package com.quariria.dk.activity.share;

import android.content.Context;

import com.quariria.dk.R;
import com.quariria.dk.http.response.SharedKeyStatus;

public class ShareUtils {
    /**
     * Gives the short label for each status; it is used as the tag text on a share row. Checks run
     * in order and return at the first match.
     */
    public static String getKeyStatus(Context context, int status) {

        if (status == SharedKeyStatus.WILLVALID.getStatus()) {
            return context.getResources().getString(R.string.valid_need);
        } else if (status == SharedKeyStatus.VALID.getStatus()) {
            return context.getResources().getString(R.string.key_valid);
        } else if (status == SharedKeyStatus.TIMEOUT.getStatus()) {
            return context.getResources().getString(R.string.key_valid_timeout);
        } else if (status == SharedKeyStatus.REVOCATION.getStatus()) {
            return context.getResources().getString(R.string.key_revocation);
        } else if (status == SharedKeyStatus.INVALID.getStatus()) {
            return context.getResources().getString(R.string.key_invalid);
        } else if (status == SharedKeyStatus.CONTRACT.getStatus()) {
            return context.getResources().getString(R.string.contract_invalid);
        }

        // Unknown status codes get an empty label rather than an exception.
        return "";
    }


    /**
     * Same as getKeyStatus except that CONTRACT maps to contract_invalid_desc instead of
     * contract_invalid.
     */
    public static String getKeyStatusDesc(Context context, int status) {

        if (status == SharedKeyStatus.WILLVALID.getStatus()) {
            return context.getResources().getString(R.string.valid_need);
        } else if (status == SharedKeyStatus.VALID.getStatus()) {
            return context.getResources().getString(R.string.key_valid);
        } else if (status == SharedKeyStatus.TIMEOUT.getStatus()) {
            return context.getResources().getString(R.string.key_valid_timeout);
        } else if (status == SharedKeyStatus.REVOCATION.getStatus()) {
            return context.getResources().getString(R.string.key_revocation);
        } else if (status == SharedKeyStatus.INVALID.getStatus()) {
            return context.getResources().getString(R.string.key_invalid);
        } else if (status == SharedKeyStatus.CONTRACT.getStatus()) {
            return context.getResources().getString(R.string.contract_invalid_desc);
        }

        return "";
    }
}
