/*
 * Holds a code, an info id and an unread count. The count is text, so parse it before comparing or
 * adding.
 */
package cn.renletor.starlink.util;

public class RedCarServiceBean {
    private String code;
    private String infoId;
    private String unReadCount;

    public void setCode(String code) { this.code = code; }
    public void setInfoId(String infoId) { this.infoId = infoId; }
    public String getUnReadCount() { return unReadCount; }
    public void setUnReadCount(String unReadCount) { this.unReadCount = unReadCount; }
}
