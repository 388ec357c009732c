/*
 * Receives whether notifications were enabled, with an exception when they were not; by default it
 * does nothing.
 */
package com.quariria.key.compat.stone.business.session.notify;

import com.quariria.key.exception.QuaririaException;

public class NotifyCallback {

    public void onNotifyResult(boolean success, QuaririaException e) {
    }
}
