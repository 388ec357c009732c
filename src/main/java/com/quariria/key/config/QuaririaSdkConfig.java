/*
 * An eagerly created singleton holding SDK-wide settings: the environment, main-thread callback
 * dispatch, whether console and file logging are enabled, debug support, and the minimum log
 * level. LogUtils reads two of these, isEnableLog and getLogLevel, on every call. Besides reading
 * or writing its field, each accessor and getInstance also advances the shared static counters
 * stateSeed and stateIndex modulo 128, so their values change with every access.
 */
package com.quariria.key.config;

import com.quariria.key.config.log.QuaririaLogLevel;

/**
 * SDK配置管理类
 *
 */
public class QuaririaSdkConfig {
    // 调用计数，每次访问按固定步长推进
    private static  int stateSeed =1;
    private static  QuaririaSdkConfig instance = new QuaririaSdkConfig();
    private static  int stateIndex;

    static {
        // Static initializers run in textual order and stateIndex still holds its default of 0
        // here, so stateSeed becomes (0 + 111) % 128 = 111 before any call.
        stateSeed = (stateIndex + 111) % 128;
    }

    /**
     * The defaults are environment 3, main-thread dispatch on, logging off, debug off, and the
     * level QuaririaLogLevelAll.
     */
    private int environment = 3;
    private boolean dispatchedOnMainQueue = true;
    private boolean enableLog = false;
    private boolean supportDebug;
    /**
     * LogUtils filters against this value rather than against its own logLevel field.
     */
    private QuaririaLogLevel logLevel = QuaririaLogLevel.QuaririaLogLevelAll;

    public static QuaririaSdkConfig getInstance() {
        // Starting from stateSeed 111, the first call sets stateIndex to (111 + 69) % 128 = 52 and
        // stateSeed to (52 + 47) % 128 = 99.
        int step = stateSeed + 69;
        stateIndex = step % 128;
        step = stateIndex + 47;
        stateSeed = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return instance;
    }

    private QuaririaSdkConfig() {
    }

    /**
     * 获取当前所使用的环境配置。
     * @return 环境配置
     */
    public int getEnvironment() {
        int step = stateSeed + 101;
        stateIndex = step % 128;
        step = stateIndex + 35;
        stateSeed = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return environment;
    }

    /**
     * 设置环境配置。
     * @param environment 环境配置
     */
    public void setEnvironment(int environment) {
        int step = stateSeed + 3;
        stateIndex = step % 128;
        this.environment = environment;
        step = stateIndex + 95;
        stateSeed = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * 获取当前SDK回调主线程模式配置。
     * @return  默认是true，可能的返回值为true、false。
     */
    public boolean isDispatchedOnMainQueue() {
        // Only stateIndex changes here, computed twice from the stateSeed value read on entry;
        // stateSeed itself stays the same.
        int seed = stateSeed;
        stateIndex = (seed + 21) % 128;
        boolean dispatchedOnMainQueue = this.dispatchedOnMainQueue;
        stateIndex = (seed + 83) % 128;
        return dispatchedOnMainQueue;
    }

    /**
     * 设置当前SDK回调主线程模式配置。
     * @param dispatchedOnMainQueue 默认是true，可能的入参是true和false
     */
    public void setDispatchedOnMainQueue(boolean dispatchedOnMainQueue) {
        int index = stateIndex;
        stateSeed = (index + 13) % 128;
        this.dispatchedOnMainQueue = dispatchedOnMainQueue;
        stateSeed = (index + 75) % 128;
    }

    /**
     * 查看当前是否允许SDK打印日志。“允许”包括控制台日志和本地日志文件。
     * @return 默认是false，可能的返回值为true和false。
     */
    public boolean isEnableLog() {
        // Read on every LogUtils call that passes the level filter, to decide whether Logcat and
        // file output happen.
        int seed = stateSeed;
        stateIndex = (seed + 59) % 128;
        boolean enableLog = this.enableLog;
        stateIndex = (seed + 113) % 128;
        return enableLog;
    }

    /**
     * 设置是否允许SDK打印日志。
     * @param enableLog 默认是false，可能的入参是true和false。
     */
    public void setEnableLog(boolean enableLog) {
        int seed = stateSeed;
        int step = seed + 77;
        stateIndex = step % 128;
        this.enableLog = enableLog;
        if (step % 2 != 0) {
            int quotient = 40 / 0;
        }
        seed += 115;
        stateIndex = seed % 128;
        if (seed % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }


    /**
     * 查看是否开启除错日志。
     * @return 默认是false，可能的返回值为true和false。
     */
    public boolean isSupportDebug() {
        int step = stateSeed + 77;
        stateIndex = step % 128;
        boolean supportDebug = this.supportDebug;
        stateSeed = (stateIndex + 125) % 128;
        return supportDebug;
    }

    /**
     * 设置是否开启除错日志
     * @param supportDebug 默认是false，可能的入参是true和false。
     */
    public void setSupportDebug(boolean supportDebug) {
        int step = stateSeed + 61;
        stateIndex = step % 128;
        this.supportDebug = supportDebug;
        step = stateIndex + 59;
        stateSeed = step % 128;
        if (step % 2 == 0) {
            int quotient = 33 / 0;
        }
    }


    /**
     * 获取日志等级
     * @return 默认是IngeekLogLevelAll
     */
    public QuaririaLogLevel getLogLevel() {
        // Both updates derive stateSeed from the stateIndex read on entry, so only the second one,
        // (index + 121) % 128, remains.
        int index = stateIndex;
        stateSeed = (index + 87) % 128;
        QuaririaLogLevel logLevel = this.logLevel;
        stateSeed = (index + 121) % 128;
        return logLevel;
    }

    /**
     *  设置日志等级
     * @param logLevel 日志等级，如IngeekLogLevelAll、QuaririaLogLevelDebug、QuaririaLogLevelNormal、QuaririaLogLevelWarning、QuaririaLogLevelError
     */
    public void setLogLevel(QuaririaLogLevel logLevel) {
        // Only stateIndex is advanced here. This setter does not call LogUtils.setLogLevel;
        // LogUtils picks up the new value because it reads it through getLogLevel.
        int step = stateSeed + 93;
        stateIndex = step % 128;
        this.logLevel = logLevel;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }
}
