package cn.renletor.starlink.util;

/** One picture of a picture carousel: image, position, order, title and the page it opens. */
public class ImageDetail {
    private String PIC_URL;
    private String PIC_POSITION;
    private String PIC_SEQ;
    private String PIC_TITLE;
    private String WEB_URL;

    public String getPIC_URL() { return PIC_URL; }

    public void setPIC_URL(String PIC_URL) { this.PIC_URL = PIC_URL; }

    public void setPIC_POSITION(String PIC_POSITION) { this.PIC_POSITION = PIC_POSITION; }

    public void setPIC_SEQ(String PIC_SEQ) { this.PIC_SEQ = PIC_SEQ; }

    public void setPIC_TITLE(String PIC_TITLE) { this.PIC_TITLE = PIC_TITLE; }

    public String getWEB_URL() { return WEB_URL; }

    public void setWEB_URL(String WEB_URL) { this.WEB_URL = WEB_URL; }
}
