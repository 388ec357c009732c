/*
 * Decodes a calibration result reply whose entries follow a two-byte prefix and use the same key,
 * two-byte length and value layout. Key 0x01 keeps its whole value as calibrateDate, and key 0x02
 * keeps its first byte as location. Every other key adds its first value byte to subModelsRssi in
 * arrival order. Nothing is encoded: proto2byte returns an empty array.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;

import java.util.ArrayList;

@ProtocolInfo(fields = @ProtocolFields(firstByte = 0x02, secondByte = 0x01, shortValue = 0x0027))
public class BleInnerCalibrateResultResponse implements IBaseProtocol {
    byte[] calibrateDate;
    byte location;
    /**
     * byte2proto never clears this list, so parsing twice into one object appends the second
     * reply's values after the first.
     */
    ArrayList<Byte> subModelsRssi = new ArrayList<>();

    public byte[] getCalibrateDate() {
        return calibrateDate;
    }

    public void setCalibrateDate(byte[] calibrateDate) {
        this.calibrateDate = calibrateDate;
    }

    public byte getLocation() {
        return location;
    }

    public void setLocation(byte location) {
        this.location = location;
    }

    public ArrayList<Byte> getSubModelsRssi() {
        return subModelsRssi;
    }

    public void setSubModelsRssi(ArrayList<Byte> subModelsRssi) {
        this.subModelsRssi = subModelsRssi;
    }

    @Override
    public byte[] proto2byte() {
        return new byte[0];
    }

    @Override
    public void byte2proto(byte[] protoData, byte retainByte, String otherByte) {
        // A null payload returns without logging and an empty one logs an error; both leave the
        // fields as they were.
        if (protoData == null)
            return;
        if (protoData.length > 0) {
            // TLV entries start after a 2-byte header
            int i = 2;
            while (i < protoData.length) {
                byte key = protoData[i];
                i++;
                if (i + 2 > protoData.length) {
                    break;
                }
                short length = ByteTools.getShort(protoData, i);
                i = i + 2;
                if (length < 0 || length > protoData.length - i) {
                    break;
                }
                byte[] val = new byte[length];
                System.arraycopy(protoData, i, val, 0, length);
                i = i + length;
                if (key == 0x01) {
                    setCalibrateDate(val);
                } else if (key == 0x02) {
                    // Zero-length entries are skipped for key 0x02 and for other keys, which keeps
                    // val[0] in range.
                    if (length > 0) {
                        setLocation(val[0]);
                    }
                } else if (length > 0) {
                    getSubModelsRssi().add(val[0]);
                }
            }
        } else {
            LogUtils.e(this, "BleInnerCalibrateResultResponse parse error");
        }
    }


}
