/*
 * Wraps a single key id for a version query and renders it as one-field JSON-shaped text.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.log.LogUtils;

public class GetVersionRequest extends BaseRequest {

    private String keyInfoId;

    public String getKeyInfoId() {
        return keyInfoId;
    }

    public void setKeyInfoId(String keyInfoId) {
        this.keyInfoId = keyInfoId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"keyInfoId\":\"")
          .append(keyInfoId)
          .append('\"');
        sb.append('}');
        // Logs the full text on every call under the tag "GetServerVersionRequest", which differs
        // from the class name.
        LogUtils.d("GetServerVersionRequest", sb.toString());
        return sb.toString();
    }
}
