/*
 * Eagerly created singleton that holds one HttpProxyCacheServer for the current application, built
 * on first request.
 */
package com.quariria.dk.activity.base;

import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.dk.widget.video.HttpProxyCacheServer;

public class QuaririaDKApplication {
    public static QuaririaDKApplication instance = new QuaririaDKApplication();
    private HttpProxyCacheServer proxy;

    /**
     * The private constructor leaves the static instance field as the only way to reach this
     * object.
     */
    private QuaririaDKApplication() {

    }

    public static QuaririaDKApplication getInstance() {
        return instance;
    }

    public static HttpProxyCacheServer getProxy() {
        QuaririaDKApplication app = QuaririaDKApplication.getInstance();
        // The first call builds the proxy through newProxy; later calls return that same stored
        // instance.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(QuaririaPluginApplicationUtils.getCurApplication());
    }
}
