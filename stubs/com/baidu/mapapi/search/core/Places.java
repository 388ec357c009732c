// Stand-in helper for the Baidu search stand-ins (not an SDK class): the searches have no online place data, so
// they search the places named by the system property baidu.places ("name|address|city|district|lat|lng;..."), or
// when it is not set, those of places.txt beside this file (one place a line).
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Places {
    private Places() {
    }

    public static List<PoiInfo> all() {
        List<PoiInfo> places = new ArrayList<>();
        String named = System.getProperty("baidu.places");
        for (String entry : named != null ? named.split(";") : shipped()) {
            String[] f = entry.split("\\|", -1);
            if (f.length == 6) {
                try {
                    places.add(new PoiInfo(f[0], f[1], f[2], f[3], new LatLng(Double.parseDouble(f[4].trim()), Double.parseDouble(f[5].trim()))));
                } catch (NumberFormatException ignored) {
                    // an entry without a readable coordinate names no place
                }
            }
        }
        return places;
    }

    /** The places of places.txt (run from the project's directory, as the backend stand-in's data file is read). */
    private static String[] shipped() {
        try {
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                "stubs/com/baidu/mapapi/search/core/places.txt")), "UTF-8").split("\n");
        } catch (java.io.IOException e) {
            return new String[0];
        }
    }

    /** The places within radius metres of point, nearest first. */
    public static List<PoiInfo> near(LatLng point, double radius) {
        List<PoiInfo> near = new ArrayList<>();
        for (PoiInfo p : all()) {
            if (DistanceUtil.getDistance(point, p.location) <= radius) {
                near.add(p);
            }
        }
        near.sort(Comparator.comparingDouble(p -> DistanceUtil.getDistance(point, p.location)));
        return near;
    }

    public static String district(PoiInfo p) {
        return p.district;
    }

    public static LatLng location(PoiInfo p) {
        return p.location;
    }

    /** Search results come back on the main thread after the call returns, as the SDK's do. */
    public static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
