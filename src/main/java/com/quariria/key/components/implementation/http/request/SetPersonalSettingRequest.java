/*
 * Sends a key id together with a personal-setting string, rendered by toString as two-field
 * JSON-shaped text and logged.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.log.LogUtils;

public class SetPersonalSettingRequest extends BaseRequest {

    private String keyInfoId;
    private String personalSetting;

    public String getKeyInfoId() {
        return keyInfoId;
    }

    public void setKeyInfoId(String keyInfoId) {
        this.keyInfoId = keyInfoId;
    }

    public String getPersonalSetting() {
        return personalSetting;
    }

    public void setPersonalSetting(String personalSetting) {
        this.personalSetting = personalSetting;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"keyInfoId\":\"")
                .append(keyInfoId)
                .append('\"');
        // personalSetting is placed between quotes as given, without being parsed or re-encoded.
        sb.append(",\"personalSetting\":\"")
                .append(personalSetting)
                .append('\"');
        sb.append('}');
        // Each call logs a fixed prefix plus the built text under the tag "Request"; the returned
        // value has no prefix.
        LogUtils.d("Request", "个性化设置的参数：" + sb.toString());
        return sb.toString();
    }
}
