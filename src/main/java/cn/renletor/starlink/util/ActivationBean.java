/*
 * Holds a response whose data member carries one e-package record as four strings: its id, enable
 * time, amount and expiry time. All of these are read and written through plain getters and
 * setters.
 */
package cn.renletor.starlink.util;

public class ActivationBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Nested record. Every field is a String, so parsing of amounts or times is left to the
     * caller.
     */
    public static class Data {

        private String ePackageId;
        private String enableTime;
        private String amount;
        private String expiredTime;

        public String getEnableTime() {
            return enableTime;
        }

        public void setEnableTime(String enableTime) {
            this.enableTime = enableTime;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getePackageId() {
            return ePackageId;
        }

        public void setePackageId(String ePackageId) {
            this.ePackageId = ePackageId;
        }
    }
}
