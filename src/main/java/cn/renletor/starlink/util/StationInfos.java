/*
 * Nests station, equipmentInfos and connectorInfos for connectors, and station, priceDetails,
 * tariffElements, componentRestrictions and priceComponents for tariffs. Every value is a string
 * or a list, null when absent.
 */
package cn.renletor.starlink.util;

import java.io.Serializable;
import java.util.List;

/** One station's details, connectors and tariffs (e-ML data/stationInfos of the station detail reply E8011). */
public class StationInfos implements Serializable {
    /**
     * This class is distinct from SearchStationData.Data.StationInfos, which has the same simple
     * name but other fields.
     */
    private String stationId;
    private String stationName;
    private String address;
    private String operatorId;
    private String payment;
    private String scanAndCharge;
    /**
     * Lists are null when absent, so check each level before looping. The getters return the
     * stored list itself, so changes made through it show in this object.
     */
    private List<EquipmentInfos> equipmentInfos;
    /**
     * priceDetails is independent of equipmentInfos; nothing here links a tariff to a connector.
     */
    private List<PriceDetails> priceDetails;

    public String getStationId() { return stationId; }

    public String getStationName() { return stationName; }

    public String getAddress() { return address; }

    public String getOperatorId() { return operatorId; }

    public String getPayment() { return payment; }

    public String getScanAndCharge() { return scanAndCharge; }

    public List<EquipmentInfos> getEquipmentInfos() { return equipmentInfos; }

    public List<PriceDetails> getPriceDetails() { return priceDetails; }

    /**
     * Every nested type implements Serializable as well. Java serialization of a StationInfos
     * fails with NotSerializableException if any object reachable through its fields is not
     * serializable.
     */
    public static class EquipmentInfos implements Serializable {
        private List<ConnectorInfos> connectorInfos;

        public List<ConnectorInfos> getConnectorInfos() { return connectorInfos; }

        /**
         * Connector values such as status and power stay text, so compare or parse them as
         * strings.
         */
        public static class ConnectorInfos implements Serializable {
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

    public static class PriceDetails implements Serializable {
        private List<TariffElements> tariffElements;

        public List<TariffElements> getTariffElements() { return tariffElements; }

        public static class TariffElements implements Serializable {
            private String total_price;
            private List<ComponentRestrictions> componentRestrictions;
            private List<PriceComponents> priceComponents;

            public String getTotal_price() { return total_price; }

            public List<ComponentRestrictions> getComponentRestrictions() { return componentRestrictions; }

            public List<PriceComponents> getPriceComponents() { return priceComponents; }

            /**
             * start_time and end_time are kept unparsed, so any comparison of time windows must
             * convert both first.
             */
            public static class ComponentRestrictions implements Serializable {
                private String start_time;
                private String end_time;

                public String getStart_time() { return start_time; }

                public String getEnd_time() { return end_time; }
            }

            /**
             * grossPrice is text, so parse it before summing components; tariffDimensionType is
             * kept as given.
             */
            public static class PriceComponents implements Serializable {
                private String tariffDimensionType;
                private String grossPrice;

                public String getTariffDimensionType() { return tariffDimensionType; }

                public String getGrossPrice() { return grossPrice; }
            }
        }
    }
}
