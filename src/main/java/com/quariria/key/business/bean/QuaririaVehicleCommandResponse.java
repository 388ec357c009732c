package com.quariria.key.business.bean;

/**
 * The vehicle's answer to a command: which command and ECU it was for, and the result.
 */
public class QuaririaVehicleCommandResponse {
    private int command;
    private String ecuId;
    private long result;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public String getEcuId() {
        return ecuId;
    }

    public void setEcuId(String ecuId) {
        this.ecuId = ecuId;
    }

    public long getResult() {
        return result;
    }

    public void setResult(long result) {
        this.result = result;
    }
}
