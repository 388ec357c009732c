/*
 * Builds the auth-code payload. proto2byte() hashes the hex-decoded vehicle id twice with SHA-256
 * and uses the first 32 hex characters of the digest as one input to
 * DataConversionCenter.encryptAES. The hex form of the random data is the second input, and a
 * string from decryptString is the third. The result is cut to 16 bytes with
 * ByteTools.getStartBytes and given a 3-byte header. The two static counters are shared by all
 * instances and rewritten by most methods, but they never enter the payload.
 */
package com.quariria.key.ble.bean.send;

import android.view.ViewConfiguration;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.AuthCodeResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DataConversionCenter;
import com.stringcipher.runtime.DecryptState;

@ProtocolInfo(protocol = AuthCodeResponse.class, fields = @ProtocolFields(firstByte = 0x00, secondByte = 0x01, shortValue = 0x31))
public class AuthCodeRequest implements IBaseProtocol, IResendProtocol {
    // stateCounter always stays odd and opCounter even, so the parity checks below never throw
    private static int stateCounter = 1;
    private static int opCounter = 0;

    byte[] randomData;
    String vehicleId;

    /**
     * Returns the stored id; the counter arithmetic around it only rewrites the shared statics.
     */
    public String getVehicleId() {
        stateCounter = (opCounter + 103) % 128;
        String s = this.vehicleId;
        if (stateCounter % 2 == 0) {
            ((AuthCodeRequest) null).superHashCode();
        }
        opCounter = (stateCounter + 5) % 128;
        if (opCounter % 2 != 0) {
            int i = 10 / 0;
        }
        return s;
    }

    /**
     * Only the assignment to vehicleId matters to the payload; the vehicle id must be a hex string
     * because proto2byte decodes it with hexStringToBytes.
     */
    public void setVehicleId(String vehicleId) {
        int i = opCounter;
        stateCounter = (i + 21) % 128;
        this.vehicleId = vehicleId;
        stateCounter = (i + 19) % 128;
        if (stateCounter % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public byte[] getRandomData() {
        opCounter = (stateCounter + 35) % 128;
        byte[] randomData = this.randomData;
        opCounter = (stateCounter + 23) % 128;
        return randomData;
    }

    /**
     * The array reference is stored as given, so changes the caller makes before proto2byte runs
     * show up in the payload.
     */
    public void setRandomData(byte[] randomData) {
        opCounter = (stateCounter + 49) % 128;
        this.randomData = randomData;
        opCounter = (stateCounter + 81) % 128;
    }

    @Override
    public byte[] proto2byte() {
        stateCounter = (opCounter + 111) % 128;
        // Hashing the hash gives a 32-byte digest whose hex form is 64 characters long.
        byte[] vehicleId = ByteTools.getSHA256Array(ByteTools.getSHA256Array(ByteTools.hexStringToBytes(getVehicleId())));
        // The first 32 hex characters are the hex form of the first 16 digest bytes.
        String keyA = ByteTools.hexBytes2String(vehicleId).substring(0, 32);
        String keyB = ByteTools.hexBytes2String(getRandomData());
        String keys = decryptString("", ((ViewConfiguration.getPressedStateDuration() >> 16) + 17)).intern();
        byte[] encryptAES = DataConversionCenter.encryptAES(keyA, keyB, keys);
        // 加字节长度
        byte[] temp = ByteTools.getStartBytes(encryptAES, 16);
        // The header is 01 00 followed by the length in one byte. A 16-byte block gives 01 00 10
        // and a 19-byte request.
        byte[] fieldLength = {0x01, 0x00, (byte) temp.length};
        // The request is the header followed by the block, copied in that order.
        byte[] request = new byte[fieldLength.length + temp.length];
        System.arraycopy(fieldLength, 0, request, 0, fieldLength.length);
        System.arraycopy(temp, 0, request, fieldLength.length, temp.length);
        stateCounter = (opCounter + 123) % 128;
        return request;
    }

    /**
     * 重发管理
     */
    private BleResendManager resendManager = null;

    @Override
    public BleResendManager getResendManager() {
        stateCounter = (opCounter + 55) % 128;
        if (stateCounter % 2 == 0) {
            int i = 19 / 0;
        }
        // When the manager is reused, the zero resend count and 5 s interval are applied again
        // before it is returned.
        if (resendManager != null) {
            resendManager.setMaxResendCount(0);
            resendManager.setSpiltTime(5 * 1000);
            return resendManager;
        }
        this.resendManager = new BleResendManager() {
            @Override
            public void receiveProto(BleWholeProtocol protocol, BleWholeProtocol iProtocol) {

            }
        };
        opCounter = (stateCounter + 11) % 128;
        this.resendManager.setMaxResendCount(0);
        this.resendManager.setSpiltTime(5 * 1000);
        return this.resendManager;
    }

    private static char keyA = 5229;
    private static char keyB = 40218;
    private static char keyC = 34667;
    private static char keyD = 28730;

    /**
     * Reads the input two chars at a time, runs 16 rounds that mix in the four static char
     * constants, and returns the first secretKeyByteLen chars of the output. The input length must
     * be even, and secretKeyByteLen must not exceed it.
     */
    private static String decryptString(String str, int secretKeyByteLen) {
        char[] strChar;
        char[] strCharTmp = null;
        if (str != null) {
            strCharTmp = str.toCharArray();
        }
        strChar = strCharTmp;

        // The loop index lives in the shared static DecryptState.index, so the lock keeps
        // concurrent callers from moving each other's cursor.
        synchronized (DecryptState.lock) {
            int len = strChar.length;
            int i = 0;
            DecryptState.index = i;
            char[] out = new char[len];
            char[] m = new char[2];
            while (DecryptState.index < strChar.length) {
                m[0] = strChar[DecryptState.index];
                m[1] = strChar[DecryptState.index + 1];
                int s = 58224;
                for (int k2 = 0; k2 < 16; k2++) {
                    m[1] = (char) (m[1] - ((s + m[0]) ^ ((m[0] << 4) + keyC) ^ ((m[0] >>> 5) + keyA)));
                    m[0] = (char) (m[0] - ((s + m[1]) ^ ((m[1] << 4) + keyD) ^ ((m[1] >>> 5) + keyB)));
                    s -= 40503;
                }
                out[DecryptState.index] = m[0];
                out[DecryptState.index + 1] = m[1];
                DecryptState.index += 2;
            }
            return new String(out, 0, secretKeyByteLen);
        }
    }

    @Override
    public void byte2proto(byte[] data, byte uuidType, String uuid) throws BleFailure {
        stateCounter = (opCounter + 19) % 128;
    }

    /**
     * Returns Object's identity hash, skipping any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
