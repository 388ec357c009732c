/*
 * Pairs a string code with a list of per-vehicle MvCarDetailBean entries; the list is stored and
 * returned by reference and stays null until setDetailBeans is called.
 */
package cn.renletor.starlink.multiplevehicles.bean;

import java.util.List;

/**
 * multiple vehicle list bean 多车登录的车辆详细信息
 */

public class MvCarListBean {

    private String code;
    private List<MvCarDetailBean> detailBeans;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<MvCarDetailBean> getDetailBeans() {
        return detailBeans;
    }

    public void setDetailBeans(List<MvCarDetailBean> detailBeans) {
        this.detailBeans = detailBeans;
    }


}
