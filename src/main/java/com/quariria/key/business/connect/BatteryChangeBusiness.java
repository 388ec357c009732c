/*
 * Tells the vehicle over BLE that the phone battery is low, at most once until the sent flag is
 * cleared. Outside code supplies the battery level and the flag through the setters.
 * sendMobileInfo checks them on the single eager instance and sends a MobileInfoSendRequest
 * through the vehicle's registered sender. Write success or any decoded reply sets the flag, and a
 * write or transport failure clears it, so a later call retries.
 */
package com.quariria.key.business.connect;

import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.send.MobileInfoSendRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ProtocolCallback;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.connection.BleConnectionRegistry;

/**
 * 通知车端手机低电量状态
 */
public final class BatteryChangeBusiness {

    /**
     * The methods read the fields through getInstance, which returns this same object.
     */
    private static BatteryChangeBusiness instance = new BatteryChangeBusiness();
    /**
     * 是否已上报过低电量
     */
    private boolean lowPower = false;
    /**
     * 手机当前电量值
     */
    private int batteryLevel;

    private BatteryChangeBusiness() {
    }

    public static BatteryChangeBusiness getInstance() {
        return BatteryChangeBusiness.instance;
    }


    public final void setLowPower(boolean lowPowerIfExist) {
        this.lowPower = lowPowerIfExist;
    }

    public final void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * 向车端发送通知
     *
     * @param vehicleId  车架号
     * @param device     发送蓝牙信息
     * @param batteryAct 为 true 时即使已上报过低电量也再次发送
     */
    public final void sendMobileInfo(final String vehicleId, final BleDevice device, final boolean batteryAct) {

        boolean sent = BatteryChangeBusiness.getInstance().lowPower;
        final BatteryChangeBusiness self = this;
        // Sending stops unless the connection status is 0, and an already sent notice is repeated
        // only when batteryAct is true.
        if (QuaririaSecureKeyManager.getInstance().getVehicleConnectionStatus(vehicleId) != 0
                || (sent && !batteryAct)) {
            return;
        }
        // Only levels 1 to 20 qualify: 15 sends, while 21 sends nothing and neither does 0, which
        // is also the value before setBatteryLevel is first called.
        if (BatteryChangeBusiness.getInstance().batteryLevel <= 20 && BatteryChangeBusiness.getInstance().batteryLevel > 0) {
            // OTA 设备不发送低电量消息
            if (!device.getName().startsWith("OTA")) {
                LogUtils.i("BatteryChangeBusiness", "------------------  开始通知车端手机已进入低电量 ----------------------------");
                MobileInfoSendRequest request = new MobileInfoSendRequest();
                request.setVehicleId(vehicleId);

                final BleDataSender sender = BleConnectionRegistry.getConnections().get(vehicleId);
                sender.sendViaDevice(device, request, new WriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.i("BatteryChangeBusiness", "发送电量数据成功 ");
                        // Setting the flag on write success already blocks repeats before the
                        // reply arrives.
                        BatteryChangeBusiness.getInstance().setLowPower(true);
                    }

                    @Override
                    public void onWriteFailure(WriteError exception) {
                        self.setLowPower(false);
                    }
                }, new ProtocolCallback() {
                    @Override
                    public void onReceive(Object res, BleWholeProtocol responser) {
                        LogUtils.i("BatteryChangeBusiness", "发送电量数据成功 ");
                        BatteryChangeBusiness.getInstance().setLowPower(true);
                    }

                    @Override
                    public void onFail(BleFailure exception) {
                        BatteryChangeBusiness.getInstance().setLowPower(false);
                    }
                });
            }

        }
    }

}
