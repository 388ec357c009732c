/*
 * Holds share title, picture and description strings; only getters exist, and any field left unset
 * reads as null.
 */
package cn.renletor.starlink.util;

/**
 * 车生活详情页面分享信息（网页getDivContent返回的JSON）
 */
public class ShareInfoBean {
    private String title;
    private String pic;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getDescription() {
        return description;
    }
}
