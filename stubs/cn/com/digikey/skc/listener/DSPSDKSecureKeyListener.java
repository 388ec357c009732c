// Stand-in for the DSP digital-key SDK (cn.com.digikey.skc), which is not published: SDK-wide
// events (log lines, a key that must be renewed).
package cn.com.digikey.skc.listener;

import cn.com.digikey.skc.util.DSPSDKLogLevel;

public class DSPSDKSecureKeyListener {
    public void onReceiveLog(String log, DSPSDKLogLevel level) {
    }

    public void shouldUpdateSecureKey(String ecuId) {
    }
}
