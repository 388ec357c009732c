/*
 * Pairs the listener that receives a request's success or failure with an optional target class.
 * The response callback copies both, and when the class is null it gives the listener the parsed
 * JSONObject instead of a Gson-built object.
 */
package com.quariria.dk.http.callback;

/**
 * Function:网络请求返回值监听监听配置类
 */

public class QuaririaDisposeDataHandle<T> {
    public QuaririaDisposeDataListener mListener = null;
    public Class<T> mClass = null;

    /**
     * 正常网络请求返回值监听配置
     *
     * @param listener 成功或失败监听
     */
    public QuaririaDisposeDataHandle(QuaririaDisposeDataListener listener) {
        this.mListener = listener;
    }


    /**
     * 将返回String反序列化为返回对象
     *
     * @param listener 成功或失败监听
     * @param clazz    json字段转对象的具体class
     */
    public QuaririaDisposeDataHandle(QuaririaDisposeDataListener listener, Class<T> clazz) {
        this.mListener = listener;
        this.mClass = clazz;
    }
}
