/*
 * Holds a reply whose jsonResult carries serverTimeSkb as a plain string; turning it into a time
 * is left to callers.
 */
package jp.co.melneren.skcsdk.entity;

public class SyncTimeEntity extends CommonEntity {
    private JsonResultBean jsonResult;

    public JsonResultBean getJsonResult() {
        return jsonResult;
    }

    public static class JsonResultBean {
        private String serverTimeSkb;

        public String getServerTimeSkb() {
            return serverTimeSkb;
        }
    }
}
