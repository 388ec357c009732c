// Stand-in for the Baidu Map SDK's RoutePlanSearch: plans a driving route as one straight step from start to end
// (no road data here), answered through the listener on the main thread.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.Places;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) {
            return false;
        }
        DrivingRouteResult result = new DrivingRouteResult(option.from.location, option.to.location);
        Places.answer(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
