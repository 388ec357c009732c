// Stand-in for the DigiKey SDK's DSPSDKVehicleCommandResponse: a command's code, ECU and result (0 is success).
package cn.com.digikey.skc.entity;

public class DSPSDKVehicleCommandResponse {
    private final int command;
    private final String ecuId;
    private long result;

    public DSPSDKVehicleCommandResponse(int command, String ecuId, long result) {
        this.command = command;
        this.ecuId = ecuId;
        this.result = result;
    }

    public int getCommand() {
        return command;
    }

    public String getEcuId() {
        return ecuId;
    }

    public long getResult() {
        return result;
    }

    public void setResult(long result) {
        this.result = result;
    }
}
