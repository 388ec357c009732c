/*
 * Holds a CODE string plus thirteen counters, all stored as String rather than numbers. Each field
 * has its own unchecked getter and setter, and no method here relates one field to another.
 */
package cn.renletor.starlink.util;

public class RedPushNum {
    /**
     * CODE is independent of the counters; nothing in this class derives it from them or checks it
     * against them.
     */
    private String CODE;
    /**
     * Every *_COUNT field starts as null, not "0". Code that adds or compares them must therefore
     * treat null as absent and parse the text itself, for example turning a stored "3" into 3 with
     * Integer.parseInt.
     */
    private String MKT_COUNT;
    private String SER_COUNT;
    private String TRA_COUNT;
    private String LIM_COUNT;
    private String TRF_COUNT;
    private String OPS_COUNT;
    /**
     * TOL_COUNT is stored, not computed: calling setMKT_COUNT("2") leaves TOL_COUNT at whatever
     * was last set, so any total must be set explicitly.
     */
    private String TOL_COUNT;
    private String FAULTWAR_COUNT;
    private String MONUPD_COUNT;
    private String BYTX_COUNT;
    private String BYJC_COUNT;
    private String MYDCWJ_COUNT;
    /**
     * MYTOL_COUNT is likewise stored on its own, with no link to MYDCWJ_COUNT or any other
     * counter.
     */
    private String MYTOL_COUNT;

    public String getMYTOL_COUNT() {
        return MYTOL_COUNT;
    }

    public void setMYTOL_COUNT(String MYTOL_COUNT) {
        this.MYTOL_COUNT = MYTOL_COUNT;
    }

    public String getMYDCWJ_COUNT() {
        return MYDCWJ_COUNT;
    }

    public void setMYDCWJ_COUNT(String MYDCWJ_COUNT) {
        this.MYDCWJ_COUNT = MYDCWJ_COUNT;
    }

    public String getBYTX_COUNT() {
        return BYTX_COUNT;
    }

    public void setBYTX_COUNT(String BYTX_COUNT) {
        this.BYTX_COUNT = BYTX_COUNT;
    }

    public String getBYJC_COUNT() {
        return BYJC_COUNT;
    }

    public void setBYJC_COUNT(String BYJC_COUNT) {
        this.BYJC_COUNT = BYJC_COUNT;
    }

    /**
     * Passes the stored text through unchanged, so an empty string or a non-numeric value reaches
     * the caller as is.
     */
    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getMKT_COUNT() {
        return MKT_COUNT;
    }

    public void setMKT_COUNT(String MKT_COUNT) {
        this.MKT_COUNT = MKT_COUNT;
    }

    public String getSER_COUNT() {
        return SER_COUNT;
    }

    public void setSER_COUNT(String SER_COUNT) {
        this.SER_COUNT = SER_COUNT;
    }

    public String getTRA_COUNT() {
        return TRA_COUNT;
    }

    public void setTRA_COUNT(String TRA_COUNT) {
        this.TRA_COUNT = TRA_COUNT;
    }

    public String getLIM_COUNT() {
        return LIM_COUNT;
    }

    public void setLIM_COUNT(String LIM_COUNT) {
        this.LIM_COUNT = LIM_COUNT;
    }

    public String getTRF_COUNT() {
        return TRF_COUNT;
    }

    public void setTRF_COUNT(String TRF_COUNT) {
        this.TRF_COUNT = TRF_COUNT;
    }

    public String getOPS_COUNT() {
        return OPS_COUNT;
    }

    public void setOPS_COUNT(String OPS_COUNT) {
        this.OPS_COUNT = OPS_COUNT;
    }

    public String getTOL_COUNT() {
        return TOL_COUNT;
    }

    public void setTOL_COUNT(String TOL_COUNT) {
        this.TOL_COUNT = TOL_COUNT;
    }

    public String getFAULTWAR_COUNT() {
        return FAULTWAR_COUNT;
    }

    public void setFAULTWAR_COUNT(String FAULTWAR_COUNT) {
        this.FAULTWAR_COUNT = FAULTWAR_COUNT;
    }

    public String getMONUPD_COUNT() {
        return MONUPD_COUNT;
    }

    public void setMONUPD_COUNT(String MONUPD_COUNT) {
        this.MONUPD_COUNT = MONUPD_COUNT;
    }
}
