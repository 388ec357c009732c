/*
 * Mirrors the nested reply for a scanned pile: Data holds one StationInfos, which lists
 * EquipmentInfos, each of which lists ConnectorInfos. The nested types have getters only, and each
 * getter returns its field as is, so any level, lists included, may be null when the reply lacks
 * it.
 */
package cn.renletor.starlink.util;

import java.util.List;

/** A charging pile found by its QR code: its station, equipment and connectors (e-ML of the reply). */
public class ChargingPileBean {
    private String code;
    private Data data;

    public void setCode(String code) { this.code = code; }

    public Data getData() { return data; }

    public static class Data {
        private StationInfos stationInfos;

        public StationInfos getStationInfos() { return stationInfos; }

        public static class StationInfos {
            private String scanAndCharge;
            private String operatorId;
            /**
             * Returned without a copy, so changes to this list change the bean's own data.
             */
            private List<EquipmentInfos> equipmentInfos;

            public String getScanAndCharge() { return scanAndCharge; }

            public String getOperatorId() { return operatorId; }

            public List<EquipmentInfos> getEquipmentInfos() { return equipmentInfos; }

            public static class EquipmentInfos {
                private List<ConnectorInfos> connectorInfos;

                public List<ConnectorInfos> getConnectorInfos() { return connectorInfos; }

                /**
                 * One connector of a piece of equipment. status and power are kept as strings and
                 * must be parsed before any numeric comparison.
                 */
                public static class ConnectorInfos {
                    private String connectorID;
                    private String connectorName;
                    private String connectorType;
                    private String multiConnectorTag;
                    private String nationalStandard;
                    private String status;
                    private String power;

                    public String getConnectorID() { return connectorID; }

                    public String getConnectorName() { return connectorName; }

                    public String getConnectorType() { return connectorType; }

                    public String getMultiConnectorTag() { return multiConnectorTag; }

                    public String getNationalStandard() { return nationalStandard; }

                    public String getStatus() { return status; }

                    public String getPower() { return power; }
                }
            }
        }
    }
}

