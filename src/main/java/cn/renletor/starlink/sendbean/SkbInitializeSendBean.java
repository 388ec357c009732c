/*
 * Holds three strings, GUID, VIN and OwnersId, set through its only constructor and changeable
 * afterwards through setters.
 */
package cn.renletor.starlink.sendbean;

public class SkbInitializeSendBean {

    private String GUID;
    private String VIN;
    private String OwnersId;

    /**
     * No no-argument constructor exists, so every instance needs all three values up front; nulls
     * are stored unchanged.
     */
    public SkbInitializeSendBean(String GUID, String VIN, String ownersId) {
        this.GUID = GUID;
        this.VIN = VIN;
        this.OwnersId = ownersId;
    }

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getOwnersId() {
        return OwnersId;
    }

    public void setOwnersId(String ownersId) {
        OwnersId = ownersId;
    }
}
