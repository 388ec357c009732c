/*
 * Pairs one FreeImage with one FreeInfo; both fields start null, and the accessors store and
 * return the same references.
 */
package cn.renletor.starlink.util;

public class FreeInformation {

    private FreeImage freeamage;
    private FreeInfo freeinfo;

    public FreeImage getFreeamage() {
        return freeamage;
    }

    public void setFreeamage(FreeImage freeamage) {
        this.freeamage = freeamage;
    }

    public FreeInfo getFreeinfo() {
        return freeinfo;
    }

    public void setFreeinfo(FreeInfo freeinfo) {
        this.freeinfo = freeinfo;
    }
}
