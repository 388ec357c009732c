/*
 * Holds two strings, CODE and UNREADCOUNT; UNREADCOUNT is kept as text, so a caller needing a
 * number must parse it and handle null or non-numeric input itself.
 */
package cn.renletor.starlink.util;

public class RedMKiInfo
{
    private String CODE;

    public String getCODE()
    {
        return CODE;
    }

    public void setCODE(String CODE)
    {
        this.CODE = CODE;
    }

    public String getUNREADCOUNT()
    {
        return UNREADCOUNT;
    }

    public void setUNREADCOUNT(String UNREADCOUNT)
    {
        this.UNREADCOUNT = UNREADCOUNT;
    }

    private String UNREADCOUNT;
}
