/*
 * Carries one maintenance-list entry as sixteen String fields plus an ArrayList of SparePartsBean
 * objects. Each field has a getter and setter that only store or return it. No method reads
 * another field, so the setters may run in any order, and unset fields read as null.
 */
package cn.renletor.starlink.util;

import java.util.ArrayList;

public class MaintenanceList {

    private String ORIGINAL_ID;
    private String MILEAGE_SEQ;
    private String JOB_NO;
    private String DEALER_NAME;
    private String REGIST_DATE;
    private String HISTORYTYPE;
    private String CAR_NAME;
    /**
     * The list is held by reference. setPartsBeans stores the caller's ArrayList itself, and
     * getPartsBeans hands back that same object, so adding or removing parts through either
     * reference changes what this entry holds. It stays null until it is set.
     */
    private ArrayList<SparePartsBean> partsBeans;
    /**
     * This flag is a String rather than a boolean, so callers compare its text and must allow for
     * null.
     */
    private String ISSAMEUSER;             // 是否同一用户
    private String INSPECTCODE;            // 检索项参照
    private String SERVICE_IN_CUSTNAME;    // 客户接待
    private String SERVICE_STAFFNAME;      // 竣工检查
    private String DEALERADVICE;           // 店员建议
    /**
     * SCORE is text. A caller needing a numeric score must parse it and cope with null or
     * non-numeric values, because nothing here converts it.
     */
    private String SCORE;                  // 评分
    private String REMARKS;                // 评论
    private String APPRAISAL_FLAG;

    public String getHISTORYTYPE() {
        return HISTORYTYPE;
    }

    public void setHISTORYTYPE(String value) {
        this.HISTORYTYPE = value;
    }

    public String getCAR_NAME() {
        return CAR_NAME;
    }

    public void setCAR_NAME(String value) {
        this.CAR_NAME = value;
    }

    public ArrayList<SparePartsBean> getPartsBeans() {
        return partsBeans;
    }

    public void setPartsBeans(ArrayList<SparePartsBean> partsBeans) {
        this.partsBeans = partsBeans;
    }

    public String getISSAMEUSER() {
        return ISSAMEUSER;
    }

    public void setISSAMEUSER(String value) {
        this.ISSAMEUSER = value;
    }

    public String getINSPECTCODE() {
        return INSPECTCODE;
    }

    public void setINSPECTCODE(String value) {
        this.INSPECTCODE = value;
    }

    public String getSERVICE_IN_CUSTNAME() {
        return SERVICE_IN_CUSTNAME;
    }

    public void setSERVICE_IN_CUSTNAME(String value) {
        this.SERVICE_IN_CUSTNAME = value;
    }

    public String getSERVICE_STAFFNAME() {
        return SERVICE_STAFFNAME;
    }

    public void setSERVICE_STAFFNAME(String value) {
        this.SERVICE_STAFFNAME = value;
    }

    public String getDEALERADVICE() {
        return DEALERADVICE;
    }

    public void setDEALERADVICE(String value) {
        this.DEALERADVICE = value;
    }

    public String getSCORE() {
        return SCORE;
    }

    public void setSCORE(String value) {
        this.SCORE = value;
    }

    public String getREMARKS() {
        return REMARKS;
    }

    public void setREMARKS(String value) {
        this.REMARKS = value;
    }

    public String getAPPRAISAL_FLAG() {
        return APPRAISAL_FLAG;
    }

    public void setAPPRAISAL_FLAG(String value) {
        this.APPRAISAL_FLAG = value;
    }

    public String getREGIST_DATE() {
        return REGIST_DATE;
    }

    public void setREGIST_DATE(String value) {
        this.REGIST_DATE = value;
    }

    public String getDEALER_NAME() {
        return DEALER_NAME;
    }

    public void setDEALER_NAME(String value) {
        this.DEALER_NAME = value;
    }

    public String getINSPECT_NAME() {
        return INSPECT_NAME;
    }

    public void setINSPECT_NAME(String value) {
        this.INSPECT_NAME = value;
    }

    /**
     * This field is declared after its accessors. Java lets a field appear anywhere in the class
     * body, so the placement does not affect the getter and setter above.
     */
    private String INSPECT_NAME;

    public String getORIGINAL_ID() {
        return ORIGINAL_ID;
    }

    public void setORIGINAL_ID(String value) {
        this.ORIGINAL_ID = value;
    }

    public String getMILEAGE_SEQ() {
        return MILEAGE_SEQ;
    }

    public void setMILEAGE_SEQ(String value) {
        this.MILEAGE_SEQ = value;
    }

    public String getJOB_NO() {
        return JOB_NO;
    }

    public void setJOB_NO(String value) {
        this.JOB_NO = value;
    }
}
