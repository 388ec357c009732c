/*
 * Splits a URL string into the part before the first '?' and a map of its name=value parameters,
 * both returned in a UrlEntity.
 */
package cn.renletor.starlink.vehicle.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * URL工具类
 */
public class UrlUtil {

    /**
     * 解析URL,主要是地址与参数。注意这里只处理正常的url地址，如果是拼接错误那将无法解析处理
     * @param url
     * @return UrlEntity
     */
    public static UrlEntity parse(String url) {
        // Null or blank input returns an entity whose baseUrl and params are both null.
        UrlEntity urlEntity = new UrlEntity();
        if(url ==null) {
            return urlEntity;
        }
        url = url.trim();
        if(url.equals("")) {
            return urlEntity;
        }

        // Only the text between the first and second '?' is read as the query. "x?" has no query,
        // so params stays null.
        String[] urlParts = url.split("\\?"); //转义
        urlEntity.baseUrl = urlParts[0];
        if(urlParts.length==1) {
            return urlEntity;
        }

        String[] params = urlParts[1].split("&");
        urlEntity.params = new HashMap<String, String>();
        // Stops at the first item without a value and returns what was collected so far. For
        // example, "a=1&b&c=3" gives only a=1, and "a=" also stops parsing. Values are not
        // URL-decoded, text after a second '=' is dropped, and a repeated name keeps its last
        // value.
        for(String param : params) {
            String[] paramItem = param.split("=");
            if(paramItem.length==1) {
                return urlEntity;
            }
            urlEntity.params.put(paramItem[0], paramItem[1]);
        }
        return urlEntity;
    }

    /**
     * URL实体类
     */
    public static class UrlEntity {
        public String baseUrl;
        public Map<String, String> params;
    }
}
