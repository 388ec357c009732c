package com.quariria.key.config.vehiclecommand;

import com.quariria.key.config.vehiclecommand.bean.CommandBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The commands of the vehicle model in use, as ConfigJsonManager loaded them.
 */
public final class QuaririaCommandPool {
    private static final QuaririaCommandPool INSTANCE = new QuaririaCommandPool();
    private volatile List<CommandBean> commands = new ArrayList<>();

    public static QuaririaCommandPool getInstance() {
        return INSTANCE;
    }

    public void initCommand(List<CommandBean> list) {
        commands = new ArrayList<>(list);
    }

    /** The first command with this code and, when version is not 0, this version; or null. */
    public CommandBean find(int code, int version) {
        for (CommandBean bean : commands) {
            if (bean.getCode() == code && (version == 0 || bean.getVersion() == version)) {
                return bean;
            }
        }
        return null;
    }
}
