package com.quariria.dk.http.request;

/**
 * Base of every plugin request bean. The two flags steer sending and are not part of the JSON body.
 */
public class QuaririaPluginBaseRequest {
    private transient boolean needEncrypt;
    private transient int retryCount = 2;

    public boolean isNeedEncrypt() {
        return needEncrypt;
    }

    public void setNeedEncrypt(boolean needEncrypt) {
        this.needEncrypt = needEncrypt;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
