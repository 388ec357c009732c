// Stand-in for the DigiKey SDK's DSPSDKVehicleCommand: a command code for one vehicle ECU.
package cn.com.digikey.skc.entity;

public class DSPSDKVehicleCommand {
    private final int code;
    private final String ecuId;

    private DSPSDKVehicleCommand(int code, String ecuId) {
        this.code = code;
        this.ecuId = ecuId;
    }

    public int getCode() {
        return code;
    }

    public String getEcuId() {
        return ecuId;
    }

    public static class Builder {
        private int code;
        private String ecuId;

        public Builder initWithCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setEcuId(String ecuId) {
            this.ecuId = ecuId;
            return this;
        }

        public DSPSDKVehicleCommand create() {
            return new DSPSDKVehicleCommand(code, ecuId);
        }
    }
}
