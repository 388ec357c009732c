package com.telnero.idcard.model;

/**
 * 类描述：授权信息基类
 */

public class IdcardLicInfo {
    /** 授权截止时间*/
    public String endTime;
    /** 核心版本*/
    public String ocrVersion;
    /** 授权版本*/
    public String licVersion;
    /** 授权类型*/
    public int licType;
    /** 授权平台*/
    public int platFrom;
    /** 授权产品列表（逗号分隔）*/
    public String productStr;
    /** 授权产品个数*/
    public int productCount;
}
