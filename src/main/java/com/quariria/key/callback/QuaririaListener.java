/*
 * General callback: onSuccess carries no data, and onError carries an error code.
 */
package com.quariria.key.callback;

public interface QuaririaListener {
    void onSuccess();

    void onError(int errorCode);
}
