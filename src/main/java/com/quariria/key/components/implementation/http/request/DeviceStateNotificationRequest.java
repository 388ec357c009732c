/*
 * Carries a notification about one or more keys: a list of key ids, an operation type, a message
 * and an integer code, set through plain accessors and rendered by toString as a JSON-shaped
 * string that is also logged.
 */
package com.quariria.key.components.implementation.http.request;

import com.google.gson.Gson;
import com.quariria.key.components.implementation.log.LogUtils;

import java.util.List;

public class DeviceStateNotificationRequest extends BaseRequest {

    /**
     * Serialised with Gson, so a null list becomes the bare text null and an empty list becomes
     * [], both unquoted.
     */
    private List<String> keyInfoIds;
    private String operationType;
    private String msg;
    /**
     * Written unquoted and defaults to 0 when never set.
     */
    private int code;

    public List<String> getKeyInfoIds() {
        return keyInfoIds;
    }

    public void setKeyInfoIds(List<String> keyInfoIds) {
        this.keyInfoIds = keyInfoIds;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"keyInfoIds\":")
          .append(new Gson().toJson(this.keyInfoIds));
        sb.append(",\"operationType\":\"")
          .append(operationType)
          .append('\"');
        sb.append(",\"msg\":\"")
          .append(msg)
          .append('\"');
        sb.append(",\"code\":")
          .append(code);
        sb.append('}');
        // Logs the full built text under the tag "Request" on every call, so any caller of
        // toString produces a debug entry.
        LogUtils.d("Request", sb.toString());
        return sb.toString();
    }
}
