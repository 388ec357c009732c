/*
 * Runs RTC calibration for one vehicle as a chain of asynchronous steps. A random-number request
 * goes to the vehicle over BLE, and the returned random and time go to the server through
 * RequestCenter. RtcTimeResponseListener then writes the server's answer back to the vehicle. The
 * bleChannel and callback fields are the shared state that the later steps read through this
 * manager, so calibrateRtc sets them before the chain starts. Failures end in callback.onError and
 * success in callback.onSuccess with the vehicle ID.
 */
package com.quariria.key.business.rtc;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleGetRTCRandomResponse;
import com.quariria.key.ble.bean.send.BleGetRTCRandomRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ProtocolCallback;
import com.quariria.key.channel.BleConnectionRegistry;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.GetRtcTimeRequest;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.MainHandler;

public final class RtcManager {
    /**
     * 本次校准使用的蓝牙通道
     */
    BleDevice bleChannel;
    /**
     * 校准结果回调
     */
    RtcCallback callback;

    /**
     * 开始进行RTC校时操作
     *
     * @param vehicleId vehicle ID
     * @param callback  calibrate result call back
     */
    public final void calibrateRtc(String vehicleId, BleDevice remoteDevice, RtcCallback callback) {
        LogUtils.i("RTCManager", "---------------------- 开始RTC校准--------------------------------");
        // Kept in the field because the later steps report through manager.callback, not through
        // this parameter. Calling again on the same instance before a chain ends also replaces it
        // for that running chain.
        this.callback = callback;
        if (remoteDevice == null) {
            callback.onError(new QuaririaException(5114));
            return;
        }
        // Read later by RtcTimeResponseListener, so the set-RTC write goes over the same device
        // that supplied the random.
        bleChannel = remoteDevice;
        // 向车端获取RTC随机数，成功后用随机数向服务器请求RTC时间，再通过ble写入车端并返回结果
        getRtcRandom(vehicleId, bleChannel);
    }


    /**
     * 向车端获取RTC随机数
     *
     * @param bleChannel the channel that can communicate with device
     */
    private void getRtcRandom(final String vehicleId, BleDevice bleChannel) {
        BleGetRTCRandomRequest request = new BleGetRTCRandomRequest();
        // The request goes through the connection registered for vehicleId but over the given
        // device. The WriteCallback only sees the outgoing write, while the ProtocolCallback gets
        // the vehicle's decoded reply or a protocol failure.
        BleConnectionRegistry.getInstance().get(vehicleId).sendViaDevice(bleChannel, request,
                new WriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.i("RTCManager", "getRtcRandom onWriteSuccess() justWrite:" + ByteTools.hexBytes2String(justWrite));
                    }

                    @Override
                    public void onWriteFailure(WriteError e) {
                        LogUtils.i("RTCManager", "getRtcRandom onWriteFailure() exception:" + e);
                        callback.onError(new QuaririaException(5114));
                    }

                },
                new ProtocolCallback<BleGetRTCRandomResponse>() {

                    @Override
                    public void onReceive(BleGetRTCRandomResponse data, BleWholeProtocol onReceivePack) {
                        LogUtils.i("RTCManager", "getRtcRandom onReceive() data:" + data + ",onReceivePack:" + onReceivePack);
                        if (data.isSuccess()) {
                            // The server request is built and started in a task posted to the main
                            // handler, not directly inside this BLE receive callback.
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    String randomString = data.getRandom();
                                    String currentHexTime = data.getTime();
                                    // The vehicle's time arrives as hex text; it is turned into
                                    // bytes and those bytes are read as ASCII, so for example
                                    // "3132" becomes "12".
                                    String currentTime = ByteTools.byteToASCIIString(ByteTools.hexStringToBytes(currentHexTime));

                                    GetRtcTimeRequest request = new GetRtcTimeRequest(randomString, currentTime);
                                    request.setVehicleId(vehicleId);

                                    // The listener gets this manager for bleChannel and callback,
                                    // and gets currentTime only to put in its analytics reports.
                                    RequestCenter.requestRtc(request, new RtcTimeResponseListener(RtcManager.this, vehicleId, currentTime));
                                }
                            });
                        } else {
                            // A reply that is not successful ends calibration with 5114 and makes
                            // no server call.
                            callback.onError(new QuaririaException(5114));
                        }
                    }

                    @Override
                    public void onFail(BleFailure e) {
                        LogUtils.i("RTCManager", "getRtcRandom  onFail() exception:" + e);
                        // 返回内容包含AC时按校准成功处理
                        if (e.getPayload().toString().contains("AC")) {
                            callback.onSuccess(vehicleId);
                        } else {
                            callback.onError(new QuaririaException(5114, e.getDetail()));
                        }

                    }
                });
    }

    /**
     * 回调接口定义
     */
    public interface RtcCallback {
        void onSuccess(String vehicleId);

        void onError(final QuaririaException e);
    }
}
