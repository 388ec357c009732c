/*
 * Holds the most recent BleInformationResponse in one mutable field; its getter and setter read
 * and write it without copying or checks.
 */
package com.quariria.key.business.bleinfo;

import com.quariria.key.ble.bean.recv.BleInformationResponse;

public final class BleInformationHolder {
    private BleInformationResponse bleInformation;

    public final BleInformationResponse getBleInformation() {
        return this.bleInformation;
    }

    public final void setBleInformation(BleInformationResponse bleInformationResponse) {
        this.bleInformation = bleInformationResponse;
    }
}
