/*
 * Callback pair for a server call: onSuccess gets the parsed response object, onFailure the error.
 */
package com.quariria.key.components.dependence.okhttp.listener;

import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;

public interface DisposeDataListener<T> {
    void onSuccess(T responseObj);

    void onFailure(OkHttpException okHttpException);
}
