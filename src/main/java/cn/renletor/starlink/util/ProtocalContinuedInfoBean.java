/*
 * Holds strings for a service time, a code, and paired Basic and More values: a notice type,
 * surplus days, a show flag and a message for each. It only has getters and setters, with no
 * defaults or conversion. Unset fields read as null, and values that look numeric, such as surplus
 * days, stay strings for callers to parse.
 */
package cn.renletor.starlink.util;

public class ProtocalContinuedInfoBean {
    private  String serviceTime;
    private  String noticeTypeBasic;
    private  String noticeTypeMore;
    private  String surplusDaysBasic;
    private  String surplusDaysMore;

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getNoticeTypeBasic() {
        return noticeTypeBasic;
    }

    public void setNoticeTypeBasic(String noticeTypeBasic) {
        this.noticeTypeBasic = noticeTypeBasic;
    }

    public String getNoticeTypeMore() {
        return noticeTypeMore;
    }

    public void setNoticeTypeMore(String noticeTypeMore) {
        this.noticeTypeMore = noticeTypeMore;
    }

    public String getSurplusDaysBasic() {
        return surplusDaysBasic;
    }

    public void setSurplusDaysBasic(String surplusDaysBasic) {
        this.surplusDaysBasic = surplusDaysBasic;
    }

    public String getSurplusDaysMore() {
        return surplusDaysMore;
    }

    public void setSurplusDaysMore(String surplusDaysMore) {
        this.surplusDaysMore = surplusDaysMore;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Fields are declared between and after their accessors. The order of declaration has no
     * effect on behaviour.
     */
    private String code;

    public String getContinuedShowBasic() {
        return continuedShowBasic;
    }

    public void setContinuedShowBasic(String continuedShowBasic) {
        this.continuedShowBasic = continuedShowBasic;
    }

    public String getContinuedMsgBasic() {
        return continuedMsgBasic;
    }

    public void setContinuedMsgBasic(String continuedMsgBasic) {
        this.continuedMsgBasic = continuedMsgBasic;
    }

    public String getContinuedShowMore() {
        return continuedShowMore;
    }

    public void setContinuedShowMore(String continuedShowMore) {
        this.continuedShowMore = continuedShowMore;
    }

    public String getContinuedMsgMore() {
        return continuedMsgMore;
    }

    public void setContinuedMsgMore(String continuedMsgMore) {
        this.continuedMsgMore = continuedMsgMore;
    }

    /**
     * The show flag and message come as a Basic and More pair, like noticeType and surplusDays
     * above.
     */
    private String continuedShowBasic;
    private String continuedMsgBasic;

    private String continuedShowMore;
    private String continuedMsgMore;

}
