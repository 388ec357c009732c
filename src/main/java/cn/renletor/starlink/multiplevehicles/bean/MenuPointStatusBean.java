/*
 * Holds a reply's code and infoNum, both as strings and null until set; nothing converts infoNum
 * to a number.
 */
package cn.renletor.starlink.multiplevehicles.bean;

public class MenuPointStatusBean {
    private String code;
    private String infoNum;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getInfoNum() { return infoNum; }
    public void setInfoNum(String infoNum) { this.infoNum = infoNum; }
}
