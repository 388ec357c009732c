/*
 * Wraps a single key id for the query that lists keys to delete, rendered by toString as one-field
 * JSON-shaped text.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.log.LogUtils;

public class GetNeedToDelKeysRequest extends BaseRequest {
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
        // Each call logs a fixed prefix followed by the built text under the tag "Request"; the
        // returned string has no prefix.
        LogUtils.d("Request", "获取要删除的钥匙的参数：" + sb.toString());
        return sb.toString();
    }
}
