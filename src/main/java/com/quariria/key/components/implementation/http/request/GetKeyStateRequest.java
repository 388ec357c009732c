/*
 * Wraps a single key id for a key-state query; toString renders it as one-field JSON-shaped text
 * and logs that text under the tag "Request" on each call.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.log.LogUtils;

public class GetKeyStateRequest extends BaseRequest {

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
        LogUtils.d("Request", sb.toString());
        return sb.toString();
    }
}
