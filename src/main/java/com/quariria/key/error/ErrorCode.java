package com.quariria.key.error;

/**
 * Each constant carries a fixed numeric code, which getCode returns.
 */
public enum ErrorCode {
    INPUT(1000),        //输入参数错误
    PERMISSION(1001),   //权限受限

    // key 数据相关
    UN_EXIST_KEY(2000),  //数据不存在

    CHANGE_DEVICE(4003),    //更换设备
    CHANGE_SIM(4004),       //更换 SIM 卡

    OTHER(9999);

    private int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
