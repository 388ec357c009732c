/*
 * Nests SearchStationData, then Data, then a list of StationInfos, beside a PositionInfo for the
 * car. All values are strings, and each level is null when absent.
 */
package cn.renletor.starlink.util;

import java.io.Serializable;
import java.util.List;

/** Charging stations found around a position, and the car's position (e-ML of the station search reply). */
public class SearchStationData {
    private String code;
    private Data data;
    /**
     * This field is named like its type. getPositionInfo returns it, and the result is null when
     * no position was stored.
     */
    private PositionInfo PositionInfo;

    public void setCode(String code) { this.code = code; }

    public Data getData() { return data; }

    public PositionInfo getPositionInfo() { return PositionInfo; }

    public static class Data {
        private List<StationInfos> stationInfos;

        public List<StationInfos> getStationInfos() { return stationInfos; }

        /**
         * This nested StationInfos is a separate class from the top-level StationInfos in the same
         * package. Inside SearchStationData the simple name means this one, so qualify it
         * carefully in other code.
         */
        public static class StationInfos implements Serializable {
            private String stationId;
            private String stationName;
            private String address;
            private String cpoName;
            private String stationLat;
            private String stationLng;
            /**
             * Connector counts are strings. Parse dcTotal/dcFree and acTotal/acFree before
             * comparing them, and expect null when a count is absent.
             */
            private String dcTotal;
            private String dcFree;
            private String acTotal;
            private String acFree;
            private String busineHours;
            private String scanAndCharge;
            private String isValidate;

            public String getStationId() { return stationId; }

            public String getStationName() { return stationName; }

            public String getAddress() { return address; }

            public String getCpoName() { return cpoName; }

            public String getStationLat() { return stationLat; }

            public String getStationLng() { return stationLng; }

            public String getDcTotal() { return dcTotal; }

            public String getDcFree() { return dcFree; }

            public String getAcTotal() { return acTotal; }

            public String getAcFree() { return acFree; }

            public String getBusineHours() { return busineHours; }

            public String getScanAndCharge() { return scanAndCharge; }

            public String getIsValidate() { return isValidate; }
        }
    }

    public static class PositionInfo {
        /**
         * Latitude, Longitude and EvTravelableDistance are text too, so parse them before any
         * distance math.
         */
        private String Latitude;
        private String Longitude;
        private String EvTravelableDistance;

        public String getLatitude() { return Latitude; }

        public String getLongitude() { return Longitude; }

        public String getEvTravelableDistance() { return EvTravelableDistance; }
    }
}

