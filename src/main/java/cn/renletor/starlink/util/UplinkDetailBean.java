/*
 * Holds one link's id, name and URL as text. The name and URL can be read back; the id can only be
 * set.
 */
package cn.renletor.starlink.util;

/** One link of the version up-link list. */
public class UplinkDetailBean {
    private String linkId;
    private String linkName;
    private String linkUrl;

    public void setLinkId(String linkId) { this.linkId = linkId; }

    public String getLinkName() { return linkName; }

    public void setLinkName(String linkName) { this.linkName = linkName; }

    public String getLinkUrl() { return linkUrl; }

    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
}
