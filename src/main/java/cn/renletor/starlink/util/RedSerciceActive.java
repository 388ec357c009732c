/*
 * Holds CODE and COUNT as strings, both null until set; COUNT is text, so callers must parse it
 * themselves.
 */
package cn.renletor.starlink.util;

public class RedSerciceActive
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

    public String getCOUNT()
    {
        return COUNT;
    }

    public void setCOUNT(String COUNT)
    {
        this.COUNT = COUNT;
    }

    private String COUNT;
}
