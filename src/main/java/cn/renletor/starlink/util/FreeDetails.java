/*
 * Holds two Strings, a mileage name and a picture URL, as one entry of the list that FreeInfo
 * carries.
 */
package cn.renletor.starlink.util;

public class FreeDetails {
    private String MTN_MILEAGE_NAME;
    private String MTN_PIC_URL;

    public String getMTN_MILEAGE_NAME() {
        return MTN_MILEAGE_NAME;
    }

    public void setMTN_MILEAGE_NAME(String vALUE) {
        MTN_MILEAGE_NAME = vALUE;
    }

    public String getMTN_PIC_URL() {
        return MTN_PIC_URL;
    }

    public void setMTN_PIC_URL(String vALUE) {
        MTN_PIC_URL = vALUE;
    }
}
