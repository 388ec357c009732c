/*
 * Holds one card entry's nine String values, from CARD_INFO_NO and CARD_NAME through USE_FLAG,
 * WORKCODE, WORKTYPE, ACTNO and ACTCONTENT to STARTDATE and ENDDATE. Each value has a getter and
 * setter that pass it through unchanged.
 */
package cn.renletor.starlink.util;

public class MyCardStockBeanList {

    private String CARD_INFO_NO;
    private String CARD_NAME;
    private String USE_FLAG;
    private String WORKCODE;
    private String ACTCONTENT;
    private String ACTNO;
    /**
     * STARTDATE and ENDDATE are plain text with no parsing or range check, so nothing stops an
     * ENDDATE earlier than STARTDATE. Comparing them as strings orders them correctly only when
     * both share one fixed-width format with the largest unit first.
     */
    private String ENDDATE;
    private String WORKTYPE;
    private String STARTDATE;

    public String getSTARTDATE() {
        return STARTDATE;
    }

    public void setSTARTDATE(String value) {
        this.STARTDATE = value;
    }

    public String getWORKTYPE() {
        return WORKTYPE;
    }

    public void setWORKTYPE(String value) {
        this.WORKTYPE = value;
    }

    public String getENDDATE() {
        return ENDDATE;
    }

    public void setENDDATE(String value) {
        this.ENDDATE = value;
    }

    public String getACTNO() {
        return ACTNO;
    }

    public void setACTNO(String value) {
        this.ACTNO = value;
    }

    public String getACTCONTENT() {
        return ACTCONTENT;
    }

    public void setACTCONTENT(String value) {
        this.ACTCONTENT = value;
    }

    public String getWORKCODE() {
        return WORKCODE;
    }

    public void setWORKCODE(String value) {
        this.WORKCODE = value;
    }

    public String getCARD_INFO_NO() {
        return CARD_INFO_NO;
    }

    public void setCARD_INFO_NO(String value) {
        this.CARD_INFO_NO = value;
    }

    public String getCARD_NAME() {
        return CARD_NAME;
    }

    public void setCARD_NAME(String value) {
        this.CARD_NAME = value;
    }

    public String getUSE_FLAG() {
        return USE_FLAG;
    }

    public void setUSE_FLAG(String value) {
        this.USE_FLAG = value;
    }


}
