// Stand-in for the DigiKey SDK's DSPSDKLogLevel.
package cn.com.digikey.skc.util;

public enum DSPSDKLogLevel {
    DSPSDKLogLevelAll
}
