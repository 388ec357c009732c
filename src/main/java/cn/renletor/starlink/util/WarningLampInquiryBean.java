/*
 * Groups red and yellow lists of WarningLampBean with a code string; fields start null, and the
 * accessors store and return the same list references without copying.
 */
package cn.renletor.starlink.util;

import java.util.List;

/**
 * 警告灯查询 bean
 */
public class WarningLampInquiryBean {
    private List<WarningLampBean> redBeans;
    private List<WarningLampBean> yellowBeans;
    private String code;

    public List<WarningLampBean> getRedBeans() {
        return redBeans;
    }

    public void setRedBeans(List<WarningLampBean> redBeans) {
        this.redBeans = redBeans;
    }

    public List<WarningLampBean> getYellowBeans() {
        return yellowBeans;
    }

    public void setYellowBeans(List<WarningLampBean> yellowBeans) {
        this.yellowBeans = yellowBeans;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
