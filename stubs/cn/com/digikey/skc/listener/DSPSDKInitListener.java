// Stand-in for the DSP digital-key SDK (cn.com.digikey.skc), which is not published: result of the
// secure initialisation (0 = ready).
package cn.com.digikey.skc.listener;

public interface DSPSDKInitListener {
    void onInit(int statusCode);
}
