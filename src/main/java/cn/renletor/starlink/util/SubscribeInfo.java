/*
 * Holds the strings of one subscription record, each read and written through a plain getter and
 * setter pair with no checks, so any value, including null, is stored as given. It is Serializable
 * with a fixed serialVersionUID, and every field is a String, so the whole object can be written
 * to and read back from a Java object stream. Fields other than InspectCode and Defaultlength
 * start as null.
 */
package cn.renletor.starlink.util;

import java.io.Serializable;

public class SubscribeInfo implements Serializable {
    /**
     * Fixed stream version id; changing it makes instances serialized before the change fail to
     * read back with InvalidClassException.
     */
    private static final long serialVersionUID = 10001L;

    private String TOPPICTURE;

    private String CAR_NUMBER;
    private String CODE;
    private String BRANCH_NAME;
    private String ADDRESS;
    private String DEALER_CODE;
    private String BRANCH_CODE;
    private String SERVICE_FLG;
    private String telNum;
    private String service_msg;
    private String registDate;
    private String remarkInfo;
    /**
     * InspectCode and Defaultlength start as empty strings rather than null, so their getters
     * return a non-null value until a caller sets null explicitly.
     */
    private String InspectCode="";
    private String Defaultlength="";
    private String  InspectName;
    private String  incomingState;
    private String  isWait;
    private String  isWash;
    private String  isDinnder;

    public String getTOPPICTURE() {
        return TOPPICTURE;
    }

    public void setTOPPICTURE(String TOPPICTURE) {
        this.TOPPICTURE = TOPPICTURE;
    }

    /**
     * The is-prefixed flags isDinnder, isWash and isWait are Strings, not booleans, and are
     * returned exactly as set, with no default.
     */
    public String getIsDinnder() {
        return isDinnder;
    }

    public void setIsDinnder(String isDinnder) {
        this.isDinnder = isDinnder;
    }

    public String getIsWash() {
        return isWash;
    }

    public void setIsWash(String isWash) {
        this.isWash = isWash;
    }

    public String getIsWait() {
        return isWait;
    }

    public void setIsWait(String isWait) {
        this.isWait = isWait;
    }

    public String getInspectName() {
        return InspectName;
    }

    /**
     * Assigns without this because the parameter name differs from the field only in the case of
     * its first letter.
     */
    public void setInspectName(String inspectName) {
        InspectName = inspectName;
    }

    public String getIncomingState() {
        return incomingState;
    }

    public void setIncomingState(String incomingState) {
        this.incomingState = incomingState;
    }

    public String getService_msg() {
        return service_msg;
    }

    public void setService_msg(String service_msg) {
        this.service_msg = service_msg;
    }

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public String getRegistDate() {
        return registDate;
    }

    public void setRegistDate(String registDate) {
        this.registDate = registDate;
    }

    public String getRemarkInfo() {
        return remarkInfo;
    }

    public void setRemarkInfo(String remarkInfo) {
        this.remarkInfo = remarkInfo;
    }

    public String getInspectCode() {
        return InspectCode;
    }

    public void setInspectCode(String inspectCode) {
        InspectCode = inspectCode;
    }

    public String getDefaultlength() {
        return Defaultlength;
    }

    public void setDefaultlength(String defaultlength) {
        Defaultlength = defaultlength;
    }

    public String getCAR_NUMBER() {
        return CAR_NUMBER;
    }

    public void setCAR_NUMBER(String CAR_NUMBER) {
        this.CAR_NUMBER = CAR_NUMBER;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getBRANCH_NAME() {
        return BRANCH_NAME;
    }

    public void setBRANCH_NAME(String BRANCH_NAME) {
        this.BRANCH_NAME = BRANCH_NAME;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getDEALER_CODE() {
        return DEALER_CODE;
    }

    public void setDEALER_CODE(String DEALER_CODE) {
        this.DEALER_CODE = DEALER_CODE;
    }

    public String getBRANCH_CODE() {
        return BRANCH_CODE;
    }

    public void setBRANCH_CODE(String BRANCH_CODE) {
        this.BRANCH_CODE = BRANCH_CODE;
    }

    public String getSERVICE_FLG() {
        return SERVICE_FLG;
    }

    public void setSERVICE_FLG(String SERVICE_FLG) {
        this.SERVICE_FLG = SERVICE_FLG;
    }

    /**
     * Static accessor for the serialization constant; it belongs to the class, is not instance
     * state and is not written into the stream.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
