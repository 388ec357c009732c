/*
 * Message body contract: proto2byte serializes, and byte2proto parses received bytes together with
 * a result code.
 */
package com.quariria.key.ble.bean;

import com.quariria.key.components.dependence.ble.exception.BleException;

public interface IBaseProtocol {
    byte[] proto2byte();

    void byte2proto(byte[] value, byte code, String ver) throws BleException;
}
