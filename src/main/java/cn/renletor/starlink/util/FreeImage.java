/*
 * Holds an image's code, URL and size as Strings; FreeInformation pairs it with a FreeInfo.
 */
package cn.renletor.starlink.util;

public class FreeImage {
    private String CODE;
    private String IMAGE_URL;
    /**
     * Width and height are text, not numbers, so callers must parse them before any size
     * arithmetic.
     */
    private String IMAGE_WIDTH;
    private String IMAGE_HEIGHT;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String vALUE) {
        CODE = vALUE;
    }

    public String getIMAGE_URL() {
        return IMAGE_URL;
    }

    public void setIMAGE_URL(String vALUE) {
        IMAGE_URL = vALUE;
    }

    public String getIMAGE_WIDTH() {
        return IMAGE_WIDTH;
    }

    public void setIMAGE_WIDTH(String vALUE) {
        IMAGE_WIDTH = vALUE;
    }

    public String getIMAGE_HEIGHT() {
        return IMAGE_HEIGHT;
    }

    public void setIMAGE_HEIGHT(String vALUE) {
        IMAGE_HEIGHT = vALUE;
    }
}
