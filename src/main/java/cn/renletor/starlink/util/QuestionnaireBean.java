/*
 * Mutable holder for five strings (GUID, ownersId, VIN, NAME and TEL), each read and written
 * through a plain getter and setter that does no checking or conversion.
 */
package cn.renletor.starlink.util;

public class QuestionnaireBean {

    private String GUID;
    private String ownersId;
    private String VIN;
    private String NAME;
    private String TEL;

    /**
     * Returns null until setGUID has been called, because no field has a default and no accessor
     * here fills one in.
     */
    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public String getOwnersId() {
        return ownersId;
    }

    public void setOwnersId(String ownersId) {
        this.ownersId = ownersId;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }
}
