/*
 * Holds a reply whose jsonResult carries lon and lat as strings rather than numbers, so any
 * arithmetic needs parsing by the caller.
 */
package jp.co.melneren.skcsdk.entity;

public class GetCarPositionEntity extends CommonEntity {
    private JsonResultBean jsonResult;

    public JsonResultBean getJsonResult() {
        return jsonResult;
    }

    public static class JsonResultBean {
        private String lon;
        private String lat;

        public String getLon() {
            return lon;
        }

        public String getLat() {
            return lat;
        }
    }
}
