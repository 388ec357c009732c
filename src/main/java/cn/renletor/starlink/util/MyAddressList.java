/*
 * Describes one address entry: recipient, phone, address id, area, detailed address, a default
 * marker and a check state.
 */
package cn.renletor.starlink.util;

public class MyAddressList {

    /**
     * ischeck is a boxed Boolean. The no-argument constructor leaves it null, while
     * MyAddressList(boolean) sets it to true or false. Unboxing getIscheck() into a boolean, as in
     * an if condition, throws NullPointerException for an entry built without an argument and
     * never given setIscheck.
     */
    private Boolean ischeck;
    private String RECEIVE_PERSON;
    private String RECEIVE_TEL;
    private String ADDRESS_ID;
    private String AREA;
    private String DETAILSADDRESS;
    /**
     * ISDEFAULT is text rather than a boolean, so callers compare it as a string.
     */
    private String ISDEFAULT;

    public MyAddressList(){

    }

    public MyAddressList(boolean isCheck) {
        this.ischeck = isCheck;
    }

    public Boolean getIscheck() {
        return ischeck;
    }

    public void setIscheck(Boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getRECEIVE_TEL() {
        return RECEIVE_TEL;
    }

    public void setRECEIVE_TEL(String value) {
        this.RECEIVE_TEL = value;
    }

    public String getADDRESS_ID() {
        return ADDRESS_ID;
    }

    public void setADDRESS_ID(String value) {
        this.ADDRESS_ID = value;
    }

    public String getRECEIVE_PERSON() {
        return RECEIVE_PERSON;
    }

    public void setRECEIVE_PERSON(String value) {
        this.RECEIVE_PERSON = value;
    }

    public String getAREA() {
        return AREA;
    }

    public void setAREA(String value) {
        this.AREA = value;
    }

    public String getDETAILSADDRESS() {
        return DETAILSADDRESS;
    }

    public void setDETAILSADDRESS(String value) {
        this.DETAILSADDRESS = value;
    }

    public String getISDEFAULT() {
        return ISDEFAULT;
    }

    public void setISDEFAULT(String value) {
        this.ISDEFAULT = value;
    }

}
