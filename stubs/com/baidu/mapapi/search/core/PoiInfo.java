// Stand-in for the Baidu Map SDK's PoiInfo: a named place with its address and city.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    final String name, address, city, district;
    final LatLng location;

    PoiInfo(String name, String address, String city, String district, LatLng location) {
        this.name = name;
        this.address = address;
        this.city = city;
        this.district = district;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
