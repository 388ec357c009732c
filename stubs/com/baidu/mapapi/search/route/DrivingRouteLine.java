// Stand-in for the Baidu Map SDK's DrivingRouteLine: a route as steps, here one straight step.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DrivingRouteLine {
    private final List<DrivingStep> steps;

    DrivingRouteLine(LatLng from, LatLng to) {
        steps = Collections.singletonList(new DrivingStep(from, to));
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public static class DrivingStep {
        private final List<LatLng> wayPoints;
        private final int distance;

        DrivingStep(LatLng from, LatLng to) {
            wayPoints = Arrays.asList(from, to);
            // The distance is the straight great-circle length between the two ends, rounded to
            // whole metres, not a length along roads as the SDK's steps give.
            distance = (int) Math.round(DistanceUtil.getDistance(from, to));
        }

        public int getDistance() {
            return distance;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
