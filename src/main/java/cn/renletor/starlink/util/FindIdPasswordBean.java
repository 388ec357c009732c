/*
 * Groups six Strings (an image path, phone, owner id, password, code and message), each with a
 * getter and setter that do no validation.
 */
package cn.renletor.starlink.util;

public class FindIdPasswordBean {
    private String IMAGEPATH;
    private String PHONE;
    private String OWNERSID;
    private String PASSWORD;
    private String CODE;
    /**
     * All fields start null, so a getter returns null for any value never set; setters accept null
     * as well.
     */
    private String MESSAGE;

    public String getIMAGEPATH() {
        return IMAGEPATH;
    }

    public void setIMAGEPATH(String vALUE) {
        IMAGEPATH = vALUE;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String vALUE) {
        PHONE = vALUE;
    }

    public String getOWNERSID() {
        return OWNERSID;
    }

    public void setOWNERSID(String vALUE) {
        OWNERSID = vALUE;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String vALUE) {
        PASSWORD = vALUE;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String vALUE) {
        CODE = vALUE;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String vALUE) {
        MESSAGE = vALUE;
    }
}
