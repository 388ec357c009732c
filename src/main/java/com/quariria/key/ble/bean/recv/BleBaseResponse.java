package com.quariria.key.ble.bean.recv;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * Base of the vehicle's replies. A reply that carries a result code overrides getResult; one that
 * does not reads as 0, because a non-zero vehicle code already fails the packet before parsing.
 */
public class BleBaseResponse implements IBaseProtocol {
    public static final byte DEFAULT_RES = 0;
    /** Result byte of the last reply received, reset to DEFAULT_RES when a vehicle's state is reset. */
    public static byte lastRes = DEFAULT_RES;

    @Override
    public byte[] proto2byte() {
        return null;
    }

    @Override
    public void byte2proto(byte[] value, byte code, String ver) throws BleFailure {
    }

    public long getResult() {
        return 0;
    }

    public byte getRes() {
        return (byte) getResult();
    }

    public long getErrCode() {
        return getResult();
    }

    /**
     * The body segment (type 0x02) of a whole packet, which is what an unencrypted URI's reply is
     * handed as: 2-byte URI, then segments of 1-byte type, 2-byte length and data. Empty when there
     * is none.
     */
    protected static byte[] bodySegment(byte[] packet) {
        int offset = 2;
        while (packet != null && offset + 3 <= packet.length) {
            int length = ((packet[offset + 1] & 0xFF) << 8) | (packet[offset + 2] & 0xFF);
            if (offset + 3 + length > packet.length) {
                break;
            }
            if (packet[offset] == 0x02) {
                return java.util.Arrays.copyOfRange(packet, offset + 3, offset + 3 + length);
            }
            offset += 3 + length;
        }
        return new byte[0];
    }

    protected void onProtocolParseError(String message) throws BleFailure {
        LogUtils.e(getClass().getSimpleName(), message);
        throw new BleFailure(302);
    }
}
