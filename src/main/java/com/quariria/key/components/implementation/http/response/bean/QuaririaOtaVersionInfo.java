/*
 * Current and latest OTA version numbers with the latest version's description, deploy time and
 * update flag, all strings as the server sends them; only updateFlag is public and can be written
 * directly.
 */
package com.quariria.key.components.implementation.http.response.bean;

public class QuaririaOtaVersionInfo {
    private String currentVersionNo;
    private String latestVersionNo;
    private String latestVersionDesc;
    private String latestDeployTime;
    public String updateFlag;

    public String getCurrentVersionNo() {
        return currentVersionNo;
    }

    public String getLatestVersionNo() {
        return latestVersionNo;
    }

    public String getLatestVersionDesc() {
        return latestVersionDesc;
    }

    public String getLatestDeployTime() {
        return latestDeployTime;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }
}
