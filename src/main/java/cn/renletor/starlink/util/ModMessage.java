/*
 * Wraps CODE, COUNT, ISSUEDATE_NO and a list of ModMessageDetail entries behind plain accessors.
 * COUNT is text and is not tied to the list, because nothing here keeps it equal to
 * mDetails.size(), so the two can disagree.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class ModMessage {
    private String CODE;
    private String COUNT;
    private String ISSUEDATE_NO; // 刷新标志
    private List<ModMessageDetail> mDetails;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String value) {
        this.CODE = value;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String value) {
        this.COUNT = value;
    }

    public String getISSUEDATE_NO() {
        return ISSUEDATE_NO;
    }

    public void setISSUEDATE_NO(String value) {
        this.ISSUEDATE_NO = value;
    }

    public List<ModMessageDetail> getmDetails() {
        return mDetails;
    }

    public void setmDetails(List<ModMessageDetail> mDetails) {
        this.mDetails = mDetails;
    }
}
