/*
 * Carries one outgoing request through sending: the protocol, the expected response class, the
 * target device or service, both callbacks, and the prebuilt packets with their sent flags.
 * BleDataSender fills it and writes its packets, and BleResponseHandler moves its state from the
 * response. setState records lastUpdateTime for states of 10 and above, which isTimeout compares
 * against a 12-second limit.
 */
package com.quariria.key.ble.receiver;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.multi.business.core.BleService;
import com.quariria.key.tools.DKDate;

import java.util.ArrayList;

public final class BleSendModel {
    IBaseProtocol protocol;
    Class<? extends IBaseProtocol> responseClass;
    BleDevice device;
    BleService service;
    ProtocolCallback listener;
    WriteCallback callback;
    ArrayList<Packet> packets = new ArrayList();
    /**
     * Starts at 0; values of 10 and above refresh lastUpdateTime when set.
     */
    private int state = 0;
    private long enqueueTime = System.currentTimeMillis();
    private long lastUpdateTime = System.currentTimeMillis();

    final int getState() {
        return this.state;
    }

    final void setState(int state) {
        this.state = state;
        if (state >= 10) {
            this.lastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Until a state of 10 or more is set, the 12000 ms limit counts from construction, because
     * lastUpdateTime starts at creation time.
     */
    final boolean isTimeout() {
        long now = System.currentTimeMillis();
        return now - this.lastUpdateTime > 12000L;
    }

    /**
     * Null device, protocol or response class print as "unknown" and a null packet list counts as
     * 0.
     */
    public final String describe() {
        return "BleSendModel = \n发往设备:" + (this.device == null ? "unknown" : this.device.getName()) + "\n发送消息类:" + (this.protocol == null ? "unknown" : this.protocol.getClass().getSimpleName()) + "\n接受消息类:" + (this.responseClass == null ? "unknown" : this.responseClass.getSimpleName()) + "\n消息发送状态:" + this.state + "\n加入队列时间:" + DKDate.formatTime("yyyy-MM-dd HH:mm:ss", this.enqueueTime) + "\n要发送包的个数:" + (this.packets == null ? 0 : this.packets.size());
    }

    /**
     * Bytes are built once when the message is split; the sender sets sent after a successful
     * write and clears it for a restart.
     */
    static final class Packet {
        byte[] data;
        BleWholeProtocol protocol;
        boolean sent = false;

        Packet(BleWholeProtocol p, byte[] data) {
            this.protocol = p;
            this.data = data;
        }
    }
}
