/*
 * Four plain fields with getters and setters; nothing is checked or copied, so a field never set
 * stays null.
 */
package com.quariria.dk.http.request;

import com.quariria.dk.http.callback.QuaririaDisposeDataListener;

/**
 * A request waiting for an access token: what to send, where, and who hears the answer.
 */
public class QuaririaPluginRequestSendModel<T> {
    /**
     * Class object typed by T, which ties the model to one reply type.
     */
    private Class<T> clazz;
    /**
     * Raw listener type, so the compiler does not check that its result type matches clazz.
     */
    private QuaririaDisposeDataListener listener;
    /**
     * Held by its base type, so any plugin request bean fits here.
     */
    private QuaririaPluginBaseRequest request;
    private String url;

    public Class<T> getClazz() {
        return clazz;
    }

    public void setClazz(Class<T> clazz) {
        this.clazz = clazz;
    }

    public QuaririaDisposeDataListener getListener() {
        return listener;
    }

    public void setListener(QuaririaDisposeDataListener listener) {
        this.listener = listener;
    }

    public QuaririaPluginBaseRequest getRequest() {
        return request;
    }

    public void setRequest(QuaririaPluginBaseRequest request) {
        this.request = request;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
