package cn.renletor.starlink.util;

/** Reply of D2001: the result code and the digital-key login ticket. */
public class DkBean {
    private String code;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
