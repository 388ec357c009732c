/*
 * Holds the StationAppraiseBean reviews of a reply with its code; beans stays null until setBeans
 * runs.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class StationAppraiseListBean {
    private List<StationAppraiseBean> beans;
    private String code;

    public List<StationAppraiseBean> getBeans() { return beans; }
    public void setBeans(List<StationAppraiseBean> beans) { this.beans = beans; }
    public void setCode(String code) { this.code = code; }
}
