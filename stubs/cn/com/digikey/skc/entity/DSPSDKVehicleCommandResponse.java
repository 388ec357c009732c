// Stand-in for the DSP digital-key SDK (cn.com.digikey.skc), which is not published: the outcome
// of a vehicle command (result 0 = done).
package cn.com.digikey.skc.entity;

public class DSPSDKVehicleCommandResponse {
    private final String ecuId;
    private final int command;
    private long result;

    public DSPSDKVehicleCommandResponse(String ecuId, int command, long result) {
        this.ecuId = ecuId;
        this.command = command;
        this.result = result;
    }

    public String getEcuId() {
        return ecuId;
    }

    public int getCommand() {
        return command;
    }

    public long getResult() {
        return result;
    }

    public void setResult(long result) {
        this.result = result;
    }
}
