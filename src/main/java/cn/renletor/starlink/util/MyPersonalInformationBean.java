/*
 * Holds ten profile Strings: phone, name, sex, birthday, head picture, enterprise name, tax
 * number, certificate and effective dates, and a code. Nothing is validated, formatted or derived,
 * so each getter returns exactly what its setter last received, or null if the setter has not run.
 */
package cn.renletor.starlink.util;

public class MyPersonalInformationBean {

    private String USER_PHONE;
    /**
     * BRITHDAY, CERTIFACATE_DATE and EFFECTIVE_DATE are kept as text, so callers parse them. Their
     * accessors keep these spellings, as in getBRITHDAY and getCERTIFACATE_DATE.
     */
    private String BRITHDAY;
    private String SEX;
    private String USER_NAME;
    private String CERTIFACATE_DATE;
    private String CODE;
    private String EFFECTIVE_DATE;
    private String HEAD_PIC;
    private String ENTERPRISE_NAME;
    private String TAX_NO;

    public String getCERTIFACATE_DATE() {
        return CERTIFACATE_DATE;
    }

    public void setCERTIFACATE_DATE(String value) {
        this.CERTIFACATE_DATE = value;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String value) {
        this.CODE = value;
    }

    public String getUSER_PHONE() {
        return USER_PHONE;
    }

    public void setUSER_PHONE(String value) {
        this.USER_PHONE = value;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String value) {
        this.USER_NAME = value;
    }

    public String getSEX() {
        return SEX;
    }

    public void setSEX(String value) {
        this.SEX = value;
    }

    public String getBRITHDAY() {
        return BRITHDAY;
    }

    public void setBRITHDAY(String value) {
        this.BRITHDAY = value;
    }

    public String getEFFECTIVE_DATE() {
        return EFFECTIVE_DATE;
    }

    public void setEFFECTIVE_DATE(String value) {
        this.EFFECTIVE_DATE = value;
    }

    public String getHEAD_PIC() {
        return HEAD_PIC;
    }

    public void setHEAD_PIC(String value) {
        this.HEAD_PIC = value;
    }

    public String getENTERPRISE_NAME() {
        return ENTERPRISE_NAME;
    }

    public void setENTERPRISE_NAME(String value) {
        this.ENTERPRISE_NAME = value;
    }

    public String getTAX_NO() {
        return TAX_NO;
    }

    public void setTAX_NO(String value) {
        this.TAX_NO = value;
    }

}
