// Stand-in for the DSP digital-key SDK (cn.com.digikey.skc), which is not published: a vehicle
// command, built as the key SDK's command.
package cn.com.digikey.skc.entity;

import com.quariria.key.business.bean.QuaririaVehicleCommand;

public class DSPSDKVehicleCommand {
    final QuaririaVehicleCommand command;

    DSPSDKVehicleCommand(QuaririaVehicleCommand command) {
        this.command = command;
    }

    public QuaririaVehicleCommand toKeyCommand() {
        return command;
    }

    public static class Builder {
        private final QuaririaVehicleCommand.Builder builder = new QuaririaVehicleCommand.Builder();

        public Builder initWithCode(int code) {
            builder.initWithCode(code);
            return this;
        }

        public Builder setEcuId(String ecuId) {
            builder.setEcuId(ecuId);
            return this;
        }

        public DSPSDKVehicleCommand create() {
            return new DSPSDKVehicleCommand(builder.create());
        }
    }
}
