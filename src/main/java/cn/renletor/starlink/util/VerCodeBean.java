/*
 * Carries version-check data as plain strings: a result code, APP_VER and COM_APP_VER, download
 * URLs for several app stores and one club link. It has no logic; every field starts null, and
 * each setter stores the given string unchanged for its getter to return.
 */
package cn.renletor.starlink.util;

public class VerCodeBean {
    private String code;
    private String APP_VER;
    private String MI_URL; //小米市场地址
    private String BAIDU_URL;//百度市场地址
    private String TENCENT_URL;//腾讯市场地址
    private String SHOUJI360_URL;//手机360市场地址
    private String LEXUS_CLUB_URL;
    private String COM_APP_VER;

    public String getLEXUS_CLUB_URL() {
        return LEXUS_CLUB_URL;
    }

    public void setLEXUS_CLUB_URL(String LEXUS_CLUB_URL) {
        this.LEXUS_CLUB_URL = LEXUS_CLUB_URL;
    }

    public String getSHOUJI360_URL() {
        return SHOUJI360_URL;
    }

    public void setSHOUJI360_URL(String SHOUJI360_URL) {
        this.SHOUJI360_URL = SHOUJI360_URL;
    }

    public String getTENCENT_URL() {
        return TENCENT_URL;
    }

    public void setTENCENT_URL(String TENCENT_URL) {
        this.TENCENT_URL = TENCENT_URL;
    }

    public String getBAIDU_URL() {
        return BAIDU_URL;
    }

    public void setBAIDU_URL(String BAIDU_URL) {
        this.BAIDU_URL = BAIDU_URL;
    }

    public String getMI_URL() {
        return MI_URL;
    }

    public void setMI_URL(String MI_URL) {
        this.MI_URL = MI_URL;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAPP_VER() {
        return APP_VER;
    }

    public void setAPP_VER(String APP_VER) {
        this.APP_VER = APP_VER;
    }

    public String getCOM_APP_VER() {
        return COM_APP_VER;
    }

    public void setCOM_APP_VER(String COM_APP_VER) {
        this.COM_APP_VER = COM_APP_VER;
    }
}
