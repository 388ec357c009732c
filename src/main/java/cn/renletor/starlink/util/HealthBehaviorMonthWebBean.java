/*
 * Pairs a page address and the body to post to it with the error and no-data texts. Every field
 * stays null until set, and because the type is Serializable, the byte array travels with it.
 */
package cn.renletor.starlink.util;

import java.io.Serializable;

/** One card of the monthly driving behaviour report: a web page posted to, with its title and texts. */
public class HealthBehaviorMonthWebBean implements Serializable {
    private String title;
    private String webUrl;
    /**
     * Stored and returned by reference with no copy, so editing the array after setPostData, or
     * through getPostData, changes the body held by this card.
     */
    private byte[] postData;
    private String errorMsg;
    private String nodataMsg;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getWebUrl() { return webUrl; }

    public void setWebUrl(String webUrl) { this.webUrl = webUrl; }

    public byte[] getPostData() { return postData; }

    public void setPostData(byte[] postData) { this.postData = postData; }

    public String getErrorMsg() { return errorMsg; }

    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }

    public String getNodataMsg() { return nodataMsg; }

    public void setNodataMsg(String nodataMsg) { this.nodataMsg = nodataMsg; }
}
