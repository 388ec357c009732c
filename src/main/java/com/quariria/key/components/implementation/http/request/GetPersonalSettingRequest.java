/*
 * Wraps a single key id for reading personal-setting data, and toString renders it as one-field
 * JSON-shaped text.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.log.LogUtils;

public class GetPersonalSettingRequest extends BaseRequest {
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
        // Each call logs a fixed prefix plus the built text under the tag "Request"; the returned
        // string has no prefix.
        LogUtils.d("Request", "获取个性化数据的参数：" + sb.toString());
        return sb.toString();
    }
}
