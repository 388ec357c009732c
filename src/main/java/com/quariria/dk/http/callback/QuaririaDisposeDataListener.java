/*
 * Callback pair for a plugin request: either the parsed result or the failure as an exception.
 */
package com.quariria.dk.http.callback;

import com.quariria.dk.http.QuaririaPluginHttpException;

public interface QuaririaDisposeDataListener<T> {
    void onSuccess(T responseObj);

    void onFailure(QuaririaPluginHttpException e);
}
