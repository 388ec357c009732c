package com.quariria.key.components.dependence.dharma;

import com.quariria.key.components.implementation.dharma.DharmaLog;
import com.quariria.key.tools.DKWorkHandler;

/**
 * 日志埋点接口
 */
public final class DharmaLogger implements DharmaLog {

    /**
     * Incremented by LogTask on the worker thread. Not read in this class.
     */
    long counter = 0;

    /**
     * Every level is handled the same way. The switch is checked on the caller's thread and the
     * level is not forwarded.
     */
    @Override
    public void logVerbose(String tag, String msg) {
        if (Dharma.getInstance().isCollectLogSwitchOpen()) {
            DKWorkHandler.getInstance().post(new LogTask(this, tag, msg));
        }
    }

    @Override
    public void logDebug(String tag, String msg) {
        if (Dharma.getInstance().isCollectLogSwitchOpen()) {
            DKWorkHandler.getInstance().post(new LogTask(this, tag, msg));
        }
    }

    @Override
    public void logInfo(String tag, String msg) {
        if (Dharma.getInstance().isCollectLogSwitchOpen()) {
            DKWorkHandler.getInstance().post(new LogTask(this, tag, msg));
        }
    }

    @Override
    public void logError(String tag, String msg) {
        if (Dharma.getInstance().isCollectLogSwitchOpen()) {
            DKWorkHandler.getInstance().post(new LogTask(this, tag, msg));
        }
    }
}
