/*
 * Holds a response made of a code, a message and a Data object. Data carries amount, card number,
 * duration, status and charge-sequence fields plus a list of Wallboxes entries. The classes only
 * store values. Four Data getters (startChargeSeqStat, connectorId, cpoId,
 * ExclusiveChargingStatus) turn null into an empty string, while the other getters return null as
 * stored.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class PileListBean {


    private String responseCode;
    private String responseMessage;
    private Data data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Every value is a string, including amount and duration, so callers must parse any numbers
     * themselves.
     */
    public static class Data {
        public String getStartChargeSeq() { return startChargeSeq = startChargeSeq; }

        public void setStartChargeSeq(String startChargeSeq) { this.startChargeSeq = startChargeSeq; }

        private String amount;
        private String cardNo;
        private String duration;
        private String ownedStub;
        private String cardStatus;
        private List<Wallboxes> wallboxes;
        private String startChargeSeqStat;
        private String startChargeSeq;
        private String connectorId;
        private String cpoId;
        /**
         * The field name starts with a capital letter. Its setter assigns it without "this.",
         * which works because the parameter name differs only in case.
         */
        private String ExclusiveChargingStatus ;
        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCardStatus() {
            return cardStatus;
        }

        public void setCardStatus(String cardStatus) {
            this.cardStatus = cardStatus;
        }

        public String getOwnedStub() {
            return ownedStub;
        }

        public void setOwnedStub(String ownedStub) {
            this.ownedStub = ownedStub;
        }

        public List<Wallboxes> getWallboxes() {
            return wallboxes;
        }

        public void setWallboxes(List<Wallboxes> wallboxes) {
            this.wallboxes = wallboxes;
        }

        public String getStartChargeSeqStat() {
            return startChargeSeqStat == null ? "" : startChargeSeqStat;
        }

        public void setStartChargeSeqStat(String startChargeSeqStat) {
            this.startChargeSeqStat = startChargeSeqStat;
        }

        /**
         * Returns an empty string rather than null when unset, so callers can call equals or
         * isEmpty on the result directly.
         */
        public String getConnectorId() {
            return connectorId == null ? "" : connectorId;
        }

        public void setConnectorId(String connectorId) {
            this.connectorId = connectorId;
        }

        public String getCpoId() {
            return cpoId == null ? "" : cpoId;
        }

        public void setCpoId(String cpoId) { this.cpoId = cpoId; }



        public String getExclusiveChargingStatus() {
            return ExclusiveChargingStatus == null ? "" : ExclusiveChargingStatus;
        }

        public void setExclusiveChargingStatus(String exclusiveChargingStatus) {
            ExclusiveChargingStatus = exclusiveChargingStatus;
        }
        /**
         * One entry per wallbox. Its connectorId is separate from the Data-level connectorId, and
         * these getters return null when unset.
         */
        public static class Wallboxes{

            private String aliasName;
            private String connectorId;

            public String getConnectorId() {
                return connectorId;
            }

            public void setConnectorId(String connectorId) {
                this.connectorId = connectorId;
            }

            public String getAliasName() {
                return aliasName;
            }

            public void setAliasName(String aliasName) {
                this.aliasName = aliasName;
            }
        }
    }
}
