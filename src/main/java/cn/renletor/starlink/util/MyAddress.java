/*
 * Bundles four flag Strings, a TEXT value, an AUTHORIZED_GUID, a CODE and a list of MyAddressList
 * entries behind plain accessors that neither check nor convert values.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class MyAddress {
    private String gbookFlg;
    private String basicFlg;
    private String profitFlg;
    private String gFlgCode;
    private String TEXT;
    private String AUTHORIZED_GUID;
    /**
     * The field has the same name as its element type. The bare name still resolves as the type in
     * List<MyAddressList> and as the field in expressions such as this.MyAddressList. The setter
     * keeps the caller's list by reference, so later changes to that list show through the getter.
     */
    private List<MyAddressList> MyAddressList;
    private String CODE;


    public String getTEXT() {
        return TEXT;
    }

    public void setTEXT(String value) {
        this.TEXT = value;
    }

    public String getAUTHORIZED_GUID() {
        return AUTHORIZED_GUID;
    }

    public void setAUTHORIZED_GUID(String value) {
        this.AUTHORIZED_GUID = value;
    }

    public List<MyAddressList> getMyAddressList() {
        return MyAddressList;
    }

    public void setMyAddressList(List<MyAddressList> value) {
        this.MyAddressList = value;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String value) {
        this.CODE = value;
    }

    public String getGbookFlg() {
        return gbookFlg;
    }

    public void setGbookFlg(String gbookFlg) {
        this.gbookFlg = gbookFlg;
    }

    public String getBasicFlg() {
        return basicFlg;
    }

    public void setBasicFlg(String basicFlg) {
        this.basicFlg = basicFlg;
    }

    public String getProfitFlg() {
        return profitFlg;
    }

    public void setProfitFlg(String profitFlg) {
        this.profitFlg = profitFlg;
    }

    public String getgFlgCode() {
        return gFlgCode;
    }

    public void setgFlgCode(String gFlgCode) {
        this.gFlgCode = gFlgCode;
    }

}
