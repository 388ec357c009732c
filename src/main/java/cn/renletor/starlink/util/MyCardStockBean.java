/*
 * Wraps SERVICE_FLG, SERVICE_MSG, COUNT, CODE and a list of MyCardStockBeanList entries, each held
 * and returned as given. COUNT is a String that nothing here keeps in step with the list size, so
 * a COUNT of "3" need not mean three entries.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class MyCardStockBean {
    private String SERVICE_FLG;
    private String SERVICE_MSG;
    private String COUNT;
    private List<MyCardStockBeanList> MyCardStockBeanList;
    private String CODE;

    public String getSERVICE_FLG() {
        return SERVICE_FLG;
    }

    public void setSERVICE_FLG(String value) {
        this.SERVICE_FLG = value;
    }

    public String getSERVICE_MSG() {
        return SERVICE_MSG;
    }

    public void setSERVICE_MSG(String value) {
        this.SERVICE_MSG = value;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String value) {
        this.COUNT = value;
    }

    public List<MyCardStockBeanList> getMyCardStockBeanList() {
        return MyCardStockBeanList;
    }

    public void setMyCardStockBeanList(List<MyCardStockBeanList> value) {
        this.MyCardStockBeanList = value;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String value) {
        this.CODE = value;
    }
}
