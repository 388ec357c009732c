package com.quariria.key.config.vehiclecommand.special;

import com.quariria.key.config.vehiclecommand.QuaririaCommandPool;
import com.quariria.key.config.vehiclecommand.bean.CommandBean;

/**
 * Internal commands the SDK builds itself (login info, parking update), looked up by code and
 * version in the loaded command pool.
 */
public final class SpecialCommand {
    private SpecialCommand() {
    }

    public static String getValue(int code, int version) {
        CommandBean bean = QuaririaCommandPool.getInstance().find(code, version);
        return bean == null ? null : bean.getValue();
    }
}
