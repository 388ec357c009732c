/*
 * Holds a code and an image URL as text; only the URL can be read back.
 */
package cn.renletor.starlink.util;

public class TopPictureBean {
    private String code;
    private String imgUrl;

    public void setCode(String code) { this.code = code; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
}
