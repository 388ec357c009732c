/*
 * Handles the init token request that installCallback sends after storage install. With init flag
 * 1, success was already reported, so a failure only clears secure-initialized when the signature
 * is invalid. With flag 0 the response decides the init outcome, and a success also saves the
 * token-fetched mark.
 */
package com.quariria.key.business;

import com.quariria.key.cache.ContextCache;
import com.quariria.key.cache.KeyCache;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

final class TokenFetchListener implements DisposeDataListener {

    private InitBusiness owner;

    TokenFetchListener(InitBusiness owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(OkHttpException exception) {
        // Failures under flag 1 never reach the listener, which has already received success.
        if (KeyCache.getInstance().load(InitBusiness.getContext()).getInitFlag() == 1) {
            if (exception.isInvalidSignValue()) {
                LogUtils.e("InitBusiness", "云端返回的状态码是：" + exception.getErrorCode() + ", 验证签名失败，将安全初始化状态设为false。");
                ContextCache.getInstance().setSecureInitialized(false);
            }
        } else {
            // 获取SDKToken失败;如果是网络i失败就标识网络失败,否则标识token失败
            if (exception.isRequestFail()) {
                owner.notifyInitFailure(new QuaririaException(4000));
            } else {
                owner.notifyInitFailure(new QuaririaException(1));
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        LogUtils.d(InitBusiness.class, "在线获取SDK Token成功");

        // Nothing is reported here when the flag is 1, since installCallback has already reported
        // success in that case.
        if (KeyCache.getInstance().load(InitBusiness.getContext()).getInitFlag() == 0) {
            owner.notifyInitSuccess();
            KeyCache.getInstance().load(InitBusiness.getContext()).markTokenFetched().onSave(InitBusiness.getContext());
        }

    }
}
