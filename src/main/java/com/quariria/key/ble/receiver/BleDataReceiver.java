/*
 * Reassembles framed BLE notification data for a vehicle and routes each complete message.
 * onDataReceived reads a 16-byte header from every frame, groups frames by the source id in
 * buffers, and calls handleAssembledData once the payload bytes counted match the declared total.
 * handleAssembledData stitches the payloads together at their offsets and reads the protocol
 * number from the first two bytes. Vehicle-pushed protocols go to their processors; any other
 * message is matched to a pending request by the receiver id and passed to BleResponseHandler.
 * Frames from the OTA notify characteristic skip all of this and go straight to the vehicle
 * connector.
 */
package com.quariria.key.ble.receiver;

import com.google.gson.Gson;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.UriCode;
import com.quariria.key.ble.bean.recv.BleInnerCalibrateResultResponse;
import com.quariria.key.ble.bean.recv.BleVehicleInfoResponse;
import com.quariria.key.ble.bean.send.BleNotificationResponse;
import com.quariria.key.ble.bean.send.BlePowerSaveModelResponse;
import com.quariria.key.ble.notify.BleVehicleInfoProcessor;
import com.quariria.key.ble.notify.ProtocolDispatcher;
import com.quariria.key.ble.notify.VehicleNotificationProcessor;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.command.CommandConfig;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.sender.BleSenderManager;
import com.quariria.key.tools.ByteTools;

import java.util.HashMap;

import lombok.SneakyThrows;

/**
 * 接收数据
 * 把每次接收到的数据放入对应的 {@link #buffers} 中进行 存储，直到所有数据接收完成
 */
public final class BleDataReceiver {

    /**
     * Partial messages keyed by the source id from header bytes 4-5; an entry is removed once its
     * message is handled or rejected in handleAssembledData.
     */
    private HashMap<Short, BleReceiveModel> buffers = new HashMap<>();

    /**
     * Buffer being filled by the frame now in progress, reassigned on every framed call.
     */
    private BleReceiveModel currentBuffer;

    /**
     * Created lazily on the first vehicle status message and reused for later ones.
     */
    private BleVehicleInfoProcessor protocolStore;

    /**
     * Drops every partial message, so frames already received for an unfinished message are lost.
     */
    public final void reset() {
        buffers.clear();
        currentBuffer = null;
    }

    //避免当前数据块被多线程修改
    public final synchronized void onDataReceived(final String requestId, final byte[] rawData, final String vehicleId) {
        // Any exception here or from handleAssembledData, including QuaririaException raised for
        // bad lengths or offsets, is logged and the frame is dropped without rethrowing.
        try {
            //检查rawData是否为null或者过长
            if (null == rawData || rawData.length > 3000) {
                throw new QuaririaException("数据长度为空或者太长(>3000)");
            }
            //检查rawData是否包含完整的16字节包头
            if (rawData.length < 16 && !requestId.equals(SDKConfigManager.getOtaCharacteristicNotifyUUID())) {
                throw new QuaririaException("数据长度不足16字节包头");
            }

            if (requestId.equals(SDKConfigManager.getOtaCharacteristicNotifyUUID())) {
                VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(vehicleId);
                vehicleConnector.onOtaData(vehicleId, rawData);
            } else {
                int packageType = ByteTools.byteToInt(rawData[2]);
                //来源id
                short msgSourceId = ByteTools.getShort(rawData, 4);
                //对应的发送方id
                short msgReceiveId = ByteTools.getShort(rawData, 6);
                //数据包的长度
                byte[] pakLenByte = new byte[4];
                System.arraycopy(rawData, 8, pakLenByte, 0, 4);
                // Bytes 8-11 hold this frame's payload length as a big-endian integer.
                long pakLen = ByteTools.bytesToIntBig(pakLenByte);

                //拆包标志和偏移量
                byte[] dataOffsetByte = new byte[4];
                System.arraycopy(rawData, 12, dataOffsetByte, 0, 4);

                //第29位判断数据包是否拆包
                String binCode = ByteTools.hexBytes2String(dataOffsetByte);
                // Bit 29 of the word at bytes 12-15 marks a frame that is followed by more
                // fragments; for example word 0x20000002 gives is_sub = 1.
                int is_sub = (int) (Long.parseLong(binCode, 16) >> 29 & 1);

                //解析数据在缓存区的偏移量
                String flag = "000" + ByteTools.hexToBinary(dataOffsetByte, 32).substring(3);
                int dataOffset = Integer.parseInt(flag, 2);
                // Converts units to bytes, so the word 0x20000002 yields offset 2 << 3 = 16;
                // offsets are therefore always multiples of 8.
                dataOffset = dataOffset << 3;

                BleReceiveModel bufferModel = buffers.get(msgSourceId);
                if (bufferModel != null) {
                    currentBuffer = bufferModel;
                } else {
                    currentBuffer = new BleReceiveModel();
                    currentBuffer.vehicleId = vehicleId;
                    currentBuffer.msgSerialCode = msgSourceId;
                    buffers.put(msgSourceId, currentBuffer);
                }

                //把数据包放入队列
                BleReceiveFrame frame = new BleReceiveFrame();
                frame.data = rawData;
                // The frame's length field holds its byte offset into the assembled payload, not a
                // size.
                frame.length = dataOffset;
                //去掉16字节包头后的数据长度
                short len = (short) (rawData.length - 16);

                // Unsplit frame at offset zero: a whole message in one frame, so its declared
                // length must equal the bytes after the header.
                if (is_sub == 0 && dataOffset == 0) {
                    if (pakLen != len) {//判断报文的完整性
                        throw new QuaririaException("报文长度有误！！！");
                    } else {//根据判断解析数据，是小包数据则直接解析
                        currentBuffer.receivedBytes = pakLen;
                        currentBuffer.allLen = pakLen;
                        currentBuffer.dataList.clear();
                        currentBuffer.dataList.add(frame);
                        handleAssembledData(vehicleId, currentBuffer);
                        return;
                    }
                } else {//大包数据需要存放分包的偏移量来进行拼接
                    // A buffer with nothing counted yet starts a new message, so leftover frames
                    // are discarded first.
                    if (currentBuffer.receivedBytes == 0) {
                        currentBuffer.dataList.clear();
                    }
                    currentBuffer.dataList.add(frame);
                    currentBuffer.receivedBytes += pakLen;
                    // Only the final fragment (no split flag, nonzero offset) fixes the total, as
                    // its offset plus its length. For example, fragments of 200 bytes at offset 0
                    // and 50 bytes at offset 200 give allLen 250 and receivedBytes 250.
                    if (is_sub == 0 && dataOffset > 0) {
                        currentBuffer.allLen = pakLen + dataOffset;
                    }
                }

                if (currentBuffer.receivedBytes == currentBuffer.allLen) {//说明数据接受完毕
                    handleAssembledData(vehicleId, currentBuffer);
                    LogUtils.i("BleDataReceiver", "----所有包接收完成，开始处理----- 来源ID：" + msgSourceId + ",  对应的发送方ID：" + msgReceiveId + "总数据长度" + currentBuffer.allLen);
                } else {
                    LogUtils.i("BleDataReceiver", "----等待下一包数据----- 来源ID：" + msgSourceId + ",  对应的发送方ID：" + msgReceiveId);
                }
            }
        } catch (final Exception e) {
            LogUtils.e("BleDataReceiver", "接受数据时发生异常：" + e.getMessage() + "\n exception:" + new Gson().toJson(e));
            e.printStackTrace();
            return;
        }


    }

    /**
     * 处理数据
     * 解析数据
     * 更新发送队列状态
     * 根据流水号找到对应的发送结构体并回调
     */
    @SneakyThrows
    private void handleAssembledData(final String vehicleId, final BleReceiveModel bufferModel) {
        //实际接收到的数据长度（不含包头）
        long payloadBytes = 0;
        // Every frame must still carry its 16-byte header; the payload sizes are summed to bound
        // the declared total.
        for (BleReceiveFrame li : bufferModel.dataList) {
            if (li.data == null || li.data.length < 16) {
                buffers.remove(bufferModel.msgSerialCode);
                throw new QuaririaException("分包数据长度有误");
            }
            payloadBytes += li.data.length - 16;
        }
        // The declared total may not exceed the payload actually held, so the copy below cannot
        // read past the frames.
        if (bufferModel.allLen < 0 || bufferModel.allLen > payloadBytes) {
            buffers.remove(bufferModel.msgSerialCode);
            throw new QuaririaException("报文长度有误！！！");
        }

        //基础数据的长度
        final int totalLen = (int) bufferModel.allLen;

        //初始化数据
        final byte[] respData = new byte[totalLen];

        // Each payload is copied to its own offset, so fragments may arrive in any order; the
        // check keeps offset plus size inside totalLen.
        for (BleReceiveFrame li : bufferModel.dataList) {
            int idx = li.length;
            int frameLen = li.data.length - 16;
            if (idx < 0 || idx > totalLen - frameLen) {
                buffers.remove(bufferModel.msgSerialCode);
                throw new QuaririaException("分包偏移量有误");
            }
            System.arraycopy(li.data, 16, respData, idx, frameLen);
        }

        //协议号
        short protocol = ByteTools.getShort(respData, 0);

        // Header bytes 6-7 of the first frame hold the id of the request this message answers; it
        // is used below to find the pending send.
        short msgReceiveId = ByteTools.getShort(bufferModel.dataList.get(0).data, 6);
        int msgSourceId = ByteTools.getShort(bufferModel.dataList.get(0).data, 6);

        int packageType = ByteTools.getShort(bufferModel.dataList.get(0).data, 4);

        boolean isToast = false;

        // The branches below cover messages pushed by the vehicle without a matching request; each
        // sets isToast so the buffer is dropped and the request lookup is skipped.
        if (protocol == UriCode.VEHICLE_STATUS) {//车辆状态已经改变
            final String currentVehicleId = bufferModel.vehicleId;
            final BleWholeProtocol resp = new BleWholeProtocol();
            IBaseProtocol response = null;
            try {
                response = BleVehicleInfoResponse.class.newInstance();
                response.byte2proto(respData, (byte) 0, currentVehicleId);
                resp.setProto(response);

                if (protocolStore == null) {
                    protocolStore = new BleVehicleInfoProcessor();
                }
                protocolStore.onVehicleInfo(currentVehicleId, resp);
            } catch (final BleFailure bleFailure) {
                LogUtils.e("BleDataReceiver", "parse vehicle info error..." + bleFailure);
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
            isToast = true;
        } else if (protocol == UriCode.VEHICLE_NOTIFICATION) {
            //车辆进入节电模式接收
            LogUtils.i("BleDataReceiver", "收到了车辆进入节电模式的数据");
            final String currentVehicleId = bufferModel.vehicleId;
            final BleNotificationResponse response = new BleNotificationResponse();
            response.byte2proto(respData, (byte) 0, currentVehicleId);
            VehicleNotificationProcessor.handleNotification(currentVehicleId, response);
            isToast = true;
        } else if (protocol == UriCode.VEHICLE_REQUEST_RE_AUTH) {
            LogUtils.i("BleDataReceiver", "收到了车辆重新认证的请求");
            final String currentVehicleId = bufferModel.vehicleId;
            // Re-authentication only starts for a 6-byte message whose last byte is zero; other
            // forms are logged and ignored.
            if (totalLen == 6 && respData[totalLen - 1] == 0) {
                VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(currentVehicleId);
                vehicleConnector.reauthenticate(currentVehicleId);
            }
            isToast = true;
        } else if (protocol == UriCode.POWER_SAVE_MODEL) {
            LogUtils.i("BleDataReceiver", "收到了车辆节电通知");
            final String currentVehicleId = bufferModel.vehicleId;
            final BlePowerSaveModelResponse response = new BlePowerSaveModelResponse();
            response.byte2proto(respData, (byte) 0, currentVehicleId);
            VehicleNotificationProcessor.handlePowerSaveNotification(currentVehicleId, response);
            isToast = true;
        } else if (protocol == UriCode.CALIBRATION_DEBUG_RESPONSE) {//内部校正调试结果
            LogUtils.i("BleDataReceiver", "收到了调试模式的数据");
            final String currentVehicleId = bufferModel.vehicleId;
            BleWholeProtocol resp = new BleWholeProtocol();
            try {
                resp.byte2proto(respData, BleInnerCalibrateResultResponse.class, currentVehicleId);
                ProtocolDispatcher.dispatchProtocol(currentVehicleId, resp);
            } catch (final BleFailure bleFailure) {
                LogUtils.e("BleDataReceiver", "onReceiveInnerCalibrateInfoPack error : " + bleFailure.toString());
            }
            isToast = true;
        }

        // Pushed messages end here after their buffer is removed.
        if (isToast) {
            buffers.remove(bufferModel.msgSerialCode);
            return;
        }


        final BleWholeProtocol response = new BleWholeProtocol();

        boolean parserSuccess = true;
        BleSendModel sendModel = null;
        try {
            try {
                LogUtils.d("BleDataReceiver", "收到数据时的vehicleId：" + vehicleId);
                // The pending request is looked up through the sender for this vehicle by the
                // receiver id from the header; with no match the message is discarded, and the
                // finally block still removes the buffer.
                sendModel = BleSenderManager.getInstance().get(vehicleId).findSendModel(msgReceiveId);
                if (sendModel == null) {//校验流水号
                    LogUtils.e("BleDataReceiver", "未找到发送结构体，当前数据不做解析");
                    return;//丢弃数据不做解析
                }
                if (sendModel != null) {
                    if (sendModel.protocol != null) {
                        ProtocolInfo info = sendModel.protocol.getClass().getAnnotation(ProtocolInfo.class);
                        if (info != null) {
                            ByteTools.shortToBytes(CommandConfig.getShortValue(info), true);
                        }
                        // Moves the matched request to state 40 before its response is parsed.
                        sendModel.setState(40);
                    }
                }
                // The payload is parsed into the response class recorded on the matched request.
                response.byte2proto(respData, sendModel.responseClass, bufferModel.vehicleId);
            } catch (final BleFailure bleFailure) {
                // A parse failure is reported to the request's callback, and the finally block
                // records the result without handling it.
                parserSuccess = false;
                LogUtils.e(this, "解析数据时Catch到异常：errorCode === " + bleFailure.getErrorCode() + " desc：" + bleFailure.getErrorDesc());
                if (sendModel.callback != null) {
                    sendModel.callback.onFail(bleFailure);
                }
            }
        } finally {
            // Runs on every exit from the lookup, including the early return, so a matched
            // response is handled or recorded and the buffer is always removed.
            if (sendModel != null) {


                if (parserSuccess) {
                    BleResponseHandler.getInstance().handleResponse(response, sendModel);
                } else {
                    LogUtils.e("BleDataReceiver", "解析失败，不处理 " + bufferModel);
                    BleResponseHandler.getInstance().recordLastResult(response);
                }

            } else {
                LogUtils.e("BleDataReceiver", "收到数据的流水号与发送方不匹配，不解析此包数据 ： " + response);
            }

            // Removing the entry lets the next frame from this source start a new buffer.
            buffers.remove(bufferModel.msgSerialCode);
        }
    }
}
