// Stand-in for the Baidu Map SDK's DrivingRouteResult: the planned route lines.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(LatLng from, LatLng to) {
        routeLines = Collections.singletonList(new DrivingRouteLine(from, to));
    }

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
