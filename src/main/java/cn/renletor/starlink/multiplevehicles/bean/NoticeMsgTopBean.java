/*
 * Pairs a reply code with a list of NoticeMsgBean; the list is kept and returned as the same
 * object, and null stays null.
 */
package cn.renletor.starlink.multiplevehicles.bean;

import java.util.List;

public class NoticeMsgTopBean {
    private String code;
    private List<NoticeMsgBean> msgBeans;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public List<NoticeMsgBean> getMsgBeans() { return msgBeans; }
    public void setMsgBeans(List<NoticeMsgBean> msgBeans) { this.msgBeans = msgBeans; }
}
