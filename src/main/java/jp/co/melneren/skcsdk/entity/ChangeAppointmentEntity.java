/*
 * Holds a server reply: the inherited code plus a jsonResult object with one authId string, read
 * only through getters.
 */
package jp.co.melneren.skcsdk.entity;

public class ChangeAppointmentEntity extends CommonEntity {
    private JsonResultBean jsonResult;

    public JsonResultBean getJsonResult() {
        return jsonResult;
    }

    public static class JsonResultBean {
        private String authId;

        public String getAuthId() {
            return authId;
        }
    }
}
