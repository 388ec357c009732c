/*
 * Holds the token pair returned by the auth call; a failed call fills the inherited code and
 * message, and getCode is non-null then.
 */
package cn.renletor.starlink.activity_rt.bean;

/**
 * wuuli/auth 的响应：请求头 Authorization 为 token_type + " " + access_token。
 */
public class AuthBean extends BaseBean {

    private String token_type;
    private String access_token;
    private String refresh_token;

    public String getToken_type() {
        return token_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
