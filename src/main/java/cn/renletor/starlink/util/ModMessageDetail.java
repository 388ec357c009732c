/*
 * Holds the Pic_Title, Pic_name and Web_Url text of one entry, each stored and returned unchanged
 * by its getter and setter.
 */
package cn.renletor.starlink.util;

public class ModMessageDetail {
    private String Pic_Title;//名称
    private String Pic_name;//图片地址

    public String getPic_Title() {
        return Pic_Title;
    }

    public void setPic_Title(String value) {
        this.Pic_Title = value;
    }

    public String getPic_name() {
        return Pic_name;
    }

    public void setPic_name(String value) {
        this.Pic_name = value;
    }

    public String getWeb_Url() {
        return Web_Url;
    }

    public void setWeb_Url(String value) {
        this.Web_Url = value;
    }

    /**
     * This field is declared below its accessors, which Java allows. It is null until setWeb_Url
     * runs.
     */
    private String Web_Url;//跳转网页地址
}
