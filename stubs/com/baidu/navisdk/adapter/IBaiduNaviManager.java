// Stand-in for the Baidu Navi SDK's IBaiduNaviManager: there is no engine to load, so init reports start and success
// on the main thread.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class IBaiduNaviManager {
    private boolean inited;

    IBaiduNaviManager() {
    }

    public void init(Activity activity, String sdcardRootPath, String appFolderName, INaviInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.initStart();
            }
            inited = true;
            if (listener != null) {
                listener.initSuccess();
            }
        });
    }

    public boolean isInited() {
        return inited;
    }

    public interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed(int errCode);
    }
}
