// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult: the nearest known place's address (else the coordinates),
// its city (else the setting baidu.location.city) and the known places within 1 km.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;
import java.util.Locale;

public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;
    private final List<PoiInfo> poiList;
    private final String address;
    private final AddressComponent addressDetail = new AddressComponent();

    ReverseGeoCodeResult(LatLng location, List<PoiInfo> poiList) {
        this.location = location;
        this.poiList = poiList;
        if (poiList.isEmpty()) {
            address = String.format(Locale.ROOT, "%.6f,%.6f", location.latitude, location.longitude);
            addressDetail.city = System.getProperty("baidu.location.city", "");
        } else {
            address = poiList.get(0).getAddress();
            addressDetail.city = poiList.get(0).getCity();
        }
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public static class AddressComponent {
        public String city;
    }
}
