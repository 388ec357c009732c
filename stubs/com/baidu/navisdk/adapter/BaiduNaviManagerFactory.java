// Stand-in for the Baidu Navi SDK's BaiduNaviManagerFactory: hands out the stand-in navigation managers.
package com.baidu.navisdk.adapter;

public final class BaiduNaviManagerFactory {
    private static final IBaiduNaviManager NAVI = new IBaiduNaviManager();
    private static final IBNCruiserManager CRUISER = new IBNCruiserManager();
    private static final IBNRoutePlanManager ROUTE_PLAN = new IBNRoutePlanManager();
    private static final IBNRouteGuideManager ROUTE_GUIDE = new IBNRouteGuideManager();
    private static final IBNTTSManager TTS = new IBNTTSManager();

    private BaiduNaviManagerFactory() {
    }

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NAVI;
    }

    public static IBNCruiserManager getCruiserManager() {
        return CRUISER;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ROUTE_PLAN;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return ROUTE_GUIDE;
    }

    public static IBNTTSManager getTTSManager() {
        return TTS;
    }
}
