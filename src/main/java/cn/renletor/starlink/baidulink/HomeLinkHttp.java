/*
 * Holds the string constants for the bound-platform feature: the request IDs HomeLinkConnector
 * passes to HttpConnector.requestXml, two response codes, the Baidu platform type and the value
 * meaning the agreement was accepted.
 */
package cn.renletor.starlink.baidulink;

/**
 * Some constants share a value, the two response codes for one; match against the constant named
 * for each use.
 */
public class HomeLinkHttp {
    /**
     * 返回码
     */
    public static final String HOMELINK_RESULT = "0B2000";
    /**
     * 百度领克返回码
     */
    public static final String BAIDU_LINK_RETURE = "0B2000";
    /**
     * 百度领克ID
     */
    public static final String BAIDU_LINK = "B2001";

    /**
     * HOMELINK TYPE
     */
    public static final String HOMELINK_TYPE_BAIDU = "1";  //百度领克

    /**
     * 删除领克
     */
    public static final String HOMELINK_DELETELINK = "B2002";


    /**
     * HOMEELINK同意状态确认
     */
    public static final String HOMELINK_AGREEMENT_AGREE = "B2003";


    /**
     * 取得可绑定的API名称的配置
     */
    public static final String HOMELINK_SELECTLINK = "B2004";


    /**
     * HOMEELINK同意状态确认
     */
    public static final String HOMELINK_AGREEMENT_STATUS = "B2005";

    /**
     * HOMELINK同意状态:已同意
     */
    public static final String HOMELINK_AGREEMENT_HASAGREE = "1";

}
