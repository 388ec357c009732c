/*
 * Receives results of key operations; every method is an empty no-op, so callers override only the
 * reports they use.
 */
package com.quariria.key.business.keyops;

import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.exception.QuaririaException;

public class KeyOperationCallback {

    public void reportCode(int errorCode) {
    }

    public void reportKeyStatus(boolean isOnlineOK, KeyStatusBean keyStatusBean, QuaririaException exception) {}

    public void reportResult(boolean isSuccess, String keyId, QuaririaException exception) {}
}
