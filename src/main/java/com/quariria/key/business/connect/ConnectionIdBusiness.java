/*
 * Sends a connection-ID request to a vehicle over BLE and reports the result as a single
 * ErrorCallback code. The request goes through the sender registered for the vehicle in
 * BleConnectionRegistry. Write success is ignored, a decoded reply of any content reports 0, and a
 * write or transport failure reports that failure's own code.
 */
package com.quariria.key.business.connect;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.send.ConnectionIdRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ProtocolCallback;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.connection.BleConnectionRegistry;

public final class ConnectionIdBusiness {

    private static ConnectionIdBusiness instance = new ConnectionIdBusiness();

    private ConnectionIdBusiness() {
    }

    public static ConnectionIdBusiness getInstance() {
        return ConnectionIdBusiness.instance;
    }

    /**
     * connectionID 请求
     *
     * @param vehicleId 关联车辆Id
     * @param device    发送蓝牙
     * @param callback  结果回调
     */
    public final void requestConnectionId(final String vehicleId, BleDevice device, final ConnectionIdBusiness.ErrorCallback callback) {

        // vehicleId must already have a registered sender, or sendViaDevice is called on null.
        final BleDataSender sender = BleConnectionRegistry.getConnections().get(vehicleId);
        sender.sendViaDevice(device,
                new ConnectionIdRequest(),
                new WriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }

                    @Override
                    public void onWriteFailure(WriteError exception) {
                        callback.onError(exception.getCode());
                    }
                },
                new ProtocolCallback() {
                    @Override
                    public void onReceive(Object res, BleWholeProtocol responser) {
                        // The reply object is not inspected, so any decoded response counts as
                        // success.
                        callback.onError(0);
                    }

                    @Override
                    public void onFail(BleFailure exception) {
                        callback.onError(exception.getCode());
                    }
                });
    }

    public interface ErrorCallback {
        /**
         * 返回结果码
         *
         * @param code 结果码，0 表示成功
         */
        void onError(int code);
    }
}
