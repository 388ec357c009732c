/*
 * Holds the encrypted response payload; getClearJson returns an empty string when the payload is
 * null or empty, otherwise the AesCipher-decrypted text.
 */
package com.quariria.key.components.implementation.http.response;

import android.text.TextUtils;

import com.quariria.key.crypto.AesCipher;

public class ResponseData {
    private String resData;

    public String getResData() {
        return resData;
    }

    public void setResData(String resData) {
        this.resData = resData;
    }
    String getClearJson(){
        return TextUtils.isEmpty(getResData()) ? "" : AesCipher.getInstance().decrypt(getResData());
    }
}
