/*
 * Plain data holder for a list of HomeLinkBean entries with a description, a description code and
 * a list code; the accessors only read or write the fields, and nothing is validated.
 */
package cn.renletor.starlink.baidulink;

import java.util.List;

public class HomeLinkUnionBean {
    private List<HomeLinkBean> datas;
    private String description;
    private String descriptionCode;
    private String listCode;

    public List<HomeLinkBean> getDatas() { return datas; }
    public void setDatas(List<HomeLinkBean> datas) { this.datas = datas; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDescriptionCode() { return descriptionCode; }
    public void setDescriptionCode(String descriptionCode) { this.descriptionCode = descriptionCode; }
    public void setListCode(String listCode) { this.listCode = listCode; }
}
