/*
 * Groups one RedSerciceActive and one RedMKiInfo object; both references start as null and are
 * only set or read through the accessors below.
 */
package cn.renletor.starlink.util;

public class RedInfo
{
    private RedSerciceActive redsercice;

    public RedSerciceActive getRedsercice()
    {
        return redsercice;
    }

    public void setRedsercice(RedSerciceActive redsercice)
    {
        this.redsercice = redsercice;
    }

    public RedMKiInfo getRedmki()
    {
        return redmki;
    }

    public void setRedmki(RedMKiInfo redmki)
    {
        this.redmki = redmki;
    }

    private RedMKiInfo redmki;
}
