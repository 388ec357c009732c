// Stand-in for the DSP digital-key SDK (cn.com.digikey.skc), which is not published: its settings, which are
// those of the key SDK it wraps (QuaririaSdkConfig).
package cn.com.digikey.skc.util;

import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.log.QuaririaLogLevel;

public class DSPSDKSdkConfig {
    private static final DSPSDKSdkConfig instance = new DSPSDKSdkConfig();

    public static DSPSDKSdkConfig getInstance() {
        return instance;
    }

    public void setEnvironment(int environment) {
        QuaririaSdkConfig.getInstance().setEnvironment(environment);
    }

    public void setDispatchedOnMainQueue(boolean onMain) {
        QuaririaSdkConfig.getInstance().setDispatchedOnMainQueue(onMain);
    }

    public void setSupportDebug(boolean supportDebug) {
        QuaririaSdkConfig.getInstance().setSupportDebug(supportDebug);
    }

    public void setLogLevel(DSPSDKLogLevel logLevel) {
        QuaririaSdkConfig.getInstance().setLogLevel(QuaririaLogLevel.valueOf(logLevel.name().replace("DSPSDK", "Quariria")));
    }

    public void setEnableLog(boolean enableLog) {
        QuaririaSdkConfig.getInstance().setEnableLog(enableLog);
    }
}
