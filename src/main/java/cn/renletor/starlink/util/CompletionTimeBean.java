/*
 * Stores one inspection item's code, name and default length as strings under upper-case names.
 * The getters and setters repeat those names exactly, so code that maps by name must match that
 * case.
 */
package cn.renletor.starlink.util;

import java.io.Serializable;

/** One inspection item with its default length (estimated completion time). */
public class CompletionTimeBean implements Serializable {
    private String INSPECTCODE;
    private String INSPECTNAME;
    private String DEFAULTLENGTH;

    public String getINSPECTCODE() { return INSPECTCODE; }

    public void setINSPECTCODE(String INSPECTCODE) { this.INSPECTCODE = INSPECTCODE; }

    public String getINSPECTNAME() { return INSPECTNAME; }

    public void setINSPECTNAME(String INSPECTNAME) { this.INSPECTNAME = INSPECTNAME; }

    public String getDEFAULTLENGTH() { return DEFAULTLENGTH; }

    public void setDEFAULTLENGTH(String DEFAULTLENGTH) { this.DEFAULTLENGTH = DEFAULTLENGTH; }
}
