/*
 * Callback for the check chain; onFailure gets the check code and its SecurityMessages text.
 */
package com.quariria.key.security;

/**
 * @Description: 安全检测回调
 **/
public interface CheckCallbackListener {
    void onSuccess();

    void onFailure(int checkCode, String message);
}
