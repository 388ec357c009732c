// Stand-in for the DigiKey SDK's DSPSDKSecureKeyListener: SDK log lines and key-update requests.
package cn.com.digikey.skc.listener;

import cn.com.digikey.skc.util.DSPSDKLogLevel;

public class DSPSDKSecureKeyListener {
    public void onReceiveLog(String log, DSPSDKLogLevel level) {
    }

    public void shouldUpdateSecureKey(String ecuId) {
    }
}
