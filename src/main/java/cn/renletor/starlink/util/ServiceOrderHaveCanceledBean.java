/*
 * Holds a list of CancelOrderBean entries plus result code and count as strings; only the list can
 * be read back through a getter.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class ServiceOrderHaveCanceledBean {
    private List<CancelOrderBean> beanList;
    private String code;
    private String count;

    public List<CancelOrderBean> getBeanList() { return beanList; }
    public void setBeanList(List<CancelOrderBean> beanList) { this.beanList = beanList; }
    public void setCode(String code) { this.code = code; }
    public void setCount(String count) { this.count = count; }
}
