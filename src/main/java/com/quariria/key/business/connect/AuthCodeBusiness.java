/*
 * Runs a two-step authentication-code exchange with a vehicle over BLE. authenticate sends a
 * random-number request through the sender registered for the vehicle. The decoded reply either
 * stops the flow in power-saving mode with 5004, succeeds at once when no code is needed, or hands
 * the returned random bytes to sendAuthCode_response for a second request. Write, transport and
 * content failures all map to 5002, and the reconnect-disabled flag in AndroidReconnManager is
 * updated on every decoded first-step reply.
 */
package com.quariria.key.business.connect;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.AuthCodeRandomResponse;
import com.quariria.key.ble.bean.recv.AuthCodeResponse;
import com.quariria.key.ble.bean.send.AuthCodeRandomRequest;
import com.quariria.key.ble.bean.send.AuthCodeRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ProtocolCallback;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.connection.BleConnectionRegistry;

public class AuthCodeBusiness {

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static AuthCodeBusiness instance = new AuthCodeBusiness();

    private AuthCodeBusiness() {
    }

    public static AuthCodeBusiness getInstance() {
        return instance;
    }

    /**
     * 认证码认证
     *
     * @param vehicleId 车架号
     * @param device    蓝牙设备
     * @param callback  认证码回调
     */
    public final void authenticate(final String vehicleId,
                                   final BleDevice device,
                                   final AuthCallback callback) {
        final AuthCodeRandomRequest req = new AuthCodeRandomRequest();
        req.setVehicleId(vehicleId);
        req.setRequestType((byte) 0x01);
        // Connect type is 0x00 while the reconnect manager reports auto reconnecting for this
        // vehicle and 0x01 otherwise; the manager must already hold an entry for vehicleId.
        req.setConnectType((byte) (AndroidReconnManager.getInstance().get(vehicleId).isAutoReconnecting() ? 0x00 : 0x01));
        // The vehicle must already be registered in BleConnectionRegistry, or sendViaDevice below
        // is called on null.
        final BleDataSender sender = BleConnectionRegistry.getConnections().get(vehicleId);

        sender.sendViaDevice(device,
                req,
                new WriteCallback() {
                    // Write success is ignored; the outcome is decided only by the decoded reply
                    // or by a failure callback.
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }

                    @Override
                    public void onWriteFailure(WriteError exception) {
                        callback.onError(5002);
                    }
                },
                new ProtocolCallback() {
                    @Override
                    public void onReceive(Object res, BleWholeProtocol responser) {
                        // A null reply skips the power-saving branch, clears the disabled flag and
                        // then ends in error 5002 through the last else.
                        AuthCodeRandomResponse data = (AuthCodeRandomResponse) res;

                        if (data != null && data.isPowerModel()) {
                            LogUtils.i(AuthCodeBusiness.class, "当前为14天节电模式，不去进行自动连接");
                            // 节电模式下不进行自动重连
                            AndroidReconnManager.getInstance().get(vehicleId).setReconnectDisabled(true);
                            callback.onError(5004);
                        } else {
                            // Any non-power-saving reply clears the flag, so a disable set by an
                            // earlier power-saving reply does not persist.
                            AndroidReconnManager.getInstance().get(vehicleId).setReconnectDisabled(false);
                            if (data != null && !data.isNeedAuthCode()) {
                                callback.onSuccess();
                            } else if (data != null && data.isNeedAuthCode() && data.getRandomData() != null && data.getRandomData().length > 0) {
                                // A required code with a null or empty random array falls through
                                // to error 5002 instead of starting the second step.
                                AuthCodeBusiness.getInstance().sendAuthCode_response(vehicleId, data.getRandomData(), device, callback);
                            } else {
                                callback.onError(5002);
                            }
                        }
                    }

                    @Override
                    public void onFail(BleFailure exception) {
                        callback.onError(5002);
                    }
                });
    }

    /**
     * Second step: sends the vehicle's random bytes in an AuthCodeRequest through the same
     * registered sender, and succeeds only when the reply decodes and isPass is true; a null or
     * failing reply, a write error and a transport failure all give 5002.
     */
    private void sendAuthCode_response(final String vehicleId,
                                       final byte[] randomData,
                                       final BleDevice device,
                                       final AuthCallback callback) {
        final AuthCodeRequest request = new AuthCodeRequest();
        request.setVehicleId(vehicleId);
        request.setRandomData(randomData);

        final BleDataSender sender = BleConnectionRegistry.getConnections().get(vehicleId);
        sender.sendViaDevice(device,
                request,
                new WriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }

                    @Override
                    public void onWriteFailure(WriteError exception) {
                        callback.onError(5002);
                    }
                },
                new ProtocolCallback() {
                    @Override
                    public void onReceive(Object res, BleWholeProtocol responser) {
                        AuthCodeResponse data = (AuthCodeResponse) res;
                        if (data != null && data.isPass()) {
                            callback.onSuccess();
                        } else {
                            callback.onError(5002);
                        }
                    }

                    @Override
                    public void onFail(BleFailure exception) {
                        callback.onError(5002);
                    }
                });
    }

    /**
     * The only codes this class passes to onError are 5002 for failures and 5004 for the
     * power-saving stop.
     */
    public interface AuthCallback {
        /**
         * 认证码验证成功
         */
        void onSuccess();

        /**
         * 认证失败
         *
         * @param errorCode 错误码
         */
        void onError(int errorCode);
    }

}
