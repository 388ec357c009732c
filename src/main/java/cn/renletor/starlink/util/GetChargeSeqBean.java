/*
 * Bean holding one string, the charge sequence, written by its setter and read back by its getter.
 */
package cn.renletor.starlink.util;

public class GetChargeSeqBean {
    private String startChargeSeq;

    public String getStartChargeSeq() {
        return startChargeSeq;
    }

    public void setStartChargeSeq(String startChargeSeq) {
        this.startChargeSeq = startChargeSeq;
    }
}
