/*
 * Holds two text values, CODE and TAXPAYER_NUM, each written only through its own setter.
 */
package cn.renletor.starlink.util;

public class IdentifyBean {
    private String CODE;
    private String TAXPAYER_NUM;

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setTAXPAYER_NUM(String TAXPAYER_NUM) {
        this.TAXPAYER_NUM = TAXPAYER_NUM;
    }
}
