/*
 * Wraps a page of charging records: the list of ChargingRecordDetailBean entries, the order count,
 * and the reply code and message. The list is held by reference, and nothing here ties orderCount
 * to the list's size.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class ChargingRecordBean {
    private List<ChargingRecordDetailBean> detailBeanList;
    private String orderCount;
    private String reponseCode;
    private String reponseMessage;

    public List<ChargingRecordDetailBean> getDetailBeanList() { return detailBeanList; }
    public void setDetailBeanList(List<ChargingRecordDetailBean> detailBeanList) { this.detailBeanList = detailBeanList; }
    public void setOrderCount(String orderCount) { this.orderCount = orderCount; }
    public void setReponseCode(String reponseCode) { this.reponseCode = reponseCode; }
    public void setReponseMessage(String reponseMessage) { this.reponseMessage = reponseMessage; }
}
