/*
 * Pairs a reply code with a list of NoticeTypeBean, stored by reference with no copy and no empty
 * default.
 */
package cn.renletor.starlink.multiplevehicles.bean;

import java.util.List;

public class NoticeTopBean {
    private String code;
    private List<NoticeTypeBean> typeBeans;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public List<NoticeTypeBean> getTypeBeans() { return typeBeans; }
    public void setTypeBeans(List<NoticeTypeBean> typeBeans) { this.typeBeans = typeBeans; }
}
