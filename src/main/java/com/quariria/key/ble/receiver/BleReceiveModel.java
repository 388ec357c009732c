/*
 * Collects frames received for one message serial code of one vehicle, with running and total byte
 * counts; toString prints the frames as one hex string with the vehicle id passed through
 * DKString.captchaString.
 */
package com.quariria.key.ble.receiver;

import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;

import java.util.ArrayList;
import java.util.Iterator;

public final class BleReceiveModel {
    String vehicleId = "";
    short msgSerialCode = 0;  //当前接受的帧对应的消息包号
    ArrayList<BleReceiveFrame> dataList = new ArrayList<>();
    long receivedBytes = 0L;
    long allLen = 0L;

    /**
     * Concatenates the hex of every frame in list order, skipping null frames and frames without
     * data; a null list yields an empty string.
     */
    private String buildDataHex() {
        StringBuilder buff = new StringBuilder();
        if(dataList != null) {
            Iterator iterator = this.dataList.iterator();

            while (iterator.hasNext()) {
                BleReceiveFrame frame = (BleReceiveFrame) iterator.next();
                if (frame != null && frame.data != null) {
                    buff.append(ByteTools.hexBytes2String(frame.data));
                }
            }
        }

        return buff.toString();
    }

    @Override
    public String toString() {
        // receivedBytes is not printed; only allLen appears as a length.
        return "BleReceiveModel{vehicleId = " + DKString.captchaString(this.vehicleId) + ", msgSerialCode = " + this.msgSerialCode + ", dataList=" + this.buildDataHex() + ", allLen=" + this.allLen + '}';
    }
}
