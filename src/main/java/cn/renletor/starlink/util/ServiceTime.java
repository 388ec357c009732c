/*
 * Mutable holder for a status code, a GBK_TYPE value and two contract records, basic and full,
 * each with a flag, a start date and an expiry date. Every value, dates and flags included, stays
 * a raw String with no parsing or checking, and each field is null until set. The fields are
 * public as well as having get/set pairs, so code can read and write them either way.
 */
package cn.renletor.starlink.util;

public class ServiceTime {
    /**
     * Public field: a direct write bypasses the setter, so any logic later added to a setter would
     * not apply to such writes.
     */
    public String CODE;// 状态码
    public String GBK_TYPE;
    public String BASIC_CONTRACT_FLG;
    /**
     * Dates are kept as text; comparing them as strings orders them correctly only if their format
     * sorts lexically.
     */
    public String BASIC_CONTRACT_STARTDATE;
    public String BASIC_CONTRACT_EXPDATE;
    /**
     * Flag kept as raw text; no allowed values are checked here.
     */
    public String FULL_CONTRACT_FLG;
    public String FULL_CONTRACT_STARTDATE;
    public String FULL_CONTRACT_EXPDATE;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getGBK_TYPE() {
        return GBK_TYPE;
    }

    public void setGBK_TYPE(String GBK_TYPE) {
        this.GBK_TYPE = GBK_TYPE;
    }

    public String getBASIC_CONTRACT_FLG() {
        return BASIC_CONTRACT_FLG;
    }

    public void setBASIC_CONTRACT_FLG(String BASIC_CONTRACT_FLG) {
        this.BASIC_CONTRACT_FLG = BASIC_CONTRACT_FLG;
    }

    public String getBASIC_CONTRACT_STARTDATE() {
        return BASIC_CONTRACT_STARTDATE;
    }

    public void setBASIC_CONTRACT_STARTDATE(String BASIC_CONTRACT_STARTDATE) {
        this.BASIC_CONTRACT_STARTDATE = BASIC_CONTRACT_STARTDATE;
    }

    public String getBASIC_CONTRACT_EXPDATE() {
        return BASIC_CONTRACT_EXPDATE;
    }

    public void setBASIC_CONTRACT_EXPDATE(String BASIC_CONTRACT_EXPDATE) {
        this.BASIC_CONTRACT_EXPDATE = BASIC_CONTRACT_EXPDATE;
    }

    public String getFULL_CONTRACT_FLG() {
        return FULL_CONTRACT_FLG;
    }

    public void setFULL_CONTRACT_FLG(String FULL_CONTRACT_FLG) {
        this.FULL_CONTRACT_FLG = FULL_CONTRACT_FLG;
    }

    public String getFULL_CONTRACT_STARTDATE() {
        return FULL_CONTRACT_STARTDATE;
    }

    public void setFULL_CONTRACT_STARTDATE(String FULL_CONTRACT_STARTDATE) {
        this.FULL_CONTRACT_STARTDATE = FULL_CONTRACT_STARTDATE;
    }

    public String getFULL_CONTRACT_EXPDATE() {
        return FULL_CONTRACT_EXPDATE;
    }

    public void setFULL_CONTRACT_EXPDATE(String FULL_CONTRACT_EXPDATE) {
        this.FULL_CONTRACT_EXPDATE = FULL_CONTRACT_EXPDATE;
    }
}
