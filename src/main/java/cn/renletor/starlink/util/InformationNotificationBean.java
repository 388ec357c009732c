/*
 * Carries one notice as text fields plus a display flag. Each value is set and read through its
 * own getter and setter, with no checks or conversions.
 */
package cn.renletor.starlink.util;

/** One notice of the notice list; displayDate marks the first notice of its day. */
public class InformationNotificationBean {
    private String NOTICE_ID;
    private String NOTICE_TYPE;
    private String NOTICE_CONTENT;
    private String NOTICE_DATE;
    /**
     * The read state is kept as text, not as a boolean, so callers compare the string.
     */
    private String IsRead;
    /**
     * Because this is a primitive, it is false until setDisplayDate(true) is called; it is not one
     * of the notice's text values.
     */
    private boolean displayDate;

    public String getNOTICE_ID() { return NOTICE_ID; }

    public void setNOTICE_ID(String NOTICE_ID) { this.NOTICE_ID = NOTICE_ID; }

    public String getNOTICE_TYPE() { return NOTICE_TYPE; }

    public void setNOTICE_TYPE(String NOTICE_TYPE) { this.NOTICE_TYPE = NOTICE_TYPE; }

    public String getNOTICE_CONTENT() { return NOTICE_CONTENT; }

    public void setNOTICE_CONTENT(String NOTICE_CONTENT) { this.NOTICE_CONTENT = NOTICE_CONTENT; }

    public String getNOTICE_DATE() { return NOTICE_DATE; }

    public void setNOTICE_DATE(String NOTICE_DATE) { this.NOTICE_DATE = NOTICE_DATE; }

    public String getIsRead() { return IsRead; }

    public void setIsRead(String IsRead) { this.IsRead = IsRead; }

    public boolean isDisplayDate() { return displayDate; }

    public void setDisplayDate(boolean displayDate) { this.displayDate = displayDate; }
}
