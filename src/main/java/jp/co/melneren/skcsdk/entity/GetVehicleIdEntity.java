/*
 * Holds a reply whose jsonResult carries one vehicleId string; jsonResult is null unless filled,
 * so callers check it first.
 */
package jp.co.melneren.skcsdk.entity;

public class GetVehicleIdEntity extends CommonEntity {
    private JsonResultBean jsonResult;

    public JsonResultBean getJsonResult() {
        return jsonResult;
    }

    public static class JsonResultBean {
        private String vehicleId;

        public String getVehicleId() {
            return vehicleId;
        }
    }
}
