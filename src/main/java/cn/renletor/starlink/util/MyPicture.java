/*
 * Holds CODE, IMAGE_URL, IMAGE_WIDTH and IMAGE_HEIGHT, all as text. A caller computing an aspect
 * ratio must parse both sizes first, so "640" and "480" give 640/480, about 1.33. That caller must
 * also guard against a null or zero height.
 */
package cn.renletor.starlink.util;

public class MyPicture {

    private String CODE;
    private String IMAGE_URL;
    private String IMAGE_WIDTH;
    private String IMAGE_HEIGHT;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String value) {
        this.CODE = value;
    }

    public String getIMAGE_URL() {
        return IMAGE_URL;
    }

    public void setIMAGE_URL(String value) {
        this.IMAGE_URL = value;
    }

    public String getIMAGE_WIDTH() {
        return IMAGE_WIDTH;
    }

    public void setIMAGE_WIDTH(String value) {
        this.IMAGE_WIDTH = value;
    }

    public String getIMAGE_HEIGHT() {
        return IMAGE_HEIGHT;
    }

    public void setIMAGE_HEIGHT(String value) {
        this.IMAGE_HEIGHT = value;
    }

}
