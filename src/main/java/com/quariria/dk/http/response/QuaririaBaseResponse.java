/*
 * Common reply header of an int code and a message.
 */
package com.quariria.dk.http.response;

public class QuaririaBaseResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    /**
     * Only code 0 counts as success; a reply with no code leaves the int at 0 and so counts as
     * success too.
     */
    public boolean isSuccess() {
    return code == 0;
    }
}
