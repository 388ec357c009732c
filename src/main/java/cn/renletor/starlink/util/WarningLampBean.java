/*
 * Plain holder for one warning lamp's light code, title and image URL, read and written only
 * through its accessors.
 */
package cn.renletor.starlink.util;

/** One warning lamp: its code, title and picture. */
public class WarningLampBean {
    /**
     * All three fields start as null, and the getters hand them back unchanged rather than turning
     * null into "".
     */
    private String lightCode;
    private String title;
    private String imgUrl;

    public String getLightCode() { return lightCode; }

    public void setLightCode(String lightCode) { this.lightCode = lightCode; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getImgUrl() { return imgUrl; }

    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
