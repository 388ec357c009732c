/*
 * Receives the outcome of the environment check that InitBusiness.init2 starts. On success it
 * posts a SecureInitTask to the main handler, and on failure it logs the code and reports error
 * 1000 to the owner.
 */
package com.quariria.key.business;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.security.CheckCallback;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.MainHandler;

final class EnvCheckListener implements CheckCallback.CheckCallbackListener {

    private InitBusiness owner;

    EnvCheckListener(InitBusiness owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckSuccess() {
        MainHandler.getInstance().post(new SecureInitTask(owner));
    }

    @Override
    public void onCheckError(int errCode, String currentState) {
        LogUtils.e(this, "check environment failed:" + errCode + ", errorMsg:" + currentState);

        // notifyInitFailure also clears the initializing flag, so init2 can be called again after
        // a failed check.
        owner.notifyInitFailure(QuaririaException.get(1000, currentState));
    }
}
