/*
 * Holds a reply whose jsonResult carries five strings: oneTimeKey, decryptionKey, serviceUuid,
 * publishId and bleDeviceId. The classes have getters only, so jsonResult and each field stay null
 * unless something outside them sets the values; check jsonResult before reading.
 */
package jp.co.melneren.skcsdk.entity;

public class GetLicenseEntity extends CommonEntity {
    private JsonResultBean jsonResult;

    public JsonResultBean getJsonResult() {
        return jsonResult;
    }

    public static class JsonResultBean {
        private String oneTimeKey;
        private String decryptionKey;
        private String serviceUuid;
        private String publishId;
        private String bleDeviceId;

        public String getOneTimeKey() {
            return oneTimeKey;
        }

        public String getDecryptionKey() {
            return decryptionKey;
        }

        public String getServiceUuid() {
            return serviceUuid;
        }

        public String getPublishId() {
            return publishId;
        }

        public String getBleDeviceId() {
            return bleDeviceId;
        }
    }
}
