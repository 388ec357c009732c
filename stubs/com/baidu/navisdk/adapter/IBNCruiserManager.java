// Stand-in for the Baidu Navi SDK's cruiser manager: cruise mode is never started here.
package com.baidu.navisdk.adapter;

public class IBNCruiserManager {
    IBNCruiserManager() {
    }

    public boolean isCruiserStarted() {
        return false;
    }

    public void stopCruise() {
    }
}
