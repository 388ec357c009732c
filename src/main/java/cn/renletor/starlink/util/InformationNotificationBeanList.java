package cn.renletor.starlink.util;

import java.util.List;

/** The notice-list reply: its CODE and the notices of its DETAILS (null until DETAILS is read). */
public class InformationNotificationBeanList {
    private String CODE;
    private List<InformationNotificationBean> information;

    public void setCODE(String CODE) { this.CODE = CODE; }

    public List<InformationNotificationBean> getInformation() { return information; }

    public void setInformation(List<InformationNotificationBean> information) { this.information = information; }
}
