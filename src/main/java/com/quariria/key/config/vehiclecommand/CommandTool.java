package com.quariria.key.config.vehiclecommand;

import com.quariria.key.config.vehiclecommand.bean.CommandBean;

/**
 * Looks up a command code in the loaded command pool. An unknown code has no bytes and the default
 * timeout.
 */
public final class CommandTool {
    static final int DEFAULT_TIMEOUT = 10000;

    private CommandTool() {
    }

    public static String getValue(int code) {
        CommandBean bean = QuaririaCommandPool.getInstance().find(code, 0);
        return bean == null ? null : bean.getValue();
    }

    public static int getTimeout(int code) {
        CommandBean bean = QuaririaCommandPool.getInstance().find(code, 0);
        return bean == null || bean.getTimeout() <= 0 ? DEFAULT_TIMEOUT : bean.getTimeout();
    }
}
