/*
 * Holds summary Strings for a car plus a list of FreeDetails entries, and is paired with a
 * FreeImage inside FreeInformation.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class FreeInfo {
    private String CODE;
    /**
     * COUNT is a String, and nothing here ties it to the size of freeDetailsList.
     */
    private String COUNT;
    private String CAR_NAME;
    private String DPCCARTYP;
    private List<FreeDetails> freeDetailsList;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String vALUE) {
        CODE = vALUE;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String vALUE) {
        COUNT = vALUE;
    }

    public String getCAR_NAME() {
        return CAR_NAME;
    }

    public void setCAR_NAME(String vALUE) {
        CAR_NAME = vALUE;
    }

    public String getDPCCARTYP() {
        return DPCCARTYP;
    }

    public void setDPCCARTYP(String value) {
        DPCCARTYP = value;
    }

    public List<FreeDetails> getFreeDetailsList() {
        return freeDetailsList;
    }

    public void setFreeDetailsList(List<FreeDetails> freeDetailsList) {
        // The list reference is stored as passed, so later changes made through the caller's list
        // show up in this bean.
        this.freeDetailsList = freeDetailsList;
    }
}
