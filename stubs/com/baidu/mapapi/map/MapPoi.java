// Stand-in for the Baidu Map SDK's MapPoi: a point of interest on the base map (this stand-in's plain map has none).
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
