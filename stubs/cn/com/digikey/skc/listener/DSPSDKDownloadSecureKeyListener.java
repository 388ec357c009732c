// Stand-in for the DSP digital-key SDK (cn.com.digikey.skc), which is not published: keys stored
// by a download, or the error code.
package cn.com.digikey.skc.listener;

import java.util.List;

import cn.com.digikey.skc.entity.DSPSDKSecureKey;

public interface DSPSDKDownloadSecureKeyListener {
    void onDownloadSecureKey(List<DSPSDKSecureKey> keys, int errorCode);
}
