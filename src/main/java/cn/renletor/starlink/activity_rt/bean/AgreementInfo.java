/*
 * Holds an int version, two long update times and an agreement flag.
 */
package cn.renletor.starlink.activity_rt.bean;

public class AgreementInfo {

    public int version;
    public long privacyUpdatedtime;
    public long userUpdatedtime;
    public boolean isAgreement;
}
