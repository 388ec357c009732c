/*
 * Models a response nested three levels deep: the outer object holds data, data holds one
 * e-package, and the e-package carries id, balance, enable time, expiry time and activation, all
 * as strings. Readers must walk getData() and then getePackage() before reaching any value. Each
 * level is null until it is set.
 */
package cn.renletor.starlink.util;

public class ActivationCardBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * This is the only member of Data and stays null unless set, so callers reaching through
         * it should check it before use.
         */
        private EPackage ePackage;

        public EPackage getePackage() {
            return ePackage;
        }

        public void setePackage(EPackage ePackage) {
            this.ePackage = ePackage;
        }

        public static class EPackage {

            private String ePackageId;
            private String balance;
            private String enableTime;
            private String expiredTime;
            /**
             * Activation state is kept as a raw string, and this class neither checks nor converts
             * its values.
             */
            private String activation;

            public String getePackageId() {
                return ePackageId;
            }

            public void setePackageId(String ePackageId) {
                this.ePackageId = ePackageId;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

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

            public String getActivation() {
                return activation;
            }

            public void setActivation(String activation) {
                this.activation = activation;
            }
        }

    }
}
