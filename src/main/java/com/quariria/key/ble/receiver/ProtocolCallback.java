/*
 * Receives the decoded response with its whole frame, or a BleFailure when sending or decoding
 * fails.
 */
package com.quariria.key.ble.receiver;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.components.dependence.ble.error.BleFailure;

public interface ProtocolCallback<T> {
    void onReceive(T receiveProto, BleWholeProtocol wholeProtocol);

    void onFail(BleFailure error);
}
