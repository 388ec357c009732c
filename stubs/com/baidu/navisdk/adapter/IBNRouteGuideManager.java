// Stand-in for the Baidu Navi SDK's route-guide manager: its guidance view is a plain empty view (no engine to
// guide with); back ends the guidance through the listener's onNaviGuideEnd.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.navisdk.adapter.struct.BNGuideConfig;

public class IBNRouteGuideManager {
    private IBNaviListener naviListener;
    private IBNaviViewListener viewListener;

    IBNRouteGuideManager() {
    }

    public View onCreate(Activity activity, BNGuideConfig config) {
        return new FrameLayout(activity);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy(boolean unused) {
        naviListener = null;
        viewListener = null;
    }

    /**
     * Both flags are ignored here: guidance ends at once through onNaviGuideEnd, and no exit
     * dialog is shown even when showExitDialog is true.
     */
    public void onBackPressed(boolean isFromLocalBack, boolean showExitDialog) {
        if (naviListener != null) {
            naviListener.onNaviGuideEnd();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void setNaviListener(IBNaviListener listener) {
        naviListener = listener;
    }

    public void setNaviViewListener(IBNaviViewListener listener) {
        viewListener = listener;
    }

    /**
     * Always a new empty Bundle here, so it carries no result of the trip.
     */
    public Bundle getNaviResultInfo() {
        return new Bundle();
    }
}
