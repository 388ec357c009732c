package com.quariria.ares.natives;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the proxy switch of the Ares analytics native library (not in this tree): whether
 * an app's uploads go through the system proxy.
 */
public class Proxy {
    static final Map<String, Boolean> useProxy = new ConcurrentHashMap<>();

    public static void setProxy(boolean enable, String appId) {
        useProxy.put(appId, enable);
    }
}
