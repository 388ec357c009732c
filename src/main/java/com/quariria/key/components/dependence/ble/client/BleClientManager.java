/*
 * One shared instance holds the Context given to init and the GATT operation timeout, which is
 * 5000 ms until setOperateTimeout changes it.
 */
package com.quariria.key.components.dependence.ble.client;

import android.content.Context;

/**
 * The context and operation timeout the SDK's GATT operations use.
 */
public class BleClientManager {
    private static final BleClientManager instance = new BleClientManager();
    private Context context;
    private long operateTimeout = 5000L;

    public static BleClientManager getInstance() {
        return instance;
    }

    /**
     * getContext returns null until this runs, and a later call replaces the stored context.
     */
    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setOperateTimeout(long operateTimeout) {
        this.operateTimeout = operateTimeout;
    }

    public long getOperateTimeout() {
        return operateTimeout;
    }
}
