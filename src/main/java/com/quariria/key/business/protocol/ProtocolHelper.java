package com.quariria.key.business.protocol;

import com.quariria.key.business.command.CommandConfig;
import com.quariria.key.business.command.annotation.ProtocolInfo;

/**
 * Packet header values of a message, read from its ProtocolInfo: the first field byte is the
 * transfer info, the second the protocol version, the short value the message id.
 */
public final class ProtocolHelper {
    private static final ProtocolHelper INSTANCE = new ProtocolHelper();
    /** Header type byte of a packet the phone sends. */
    private static final byte HEADER_TYPE = 0x01;
    /** Leading bits of the 32-bit bundle field, ahead of the bundle id and message info code. */
    private static final String BUNDLE_PREFIX = "00";

    public static ProtocolHelper getInstance() {
        return INSTANCE;
    }

    public static byte getTransInfo(ProtocolInfo info) {
        return CommandConfig.getFirstByte(info);
    }

    public static byte getProtocolVersion(ProtocolInfo info) {
        return CommandConfig.getSecondByte(info);
    }

    public static short getMsgId(ProtocolInfo info) {
        return CommandConfig.getShortValue(info);
    }

    public String getBundlePrefix() {
        return BUNDLE_PREFIX;
    }

    public byte getHeaderType() {
        return HEADER_TYPE;
    }
}
