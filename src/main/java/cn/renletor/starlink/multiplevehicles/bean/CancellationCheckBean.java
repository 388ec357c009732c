/*
 * Holds two reply strings, code and bingCarResutl, both null until set; nothing here parses or
 * checks their values.
 */
package cn.renletor.starlink.multiplevehicles.bean;

/**
 * F7001 注销检查结果
 */
public class CancellationCheckBean {

    private String code;
    private String bingCarResutl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBingCarResutl() {
        return bingCarResutl;
    }

    public void setBingCarResutl(String bingCarResutl) {
        this.bingCarResutl = bingCarResutl;
    }
}
