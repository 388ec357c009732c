// Stand-in for the Baidu Navi SDK's TTS manager: keeps the listener and handler; nothing is ever spoken here.
package com.baidu.navisdk.adapter;

import android.os.Handler;

import com.baidu.navisdk.adapter.struct.BNTTsInitConfig;

public class IBNTTSManager {
    private IOnTTSPlayStateChangedListener listener;
    private Handler handler;

    IBNTTSManager() {
    }

    public void initTTS(BNTTsInitConfig config) {
    }

    public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
        this.listener = listener;
    }

    public void setOnTTSStateChangedHandler(Handler handler) {
        this.handler = handler;
    }

    public interface IOnTTSPlayStateChangedListener {
        void onPlayStart();

        void onPlayEnd(String speechId);

        void onPlayError(int code, String message);
    }
}
