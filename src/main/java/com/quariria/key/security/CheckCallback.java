package com.quariria.key.security;

/**
 * Result of the environment check. The check tasks report through onSuccess and onFailure; the
 * SDK's listeners take them as onCheckSuccess and onCheckError.
 */
public interface CheckCallback {

    interface CheckCallbackListener extends com.quariria.key.security.CheckCallbackListener {
        void onCheckSuccess();

        void onCheckError(int errCode, String currentState);

        @Override
        default void onSuccess() {
            onCheckSuccess();
        }

        @Override
        default void onFailure(int checkCode, String message) {
            onCheckError(checkCode, message);
        }
    }

    interface CheckListener extends CheckCallbackListener {
    }
}
