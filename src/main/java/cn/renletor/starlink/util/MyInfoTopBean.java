/*
 * Holds CODE and ISEVCAR as Strings. ISEVCAR is text rather than a boolean, so callers test its
 * content and must allow for null.
 */
package cn.renletor.starlink.util;

public class MyInfoTopBean {

    private String CODE;
    private String ISEVCAR;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String value) {
        this.CODE = value;
    }

    public String getISEVCAR() {
        return ISEVCAR;
    }

    public void setISEVCAR(String value) {
        this.ISEVCAR = value;
    }

}
