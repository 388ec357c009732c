package cn.renletor.starlink.util;

/** e-ML of the station detail reply (E8011): code and data/stationInfos. */
public class DataBean {
    private String code;
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private StationInfos stationInfos;

        public StationInfos getStationInfos() { return stationInfos; }
    }
}
