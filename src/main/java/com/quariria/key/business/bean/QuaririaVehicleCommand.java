/*
 * Represents one vehicle command, built only through Builder in one of three forms: a numeric code
 * whose bytes come from CommandTool, a tag plus data encoded as tag-length-value, or raw data sent
 * as is. The bytes are not stored; getValue derives them on each call from whichever form was
 * chosen, and getCommandTag reads the first of them. The ECU id and timeout are carried alongside
 * for whoever sends the command.
 */
package com.quariria.key.business.bean;

import com.quariria.key.config.vehiclecommand.CommandTool;
import com.quariria.key.tools.ByteTools;

public class QuaririaVehicleCommand {
    private String ecuId;
    private byte tag = -1;
    private int command;
    private byte[] value;
    private int timeout;

    public static class Builder {
        private int code;
        private byte[] data;
        private String ecuId;
        private int timeout;
        private byte tag = -1;

        public Builder setEcuId(String ecuId) {
            this.ecuId = ecuId;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Also overwrites timeout with CommandTool's value for this code, so a custom timeout must
         * be set after this call, not before.
         */
        public Builder initWithCode(int code) {
            this.code = code;
            this.timeout = CommandTool.getTimeout(code);
            return this;
        }

        public Builder initWithTag(byte tag) {
            this.tag = tag;
            return this;
        }

        public Builder initWithData(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        /**
         * The code form wins when code is positive, then the tag form when tag is positive.
         * Because byte is signed, only tags 1 to 127 pick the tag form; a tag such as (byte) 0x90
         * is -112 and falls to the raw-data form, as does the default of -1.
         */
        public QuaririaVehicleCommand create() {
            QuaririaVehicleCommand quaririaVehicleCommand;
            if (this.code > 0) {
                quaririaVehicleCommand = new QuaririaVehicleCommand(this.code);
            } else if (this.tag > 0) {
                quaririaVehicleCommand = new QuaririaVehicleCommand(this.tag, this.data);
            } else {
                quaririaVehicleCommand = new QuaririaVehicleCommand(this.data);
            }
            // ECU id and timeout are copied in all three forms.
            quaririaVehicleCommand.setEcuId(this.ecuId);
            quaririaVehicleCommand.setTimeout(this.timeout);
            return quaririaVehicleCommand;
        }
    }

    private QuaririaVehicleCommand() {
    }

    private QuaririaVehicleCommand(byte tag, byte[] value) {
        // -1 marks a non-code command, so getValue skips the CommandTool lookup.
        this.command = -1;
        this.tag = tag;
        this.value = value;
    }

    private QuaririaVehicleCommand(int command) {
        this.command = command;
    }

    private QuaririaVehicleCommand(byte[] value) {
        this.command = -1;
        this.value = value;
    }

    public byte[] getValue() {
        // The code form rebuilds its bytes from CommandTool's hex string on every call.
        if (this.command > 0) {
            return ByteTools.hexStringToBytes(CommandTool.getValue(this.command));
        }
        if (this.tag <= 0) {
            return this.value;
        }
        byte[] currentValue = this.value;
        // A null or empty payload is replaced by a single zero byte and stored back, so tag 5 with
        // no data encodes as {5, 1, 0}.
        if (currentValue == null || currentValue.length == 0) {
            this.value = new byte[]{0};
        }
        byte[] payload = this.value;
        // Tag-length-value encoding: tag byte, length byte, then the payload
        byte[] encoded = new byte[(payload.length + 2)];
        encoded[0] = this.tag;
        // The length occupies one byte; for example tag 7 with payload {a, b, c} gives {7, 3, a,
        // b, c}.
        encoded[1] = (byte) payload.length;
        System.arraycopy(payload, 0, encoded, 2, payload.length);
        return encoded;
    }

    private void setEcuId(String ecuId) {
        this.ecuId = ecuId;
    }

    public String getEcuId() {
        return this.ecuId;
    }

    public byte getCommandTag() {
        // Returns 0 for a null or empty value; otherwise the first byte, which is the tag in the
        // tag form. Each getValue call here recomputes the bytes.
        if (getValue() == null || getValue().length <= 0) {
            return 0;
        }
        return getValue()[0];
    }

    private void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public int getCommand() {
        return this.command;
    }
}
