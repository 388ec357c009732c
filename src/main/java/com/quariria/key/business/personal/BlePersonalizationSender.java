/*
 * Sends a personalization bit string to a vehicle over BLE and turns the outcome into one Callback
 * result carrying a QuaririaException code. sendToBle builds a BlePersonalizedRequest, looks up
 * the vehicle's BleDevice and its BleDataSender by the same vehicle id, and hands the sender both
 * a write callback and a protocol callback. A successful write is only logged; the result comes
 * from the vehicle's response or from a write or protocol failure.
 */
package com.quariria.key.business.personal;

import com.quariria.key.ble.BleConnectionManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BlePersonalizedResponse;
import com.quariria.key.ble.bean.send.BlePersonalizedRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ProtocolCallback;
import com.quariria.key.registry.BleConnectionRegistry;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

public class BlePersonalizationSender {
    static void sendToBle(final String vehicleId, final String setting, final Callback callback) {
        final BlePersonalizedRequest request = new BlePersonalizedRequest();
        request.setVehicleId(vehicleId);
        request.setProfile(setting);

        final BleConnectionManager bleConnectionManager = BleConnectionManager.getInstance();
        final BleDevice device = bleConnectionManager.getDevice(vehicleId);

        final BleDataSender dataSender = BleConnectionRegistry.getInstance().get(vehicleId);
        dataSender.sendViaDevice(device, request, new WriteCallback() {
                    @Override
                    public final void onWriteSuccess(int current, int total, byte[] data) {
                        LogUtils.d(BlePersonalizationSender.class, "sendPersonalized2Ble() send() onWriteSuccess() ");
                    }

                    @Override
                    public final void onWriteFailure(WriteError bleException) {
                        LogUtils.e(BlePersonalizationSender.class, "setPersonalProfile" + " BlePersonalizedRequest : onWriteFailure");
                        // A null WriteError maps to code -1, so the callback always receives a
                        // QuaririaException rather than null.
                        final int errCode = bleException == null ? -1 : bleException.getCode();
                        callback.onResult(false, new QuaririaException(errCode));
                    }
                },
                new ProtocolCallback() {
                    @Override
                    public final void onReceive(Object bleProtocol, BleWholeProtocol bleWholeProtocol) {
                        // The response object is cast to BlePersonalizedResponse; a result of 0
                        // reports success with code 0, and any other value reports failure with
                        // code 1.
                        if (((BlePersonalizedResponse) bleProtocol).getResult() == 0L) {
                            callback.onResult(true, new QuaririaException(0));
                        } else {
                            callback.onResult(false, new QuaririaException(1, "写个性化设置失败"));
                        }
                    }

                    @Override
                    public final void onFail(BleFailure bleFailure) {
                        // Protocol-level failures also use code 1, with the failure's description
                        // as the message.
                        callback.onResult(false, new QuaririaException(1, bleFailure.getDescription()));
                    }
                });
    }

    /**
     * This base callback's onResult does nothing; ResultCallback overrides it to pass the code on
     * to a set-profile listener.
     */
    public static class Callback {
        public void onResult(boolean result, QuaririaException error) {

        }
    }
}
