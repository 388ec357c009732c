package com.quariria.key.ble.bean;

/**
 * A request that is sent again when its reply does not come in time.
 */
public interface IResendProtocol {
    BleResendManager getResendManager();
}
