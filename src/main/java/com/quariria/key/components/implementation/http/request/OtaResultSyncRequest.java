/*
 * Reports an OTA task result: upgrade time, upgrade result, task number and type, plus the
 * inherited vehicle id, all held as strings and rendered into JSON-shaped text without logging.
 */
package com.quariria.key.components.implementation.http.request;

public class OtaResultSyncRequest extends BaseRequest {

    //更新时间
    private String taskUpgradeTime;
    /**
     * Kept as a free-form string, and nothing here checks its value.
     */
    private String taskUpgradeResult;
    //任务编号
    private String taskNo;
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskUpgradeTime() {
        return taskUpgradeTime;
    }

    public void setTaskUpgradeTime(String taskUpgradeTime) {
        this.taskUpgradeTime = taskUpgradeTime;
    }

    public String getTaskUpgradeResult() {
        return taskUpgradeResult;
    }

    public void setTaskUpgradeResult(String taskUpgradeResult) {
        this.taskUpgradeResult = taskUpgradeResult;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    @Override
    public String toString() {
        // Keys appear in the order vehicleId, taskUpgradeTime, taskUpgradeResult, taskNo, type;
        // vehicleId is read through getVehicleId() at call time, and every value, unset ones
        // included, is wrapped in quotes.
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"vehicleId\":\"")
                .append(getVehicleId())
                .append('\"');
        sb.append(",\"taskUpgradeTime\":\"")
                .append(taskUpgradeTime)
                .append('\"');
        sb.append(",\"taskUpgradeResult\":\"")
                .append(taskUpgradeResult)
                .append('\"');
        sb.append(",\"taskNo\":\"")
                .append(taskNo)
                .append('\"');
        sb.append(",\"type\":\"")
                .append(type)
                .append('\"');
        sb.append('}');
        return sb.toString();
    }
}
