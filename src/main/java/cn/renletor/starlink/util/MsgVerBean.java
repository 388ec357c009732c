/*
 * Pairs a code with a msgVer value, both Strings kept unchanged. Compared as text, "10" orders
 * before "9".
 */
package cn.renletor.starlink.util;

public class MsgVerBean {
    private String code;
    private String msgVer;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsgVer() {
        return msgVer;
    }

    public void setMsgVer(String msgVer) {
        this.msgVer = msgVer;
    }
}
