/*
 * Maps a ChargeInfo element reporting the charging schedule, plug and connector state, fuel and
 * battery readings and remaining charge time, with every value kept as the raw element text. The
 * root is non-strict and each element is optional, so a partial report parses with the absent
 * fields null. Each getter substitutes an empty string for null without storing it, and each
 * setter stores whatever it is given.
 */
package cn.renletor.starlink.vehicle.bean;

import androidx.annotation.NonNull;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ChargeInfo", strict = false)
public class ChargeInfo {

    @Element(name = "SettingChangeAcceptanceStatus", required = false)
    @NonNull
    private String settingChangeAcceptanceStatus;

    /**
     * Returns "" for a missing element but leaves the field null, so calling getters never changes
     * the object; for example, a report without SettingChangeAcceptanceStatus reads as "" here
     * while the field stays null.
     */
    public String getSettingChangeAcceptanceStatus() {
        return settingChangeAcceptanceStatus == null ? "" : settingChangeAcceptanceStatus;
    }

    public void setSettingChangeAcceptanceStatus(@NonNull String settingChangeAcceptanceStatus) {
        this.settingChangeAcceptanceStatus = settingChangeAcceptanceStatus;
    }

    @Element(name = "ChargeType", required = false)
    @NonNull
    private String chargeType;

    public String getChargeType() {
        return chargeType == null ? "" : chargeType;
    }

    public void setChargeType(@NonNull String chargeType) {
        this.chargeType = chargeType;
    }

    /**
     * The schedule elements ChargeWeek, ChargeStartTime and ChargeEndTime are kept as text, with
     * no weekday or time parsing here.
     */
    @Element(name = "ChargeWeek", required = false)
    @NonNull
    private String chargeWeek;

    public String getChargeWeek() {
        return chargeWeek == null ? "" : chargeWeek;
    }

    public void setChargeWeek(@NonNull String chargeWeek) {
        this.chargeWeek = chargeWeek;
    }

    @Element(name = "ChargeStartTime", required = false)
    @NonNull
    private String chargeStartTime;

    public String getChargeStartTime() {
        return chargeStartTime == null ? "" : chargeStartTime;
    }

    public void setChargeStartTime(@NonNull String chargeStartTime) {
        this.chargeStartTime = chargeStartTime;
    }

    @Element(name = "ChargeEndTime", required = false)
    @NonNull
    private String chargeEndTime;

    public String getChargeEndTime() {
        return chargeEndTime == null ? "" : chargeEndTime;
    }

    public void setChargeEndTime(@NonNull String chargeEndTime) {
        this.chargeEndTime = chargeEndTime;
    }

    /**
     * ConnectorStatus and the later Charge_ConnectorStatus are separate elements, since XML names
     * are matched exactly and case-sensitively; each fills its own field.
     */
    @Element(name = "ConnectorStatus", required = false)
    @NonNull
    private String connectorStatus;

    public String getConnectorStatus() {
        return connectorStatus == null ? "" : connectorStatus;
    }

    public void setConnectorStatus(@NonNull String connectorStatus) {
        this.connectorStatus = connectorStatus;
    }

    @Element(name = "BatteryPowerSupplyPossibleTime", required = false)
    @NonNull
    private String batteryPowerSupplyPossibleTime;

    public String getBatteryPowerSupplyPossibleTime() {
        return batteryPowerSupplyPossibleTime == null ? "" : batteryPowerSupplyPossibleTime;
    }

    public void setBatteryPowerSupplyPossibleTime(@NonNull String batteryPowerSupplyPossibleTime) {
        this.batteryPowerSupplyPossibleTime = batteryPowerSupplyPossibleTime;
    }

    @Element(name = "GasolinePowerSupplyPossibleTime", required = false)
    @NonNull
    private String gasolinePowerSupplyPossibleTime;

    public String getGasolinePowerSupplyPossibleTime() {
        return gasolinePowerSupplyPossibleTime == null ? "" : gasolinePowerSupplyPossibleTime;
    }

    public void setGasolinePowerSupplyPossibleTime(@NonNull String gasolinePowerSupplyPossibleTime) {
        this.gasolinePowerSupplyPossibleTime = gasolinePowerSupplyPossibleTime;
    }

    /**
     * Fuel readings stay strings, so callers that compare them or do arithmetic must parse them
     * and handle the empty-string case for a missing element.
     */
    @Element(name = "FuelGage", required = false)
    @NonNull
    private String fuelGage;

    public String getFuelGage() {
        return fuelGage == null ? "" : fuelGage;
    }

    public void setFuelGage(@NonNull String fuelGage) {
        this.fuelGage = fuelGage;
    }

    @Element(name = "FuelGageStatus", required = false)
    @NonNull
    private String fuelGageStatus;

    public String getFuelGageStatus() {
        return fuelGageStatus == null ? "" : fuelGageStatus;
    }

    public void setFuelGageStatus(@NonNull String fuelGageStatus) {
        this.fuelGageStatus = fuelGageStatus;
    }

    /**
     * Filled from the Remaining_charge_time element, which is separate from the
     * RemainingChargeTime element mapped further down; both can be present with different values.
     */
    @Element(name = "Remaining_charge_time", required = false)
    @NonNull
    private String remoteHvacProhibitionSignal;

    public String getRemoteHvacProhibitionSignal() {
        return remoteHvacProhibitionSignal == null ? "" : remoteHvacProhibitionSignal;
    }

    public void setRemoteHvacProhibitionSignal(@NonNull String remoteHvacProhibitionSignal) {
        this.remoteHvacProhibitionSignal = remoteHvacProhibitionSignal;
    }

    @Element(name = "Next_charging_time", required = false)
    @NonNull
    private String nextChargingTime;

    public String getNextChargingTime() {
        return nextChargingTime == null ? "" : nextChargingTime;
    }

    public void setNextChargingTime(@NonNull String nextChargingTime) {
        this.nextChargingTime = nextChargingTime;
    }

    /**
     * EV_Distance_AC and EvTravelableDistance below are distinct elements with separate fields; a
     * report may carry either, both or neither.
     */
    @Element(name = "EV_Distance_AC", required = false)
    @NonNull
    private String evDistanceAC;

    public String getEvDistanceAC() {
        return evDistanceAC == null ? "" : evDistanceAC;
    }

    public void setEvDistanceAC(@NonNull String evDistanceAC) {
        this.evDistanceAC = evDistanceAC;
    }

    /**
     * Battery level is text; an absent element yields "", which makes Integer.parseInt throw, so
     * callers should check for empty first.
     */
    @Element(name = "Battery_level", required = false)
    @NonNull
    private String batteryLevel;

    public String getBatteryLevel() {
        return batteryLevel == null ? "" : batteryLevel;
    }

    public void setBatteryLevel(@NonNull String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Charge_PlugStatus, PlugStatus and PlugInHistory are three separate elements; none is derived
     * from another here.
     */
    @Element(name = "Charge_PlugStatus", required = false)
    @NonNull
    private String chargePlugStatus;

    public String getChargePlugStatus() {
        return chargePlugStatus == null ? "" : chargePlugStatus;
    }

    public void setChargePlugStatus(@NonNull String chargePlugStatus) {
        this.chargePlugStatus = chargePlugStatus;
    }

    @Element(name = "Charge_ConnectorStatus", required = false)
    @NonNull
    private String chargeConnectorStatus;

    public String getChargeConnectorStatus() {
        return chargeConnectorStatus == null ? "" : chargeConnectorStatus;
    }

    public void setChargeConnectorStatus(@NonNull String chargeConnectorStatus) {
        this.chargeConnectorStatus = chargeConnectorStatus;
    }

    @Element(name = "PlugStatus", required = false)
    @NonNull
    private String plugStatus;

    public String getPlugStatus() {
        return plugStatus == null ? "" : plugStatus;
    }

    public void setPlugStatus(@NonNull String plugStatus) {
        this.plugStatus = plugStatus;
    }

    @Element(name = "PlugInHistory", required = false)
    @NonNull
    private String plugInHistory;

    public String getPlugInHistory() {
        return plugInHistory == null ? "" : plugInHistory;
    }

    public void setPlugInHistory(@NonNull String plugInHistory) {
        this.plugInHistory = plugInHistory;
    }

    /**
     * RemainingChargeTime is distinct from the Remaining_charge_time element mapped to the field
     * above; getRemainingChargeTime reads only this one.
     */
    @Element(name = "RemainingChargeTime", required = false)
    @NonNull
    private String remainingChargeTime;

    public String getRemainingChargeTime() {
        return remainingChargeTime == null ? "" : remainingChargeTime;
    }

    public void setRemainingChargeTime(@NonNull String remainingChargeTime) {
        this.remainingChargeTime = remainingChargeTime;
    }

    @Element(name = "EvTravelableDistance", required = false)
    @NonNull
    private String evTravelableDistance;

    public String getEvTravelableDistance() {
        return evTravelableDistance == null ? "" : evTravelableDistance;
    }

    public void setEvTravelableDistance(@NonNull String evTravelableDistance) {
        this.evTravelableDistance = evTravelableDistance;
    }

    /**
     * The display status is stored apart from the remaining time itself; this class does not
     * combine them or hide the time based on it.
     */
    @Element(name = "RemainingChargeTimeDisplayStatus", required = false)
    @NonNull
    private String remainingChargeTimeDisplayStatus;

    public String getRemainingChargeTimeDisplayStatus() {
        return remainingChargeTimeDisplayStatus == null ? "" : remainingChargeTimeDisplayStatus;
    }

    public void setRemainingChargeTimeDisplayStatus(@NonNull String remainingChargeTimeDisplayStatus) {
        this.remainingChargeTimeDisplayStatus = remainingChargeTimeDisplayStatus;
    }

    /**
     * The subtraction rate is stored as text; nothing here applies it to EvTravelableDistance.
     */
    @Element(name = "EvTravelableDistanceSubtractionRate", required = false)
    @NonNull
    private String evTravelableDistanceSubtractionRate;

    public String getEvTravelableDistanceSubtractionRate() {
        return evTravelableDistanceSubtractionRate == null ? "" : evTravelableDistanceSubtractionRate;
    }

    public void setEvTravelableDistanceSubtractionRate(@NonNull String evTravelableDistanceSubtractionRate) {
        this.evTravelableDistanceSubtractionRate = evTravelableDistanceSubtractionRate;
    }

    /**
     * The last mapped element; like the rest it is optional, so its getter returns "" when the
     * report omits it.
     */
    @Element(name = "ChargeRemainingAmount", required = false)
    @NonNull
    private String chargeRemainingAmount;

    public String getChargeRemainingAmount() {
        return chargeRemainingAmount == null ? "" : chargeRemainingAmount;
    }

    public void setChargeRemainingAmount(@NonNull String chargeRemainingAmount) {
        this.chargeRemainingAmount = chargeRemainingAmount;
    }
}
