/*
 * Nests as RegionalAggregationBean, then Data, then a list of AggregationBean, each holding a
 * coordinate pair and a station count as text.
 */
package cn.renletor.starlink.util;

import java.util.List;

/** Reply of the regional station aggregation (e-ML data/aggregationList): station counts per area and the area's position. */
public class RegionalAggregationBean {
    private String code;
    private Data data;

    public void setCode(String code) { this.code = code; }

    /**
     * Getters only. A null getData or getAggregationList means that level was absent, so check
     * each level before walking down to the counts.
     */
    public Data getData() { return data; }

    public static class Data {
        private List<AggregationBean> aggregationList;

        public List<AggregationBean> getAggregationList() { return aggregationList; }

        public static class AggregationBean {
            private String latitude;
            private String longitude;
            private String stationCount;

            public String getLatitude() { return latitude; }

            public String getLongitude() { return longitude; }

            public String getStationCount() { return stationCount; }
        }
    }
}
