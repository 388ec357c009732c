// Stand-in for the Baidu Navi SDK's route-plan manager: "plans" the straight line through the nodes and reports
// start (1000), success (1002, with the length in metres) and ready-for-guidance (8000), or failure (1003), to the handler.
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public class IBNRoutePlanManager {
    public static final int MSG_NAVI_ROUTE_PLAN_START = 1000;
    public static final int MSG_NAVI_ROUTE_PLAN_SUCCESS = 1002;
    public static final int MSG_NAVI_ROUTE_PLAN_FAILED = 1003;
    public static final int MSG_NAVI_READY = 8000;

    IBNRoutePlanManager() {
    }

    public boolean routePlanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
        handler.obtainMessage(MSG_NAVI_ROUTE_PLAN_START).sendToTarget();
        if (nodes == null || nodes.size() < 2) {
            handler.obtainMessage(MSG_NAVI_ROUTE_PLAN_FAILED).sendToTarget();
            return false;
        }
        double metres = 0;
        for (int i = 1; i < nodes.size(); i++) {
            metres += nodes.get(i - 1).distanceTo(nodes.get(i));
        }
        Bundle info = new Bundle();
        info.putDouble("distance", metres);
        handler.obtainMessage(MSG_NAVI_ROUTE_PLAN_SUCCESS, info).sendToTarget();
        handler.obtainMessage(MSG_NAVI_READY).sendToTarget();
        return true;
    }
}
