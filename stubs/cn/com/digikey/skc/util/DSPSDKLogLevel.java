// Stand-in for the DSP digital-key SDK (cn.com.digikey.skc), which is not published: log levels, those of
// the key SDK it wraps.
package cn.com.digikey.skc.util;

public enum DSPSDKLogLevel {
    DSPSDKLogLevelAll, DSPSDKLogLevelDebug, DSPSDKLogLevelNormal, DSPSDKLogLevelWarning, DSPSDKLogLevelError
}
