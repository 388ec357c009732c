// Stand-in for the DigiKey SDK's DSPSDKSdkConfig: the SDK-wide settings; callbacks come on the main thread when asked.
package cn.com.digikey.skc.util;

public final class DSPSDKSdkConfig {
    private static final DSPSDKSdkConfig INSTANCE = new DSPSDKSdkConfig();
    private int environment;
    private boolean enableLog, supportDebug, dispatchedOnMainQueue;
    private DSPSDKLogLevel logLevel = DSPSDKLogLevel.DSPSDKLogLevelAll;

    private DSPSDKSdkConfig() {
    }

    public static DSPSDKSdkConfig getInstance() {
        return INSTANCE;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setLogLevel(DSPSDKLogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setSupportDebug(boolean supportDebug) {
        this.supportDebug = supportDebug;
    }

    public void setDispatchedOnMainQueue(boolean onMain) {
        dispatchedOnMainQueue = onMain;
    }

    public boolean isDispatchedOnMainQueue() {
        return dispatchedOnMainQueue;
    }
}
