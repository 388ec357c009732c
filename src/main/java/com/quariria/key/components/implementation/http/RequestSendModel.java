/*
 * Immutable bundle of everything post needs except the token: the request, its path, the listener
 * and the class the answer is parsed into. vehicleRequest creates one when no token is stored and
 * hands it to AccessTokenBusiness.
 */
package com.quariria.key.components.implementation.http;

import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.request.BaseRequest;

/**
 * A vehicle request waiting for that vehicle's access token.
 */
public class RequestSendModel {
    private final BaseRequest request;
    private final String url;
    private final DisposeDataListener listener;
    /**
     * Response class passed on to Gson; it must be BaseResponse or a subclass.
     */
    private final Class<?> clazz;

    public RequestSendModel(BaseRequest request, String url, DisposeDataListener listener, Class<?> clazz) {
        this.request = request;
        this.url = url;
        this.listener = listener;
        this.clazz = clazz;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public String getUrl() {
        return url;
    }

    public DisposeDataListener getListener() {
        return listener;
    }

    public Class<?> getClazz() {
        return clazz;
    }
}
