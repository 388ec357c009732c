/*
 * Holds one maintenance-history record as eleven String fields. Each field is read and written
 * through a getter and setter that neither check nor convert the value. Nothing is computed or
 * shared between instances, so calls may come in any order, and a field read before its setter has
 * run returns null.
 */
package cn.renletor.starlink.util;

public class MaintenanceHistoryDetail {

    private String APPRAISAL_FLAG;
    private String CODE;
    private String CAR_NAME;
    private String SERVICE_FLG;
    private String REGIST_DATE;
    /**
     * MILEAGE is kept as text rather than as a number. A caller that needs arithmetic must parse
     * it and handle null or non-numeric text, for instance turning "12000" into 12000 itself.
     */
    private String MILEAGE;
    private String DEALER_NAME;
    private String SERVICE_STAFF_NAME;
    private String SERVICE_INCUST_NAME;
    private String INSPECT_NAME;
    /**
     * The accessor pair repeats this field name exactly, spelling included, as getDEALAR_ADVISE
     * and setDEALAR_ADVISE.
     */
    private String DEALAR_ADVISE;

    public String getAPPRAISAL_FLAG() {
        return APPRAISAL_FLAG;
    }

    public void setAPPRAISAL_FLAG(String value) {
        this.APPRAISAL_FLAG = value;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String value) {
        this.CODE = value;
    }

    public String getCAR_NAME() {
        return CAR_NAME;
    }

    public void setCAR_NAME(String value) {
        this.CAR_NAME = value;
    }

    public String getSERVICE_FLG() {
        return SERVICE_FLG;
    }

    public void setSERVICE_FLG(String value) {
        this.SERVICE_FLG = value;
    }

    public String getREGIST_DATE() {
        return REGIST_DATE;
    }

    public void setREGIST_DATE(String value) {
        this.REGIST_DATE = value;
    }

    public String getMILEAGE() {
        return MILEAGE;
    }

    public void setMILEAGE(String value) {
        this.MILEAGE = value;
    }

    public String getDEALER_NAME() {
        return DEALER_NAME;
    }

    public void setDEALER_NAME(String value) {
        this.DEALER_NAME = value;
    }

    public String getSERVICE_STAFF_NAME() {
        return SERVICE_STAFF_NAME;
    }

    public void setSERVICE_STAFF_NAME(String value) {
        this.SERVICE_STAFF_NAME = value;
    }

    public String getSERVICE_INCUST_NAME() {
        return SERVICE_INCUST_NAME;
    }

    public void setSERVICE_INCUST_NAME(String value) {
        this.SERVICE_INCUST_NAME = value;
    }

    public String getINSPECT_NAME() {
        return INSPECT_NAME;
    }

    public void setINSPECT_NAME(String value) {
        this.INSPECT_NAME = value;
    }

    public String getDEALAR_ADVISE() {
        return DEALAR_ADVISE;
    }

    public void setDEALAR_ADVISE(String value) {
        this.DEALAR_ADVISE = value;
    }

}
