/*
 * Sends one vehicle control command through the vehicle's registered BleDataSender and reports
 * each outcome through the listener. setCommand and setListener must both be called before start.
 * start looks up the sender and the connected device by the command's ECU id, writes a
 * BleVehicleControlRequest, and waits for the protocol reply.
 */
package com.quariria.key.compat.stone.business.impl.command;

import com.quariria.key.ble.BleConnectionManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleVehicleControlResponse;
import com.quariria.key.ble.bean.send.BleVehicleControlRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ProtocolCallback;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.connection.BleConnectionRegistry;
import com.quariria.key.listener.QuaririaSendVehicleCommandListener;

/**
 * Sends one control command to its vehicle over the BLE link and reports the vehicle's result:
 * 0 for success, the vehicle's result code, the write or receive error code, or 4006 when the
 * vehicle is not connected.
 */
public class CommandSendTask {
    /**
     * start uses both fields without a null check, so a task started without them throws.
     */
    private QuaririaVehicleCommand command;
    private QuaririaSendVehicleCommandListener listener;

    public CommandSendTask setCommand(QuaririaVehicleCommand command) {
        this.command = command;
        return this;
    }

    public CommandSendTask setListener(QuaririaSendVehicleCommandListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // One response object carries the command and ECU id into every outcome, so the listener
        // can tell which command each report is about.
        final QuaririaVehicleCommandResponse response = new QuaririaVehicleCommandResponse();
        response.setCommand(command.getCommand());
        response.setEcuId(command.getEcuId());
        // The ECU id serves as the vehicle id for both the sender registry and the
        // connected-device lookup.
        String vehicleId = command.getEcuId();
        BleDataSender sender = BleConnectionRegistry.getSenders().get(vehicleId);
        // sent is false when no sender is registered for the id, or when sendViaDevice returns
        // false; either case is reported as 4006 below.
        boolean sent = sender != null && sender.sendViaDevice(
                BleConnectionManager.getInstance().getConnectedDevice(vehicleId),
                new BleVehicleControlRequest(vehicleId, command),
                new WriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] written) {
                    }

                    @Override
                    public void onWriteFailure(WriteError writeError) {
                        // The write error code reaches the listener with no result set on the
                        // response.
                        listener.onSendVehicleCommand(response, writeError.getCode());
                    }
                },
                new ProtocolCallback() {
                    @Override
                    public void onReceive(Object receiveProto, BleWholeProtocol whole) {
                        // The reply is cast to BleVehicleControlResponse, so this callback depends
                        // on the request getting that reply type; the response keeps the full long
                        // result, and the listener's code is the same value cast to int, with 0
                        // meaning success.
                        long result = ((BleVehicleControlResponse) receiveProto).getResult();
                        response.setResult(result);
                        listener.onSendVehicleCommand(response, (int) result);
                    }

                    @Override
                    public void onFail(BleFailure failure) {
                        // A receive failure, such as no reply arriving, reports the failure's own
                        // code instead of the vehicle result.
                        listener.onSendVehicleCommand(response, failure.getCode());
                    }
                });
        if (!sent) {
            listener.onSendVehicleCommand(response, 4006);
        }
    }
}
