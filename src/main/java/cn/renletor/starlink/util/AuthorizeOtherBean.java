/*
 * Holds the third-party authorisation result for a vehicle: a list of authorised-user items plus
 * the MEMBERSHIP and CODE strings.
 */
package cn.renletor.starlink.util;

import java.util.List;

/**
 * 车辆授权第三方Java bean类
 */
public class AuthorizeOtherBean {
    /**
     * The list is null until set, so an absent list and an empty list are different states for
     * callers.
     */
    private List<AuthorizeOtherListBean> list;
    private String MEMBERSHIP;
    private String CODE;

    public String getMEMBERSHIP() {
        return MEMBERSHIP;
    }

    public void setMEMBERSHIP(String MEMBERSHIP) {
        this.MEMBERSHIP = MEMBERSHIP;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public List<AuthorizeOtherListBean> getList() {
        return list;
    }

    public void setList(List<AuthorizeOtherListBean> list) {
        this.list = list;
    }
}
