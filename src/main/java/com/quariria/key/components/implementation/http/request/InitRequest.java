/*
 * Carries the app identifier for initialisation; it is set only by the constructor, since no
 * setter exists, and toString renders it as one-field JSON-shaped text without logging.
 */
package com.quariria.key.components.implementation.http.request;

public class InitRequest extends BaseRequest {

    private String appIdentifier;

    public InitRequest(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"appIdentifier\":\"")
                .append(appIdentifier)
                .append('\"');
        sb.append('}');
        return sb.toString();
    }
}
