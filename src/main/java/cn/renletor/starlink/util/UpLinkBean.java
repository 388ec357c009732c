/*
 * Pairs a Code string with a list of UplinkDetailBean items; both are stored and returned as
 * given, null until set.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class UpLinkBean {

    private String Code;
    private List<UplinkDetailBean> list;

    public List<UplinkDetailBean> getList() {
        return list;
    }

    public void setList(List<UplinkDetailBean> list) {
        this.list = list;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }


}
