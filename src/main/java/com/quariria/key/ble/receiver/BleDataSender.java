/*
 * Splits an outgoing protocol into framed packets and writes them one at a time, either to a BLE
 * device through the GATT reader or through a BleService. doSend checks the target, the protocol
 * and the vehicle connector, then builds a BleSendModel, splits it and starts sendNextPacket. Each
 * successful write marks its packet sent and triggers the next write, until the last packet's
 * success is passed to the caller's WriteCallback. Models whose protocol has a first byte of 0 are
 * also kept in sendQueue, and a delayed message 4112 hands this sender to a ResendChecker.
 * restartSend clears the sent flags so the packets can be written again, and destroy drops the
 * pending message, the queue and the serial counter.
 */
package com.quariria.key.ble.receiver;

import android.os.Handler;
import android.os.Message;

import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleConnectionManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.command.CommandConfig;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.dependence.ble.error.ErrorMessages;
import com.quariria.key.components.dependence.ble.gatt.BleGattReader;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.ble.gatt.exception.CodedWriteError;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.config.VehicleConnectConfig;
import com.quariria.key.manager.DataReceiverManager;
import com.quariria.key.multi.business.core.BleService;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.util.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BleDataSender {

    /**
     * Holds only models whose protocol annotation yields a first byte of 0; copy-on-write lets
     * findSendModel and the resend check iterate while doSend adds or removes entries.
     */
    private final CopyOnWriteArrayList<BleSendModel> sendQueue = new CopyOnWriteArrayList();
    /**
     * Last serial code handed out; continuation packets of a split message reuse it instead of
     * drawing a new one.
     */
    private short serialCounter = 0;
    /**
     * Static, so it is shared by every sender; splitToPackets trims it in place to a multiple of
     * 8, so 187 becomes 184 on the first split and stays 184.
     */
    private static int maxPacketSize = 187;
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Returning false also lets the Handler's own handleMessage run; Handler(Callback)
            // binds to the creating thread's Looper, so the sender must be built on a thread that
            // has one.
            switch (message.what) {
                case 4112:
                    // A fresh checker is built on each firing and given both this handler and this
                    // sender.
                    ResendChecker checker = new ResendChecker(handler);
                    checker.checkResendQueue(BleDataSender.this);
            }
            return false;
        }
    });

    public BleDataSender() {
    }

    public final CopyOnWriteArrayList<BleSendModel> getSendQueue() {
        return this.sendQueue;
    }

    /**
     * Matches on the serial code of each model's first packet and returns the first match, or null
     * when none matches; splitToPackets always yields at least one packet, so get(0) has an
     * element for queued models.
     */
    BleSendModel findSendModel(short packageIndex) {
        BleSendModel result = null;
        for (int i = 0; i < this.sendQueue.size(); i++) {
            BleSendModel model = this.sendQueue.get(i);
            short index = model.packets.get(0).protocol.getMsgSerialCode();
            if (index == packageIndex) {
                result = model;
                return result;
            }
        }

        return result;
    }

    /**
     * Resets the shared last result and this vehicle's receiver; both managers must hold an entry
     * for vehicleId, or a NullPointerException follows.
     */
    public final synchronized void resetVehicleState(String vehicleId) {
        BleBaseResponse.lastRes = BleBaseResponse.DEFAULT_RES;
        BleDataReceiver dataReceiver = DataReceiverManager.getInstance().get(vehicleId);
        dataReceiver.reset();

        VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(vehicleId);
        VehicleConnectConfig conf = vehicleConnector.loadVehicleProperty(vehicleId).getConnectConfig();
        if (conf != null) {
            conf.getBleMtuSize();
        }
    }

    /**
     * Removing message 4112 before clearing the queue stops a pending resend check from running
     * against an empty queue.
     */
    public final void destroy() {
        LogUtils.i("BleDataSender", "BleDataSender will destroy");
        this.handler.removeMessages(4112);
        this.sendQueue.clear();
        this.serialCounter = 0;
    }

    /**
     * Never returns 0: a call at 32767 overflows the short and returns -32768, and the next call
     * sees a negative value, resets to 0 and returns 1.
     */
    private short nextSerialCode() {
        if (this.serialCounter >= 65535 || this.serialCounter < 0) {
            this.serialCounter = 0;
        }
        ++this.serialCounter;
        return this.serialCounter;
    }

    /**
     * Returns one packet when the body fits, otherwise ceil(length / maxPacketSize) packets whose
     * bytes are built here, so later resends write the same bytes and serial codes.
     */
    private ArrayList<BleSendModel.Packet> splitToPackets(BleSendModel sendModel) {
        ArrayList<BleSendModel.Packet> results = new ArrayList();
        byte[] msg = null;
        byte[] sendData = null;
        BleWholeProtocol whole = new BleWholeProtocol();
        whole.setProtoData(sendModel.protocol);
        msg = whole.getMessageBody();
        // Continuation packets give their offset in 8-byte units (see idx below), so the chunk
        // size must divide by 8.
        if (maxPacketSize % 8 != 0) {
            maxPacketSize -= maxPacketSize % 8;
        }
        whole.setDT_ID((short) 0);
        // Bodies of exactly maxPacketSize bytes still go as a single packet through the simpler
        // proto2byte overload.
        if (msg.length <= maxPacketSize) {
            sendData = whole.proto2byte(nextSerialCode());
            BleSendModel.Packet packet = new BleSendModel.Packet(whole, sendData);
            results.add(packet);
            return results;
        } else {
            // Ceiling division, e.g. a 400-byte body with 184-byte chunks gives 400 / 184 = 2
            // remainder 32, so 3 packets.
            int packetCnt = msg.length % maxPacketSize == 0 ? msg.length / maxPacketSize : msg.length / maxPacketSize + 1;

            for (int i = 0; i < packetCnt; ++i) {
                boolean isLast = i == packetCnt - 1;
                // Only the last chunk can be short: in the 400-byte example it holds 400 - 184 * 2
                // = 32 bytes.
                int bodyLen = isLast ? msg.length - maxPacketSize * i : maxPacketSize;
                byte[] body = new byte[bodyLen];
                System.arraycopy(msg, maxPacketSize * i, body, 0, body.length);
                BleWholeProtocol p_whole = new BleWholeProtocol();
                p_whole.setProto(sendModel.protocol);
                p_whole.setMessageBody(body);
                if (i == 0) {
                    // The first packet draws a new serial code and carries its own body length,
                    // offset 0 and flag 1.
                    sendData = p_whole.proto2byte(nextSerialCode(), (short) bodyLen, 0, 1);
                } else {
                    // Offset in 8-byte units: with 184-byte chunks, packet 1 gets 23 and packet 2
                    // gets 46; these packets pass -1 as length and flag 0 only on the last one.
                    int idx = i * maxPacketSize / 8;
                    sendData = p_whole.proto2byte(serialCounter, (short) -1, idx, isLast ? 0 : 1);
                }

                BleSendModel.Packet packet1 = new BleSendModel.Packet(p_whole, sendData);
                results.add(packet1);
            }
            return results;
        }
    }

    /**
     * Passes a null device, so doSend skips the vehicle connector checks and routes writes through
     * the service.
     */
    public final synchronized boolean sendViaService(BleService service, IBaseProtocol proto, WriteCallback callback, ProtocolCallback pcb) {
        return !this.doSend(null, service, proto, callback, pcb) ? false : true;
    }

    /**
     * Passes a null service; writes go through the GATT reader with the configured UUIDs.
     */
    public final synchronized boolean sendViaDevice(BleDevice device, IBaseProtocol proto, WriteCallback callback, ProtocolCallback pcb) {
        return !this.doSend(device, null, proto, callback, pcb) ? false : true;
    }

    /**
     * Returns false when both device and service are null, on a null protocol, a missing ProtocolInfo annotation, a forced
     * disconnect, or a busy connector. It returns true once splitting starts, even if an exception
     * is then caught and reported.
     */
    private synchronized boolean doSend(BleDevice dev, BleService service, IBaseProtocol proto, WriteCallback callback, ProtocolCallback pcb) {
        if (dev == null && service == null) {
            LogUtils.e("BleDataSender", "发送数据时，连接对象device为空");
            reportSendFailure("发送数据时，连接对象device为空", callback);
            return false;
        } else if (proto == null) {
            LogUtils.e("BleDataSender", "send proto is null");
            reportSendFailure("发送的协议包为空", callback);
            return false;
        } else {
            // A connector is looked up only for a device; the force-disconnect and busy checks run
            // only when one is found and the vehicle id is not empty.
            VehicleConnector vehicleConnector = dev == null ? null : VehicleConnectManager.getInstance().get(dev.getVehicleId());
            if (vehicleConnector != null && TextUtils.isNotEmpty(dev.getVehicleId())) {
                LogUtils.i("BleDataSender", "发送数据到车端时：vehicleId == " + dev.getVehicleId() + "  forceDisonnect :" + vehicleConnector.isForceDisconnect());
                if (vehicleConnector.isForceDisconnect()) {
                    LogUtils.i("BleDataSender", "业务层已停止连接，不再往车端发送数据");
                    return false;
                }
                BleBizConnector nameFilter = BleConnectionManager.getConnectors().get(dev.getVehicleId());
                // A busy connector triggers reauthentication and reports failure 5009 to the
                // protocol callback rather than the write callback, so pcb must not be null on
                // this path.
                if (nameFilter.isBusy()) {
                    vehicleConnector.reauthenticate(dev.getVehicleId());
                    pcb.onFail(new BleFailure(5009));
                    return false;
                }
            }

            BleSendModel sendModel = null;
            try {
                int firstByte = 0;
                // The annotation is read from the runtime class of the protocol, so it must be on
                // the concrete class.
                ProtocolInfo protocolInfo = proto.getClass().getAnnotation(ProtocolInfo.class);
                if (protocolInfo == null) {
                    this.reportSendFailure("发送的数据没有协议注解", callback);
                    return false;
                }

                // The first byte decides whether the model is queued for response tracking and
                // resend checks.
                firstByte = CommandConfig.getFirstByte(protocolInfo);
                Class CXreponseClass = protocolInfo.protocol();
                sendModel = new BleSendModel();
                sendModel.responseClass = CXreponseClass;
                sendModel.device = dev;
                sendModel.service = service;
                sendModel.listener = pcb;
                sendModel.callback = callback;
                sendModel.protocol = proto;
                // State 0 marks "built, not yet written"; sendNextPacket moves it to 10 on the
                // first write.
                sendModel.setState(0);
                sendModel.packets = this.splitToPackets(sendModel);
                if (firstByte == 0) {
                    this.sendQueue.add(sendModel);
                    // One delayed check serves every send made while it is pending, because a new
                    // one is scheduled only when none is queued.
                    if (!this.handler.hasMessages(4112)) {
                        this.handler.sendEmptyMessageDelayed(4112, 500L);
                    }
                }

                if (sendModel.packets.size() > 0) {
                    this.sendNextPacket(sendModel);
                }
            } catch (Exception ex) {
                // The exception is logged, and the method still returns true.
                LogUtils.e("BleDataSender", new Throwable("发送数据时发生异常", ex));
                // Removing the half-built model keeps the resend check from acting on a send that
                // never started.
                if (sendModel != null) {
                    this.sendQueue.remove(sendModel);
                }
                this.reportSendFailure("发送数据时发生异常", callback);
            }

            return true;
        }
    }

    /**
     * Reports error code 202 with the cause as detail; with a null callback the failure is only
     * logged by the caller.
     */
    private static void reportSendFailure(String cause, WriteCallback writeCallback) {
        if (writeCallback != null) {
            WriteError error = new CodedWriteError(202, ErrorMessages.getMessage(202));
            if (!android.text.TextUtils.isEmpty(cause)) {
                error.setDetail(cause);
            }
            writeCallback.onWriteFailure(error);
        }
    }

    /**
     * Clears every sent flag and rewrites from the first packet, reusing the prebuilt bytes and
     * therefore the original serial codes.
     */
    final void restartSend(BleSendModel model) {
        Iterator iterator = model.packets.iterator();
        while (iterator.hasNext()) {
            BleSendModel.Packet packet = (BleSendModel.Packet) iterator.next();
            packet.sent = false;
        }
        this.sendNextPacket(model);
    }

    private synchronized void sendNextPacket(BleSendModel model) {
        byte[] sendBytes = null;
        int pendingCnt = 0;

        // Picks the first unsent packet to write and counts all unsent ones, which tells the write
        // callback whether more follow.
        for (Iterator iterator = model.packets.iterator(); iterator.hasNext(); ) {
            BleSendModel.Packet pkt = (BleSendModel.Packet) iterator.next();
            if (!pkt.sent) {
                if (sendBytes == null) {
                    sendBytes = pkt.data;
                }
                ++pendingCnt;
            }
        }

        if (sendBytes == null) {
            LogUtils.e("BleDataSender", "sendBytes : 无数据");
        } else {
            // Only the first write moves state from 0 to 10; later packets leave state alone, so
            // states set by a response are not overwritten.
            if (model.getState() == 0) {
                model.setState(10);
            }

            // Captured per write: for 3 packets the callbacks see 3, 2 and 1, so only the last
            // success reaches the caller's callback.
            final int remain = pendingCnt;
            final byte[] finalSendBytes = sendBytes;
            WriteCallback callback = new WriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    Iterator iterator = model.packets.iterator();

                    while (iterator.hasNext()) {
                        BleSendModel.Packet p = (BleSendModel.Packet) iterator.next();
                        // Compares array references, not contents, so it marks exactly the packet
                        // whose bytes were written.
                        if (finalSendBytes == p.data) {
                            p.sent = true;
                            break;
                        }
                    }

                    if (remain > 1) {
                        LogUtils.i("BleDataSender", "发送下一包数据，总包数量 = " + remain);
                        sendNextPacket(model);
                    } else if (model.callback != null) {
                        model.callback.onWriteSuccess(current, total, justWrite);
                    }
                }

                @Override
                public void onWriteFailure(WriteError exception) {
                    LogUtils.e("BleDataSender", "onWriteFailure，exception = " + exception + "，write data =" + ByteTools.hexBytes2String(finalSendBytes));
                    // When a first-byte-0 model is no longer queued, it is marked 50 and the
                    // caller is not told; otherwise the failure is forwarded unless the state is
                    // already 30.
                    if (!sendQueue.contains(model) && CommandConfig.getFirstByte(model.protocol.getClass().getAnnotation(ProtocolInfo.class)) == 0) {
                        // 不在队列中
                        model.setState(50);
                        LogUtils.e("BleDataSender", "onReceivePack before fail : " + model);
                    } else if (model.callback != null && model.getState() != 30) {
                        model.callback.onWriteFailure(exception);
                    }
                }
            };
            // The last send time of a resendable protocol is refreshed on every packet written,
            // not only the first.
            if (IResendProtocol.class.isAssignableFrom(model.protocol.getClass())) {
                ((IResendProtocol) model.protocol).getResendManager().setLastSendTime(System.currentTimeMillis());
            }

            LogUtils.i("BleDataSender", "send_real : " + ByteTools.hexBytes2String(sendBytes));
            // doSend rejects calls where both device and service are null, so the service branch
            // has a target here.
            if (model.device != null) {
                this.writeData(model.device, SDKConfigManager.getBleServiceUUID(), SDKConfigManager.getBleCharacteristicWriteUUID(), sendBytes, callback);
            } else {
                this.sendThroughService(model.service, sendBytes, callback);
            }

        }
    }

    /**
     * Delegates to the shared GATT reader; the caller supplies the service and characteristic
     * UUIDs.
     */
    public final synchronized void writeData(BleDevice device, String serviceId, String characteristicId, byte[] data, WriteCallback writeCallback) {
        BleGattReader.getInstance().write(device, serviceId, characteristicId, data, false, writeCallback);
    }

    private synchronized void sendThroughService(BleService service, byte[] data, WriteCallback writeCallback) {
        service.sendData(data, writeCallback);
    }


}
