/*
 * Error fields shared by the response beans that extend it; a non-null code marks a failed call.
 */
package cn.renletor.starlink.activity_rt.bean;

/**
 * 出行服务响应的公共部分：出错时服务端返回 {"code": "...", "message": "..."}，成功时两者为 null。
 */
public class BaseBean {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
