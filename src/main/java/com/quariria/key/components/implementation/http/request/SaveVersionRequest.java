/*
 * Reports the version strings of a key's components together with its key id: twelve String
 * fields, each with a getter and setter, are filled by the caller and then rendered by toString
 * into JSON-shaped text that is also logged. Nothing here validates or normalises the values, so
 * whatever format the caller sets is written as is.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.log.LogUtils;

public class SaveVersionRequest extends BaseRequest {

    /**
     * Identifies the key the versions belong to, and is written first in toString.
     */
    private String keyInfoId;
    /**
     * The eleven version fields from here down are written by toString in this declaration order,
     * so a new field needs a matching append line before it appears in the output.
     */
    private String commuProVer;
    private String mcuFirmwareVer;
    private String mcuSoftwareVer;
    private String bleProStackVer;
    private String bleFirmwareVer;
    private String bleSoftwareVer;
    private String bleCaliVer;
    private String bleAerialVer;
    private String seVer;
    private String securityCompVer;
    private String sdkVer;

    public String getKeyInfoId() {
        return keyInfoId;
    }

    public void setKeyInfoId(String keyInfoId) {
        this.keyInfoId = keyInfoId;
    }

    public String getCommuProVer() {
        return commuProVer;
    }

    public void setCommuProVer(String commuProVer) {
        this.commuProVer = commuProVer;
    }

    public String getMcuFirmwareVer() {
        return mcuFirmwareVer;
    }

    public void setMcuFirmwareVer(String mcuFirmwareVer) {
        this.mcuFirmwareVer = mcuFirmwareVer;
    }

    public String getMcuSoftwareVer() {
        return mcuSoftwareVer;
    }

    public void setMcuSoftwareVer(String mcuSoftwareVer) {
        this.mcuSoftwareVer = mcuSoftwareVer;
    }

    public String getBleProStackVer() {
        return bleProStackVer;
    }

    public void setBleProStackVer(String bleProStackVer) {
        this.bleProStackVer = bleProStackVer;
    }

    public String getBleFirmwareVer() {
        return bleFirmwareVer;
    }

    public void setBleFirmwareVer(String bleFirmwareVer) {
        this.bleFirmwareVer = bleFirmwareVer;
    }

    public String getBleSoftwareVer() {
        return bleSoftwareVer;
    }

    public void setBleSoftwareVer(String bleSoftwareVer) {
        this.bleSoftwareVer = bleSoftwareVer;
    }

    public String getBleCaliVer() {
        return bleCaliVer;
    }

    public void setBleCaliVer(String bleCaliVer) {
        this.bleCaliVer = bleCaliVer;
    }

    public String getBleAerialVer() {
        return bleAerialVer;
    }

    public void setBleAerialVer(String bleAerialVer) {
        this.bleAerialVer = bleAerialVer;
    }

    public String getSeVer() {
        return seVer;
    }

    public void setSeVer(String seVer) {
        this.seVer = seVer;
    }

    public String getSecurityCompVer() {
        return securityCompVer;
    }

    public void setSecurityCompVer(String securityCompVer) {
        this.securityCompVer = securityCompVer;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    @Override
    public String toString() {
        // Every value is placed inside quotes, so an unset field appears as "null".
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"keyInfoId\":\"").append(keyInfoId).append('\"');
        sb.append(",\"commuProVer\":\"").append(commuProVer).append('\"');
        sb.append(",\"mcuFirmwareVer\":\"").append(mcuFirmwareVer).append('\"');
        sb.append(",\"mcuSoftwareVer\":\"").append(mcuSoftwareVer).append('\"');
        sb.append(",\"bleProStackVer\":\"").append(bleProStackVer).append('\"');
        sb.append(",\"bleFirmwareVer\":\"").append(bleFirmwareVer).append('\"');
        sb.append(",\"bleSoftwareVer\":\"").append(bleSoftwareVer).append('\"');
        sb.append(",\"bleCaliVer\":\"").append(bleCaliVer).append('\"');
        sb.append(",\"bleAerialVer\":\"").append(bleAerialVer).append('\"');
        sb.append(",\"seVer\":\"").append(seVer).append('\"');
        sb.append(",\"securityCompVer\":\"").append(securityCompVer).append('\"');
        // The final entry has no trailing comma; each earlier separator comes from the leading
        // comma of the next append.
        sb.append(",\"sdkVer\":\"").append(sdkVer).append('\"');
        sb.append('}');
        // Logs the complete text under the tag "SaveVersionRequest" on every call, so each
        // toString call, including one made only for logging elsewhere, adds a debug entry.
        LogUtils.d("SaveVersionRequest", sb.toString());
        // The builder is converted a second time, so the returned string equals the logged one.
        return sb.toString();
    }
}
