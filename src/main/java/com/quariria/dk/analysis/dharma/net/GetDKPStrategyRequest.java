/*
 * A request whose only own field, appId, is set once by the constructor.
 */
package com.quariria.dk.analysis.dharma.net;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;

public class GetDKPStrategyRequest extends QuaririaPluginBaseRequest {
    private String appId;

    public GetDKPStrategyRequest(String appId) {
        this.appId = appId;
    }
}
