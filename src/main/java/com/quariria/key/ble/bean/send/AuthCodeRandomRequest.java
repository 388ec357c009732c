/*
 * Holds a vehicle id, a connection type and a request type for the request that the annotation
 * ties to AuthCodeRandomResponse. proto2byte() returns an empty array, so none of these fields
 * reach the payload. The resend manager is made once per instance and is reset to zero resends and
 * a 5 s interval on every call. byte2proto leaves the object unchanged.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.AuthCodeRandomResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;

@ProtocolInfo(protocol = AuthCodeRandomResponse.class, fields = @ProtocolFields(firstByte = 0x00, secondByte = 0x01, shortValue = 0x30))
public class AuthCodeRandomRequest implements IBaseProtocol, IResendProtocol {



    /**
     * These fields are package-private, so code in the same package can read and write them
     * without the accessors.
     */
    String vehicleId;

    byte connectType;
    byte requestType;

    public byte getConnectType() {
        return connectType;
    }

    public void setConnectType(byte connectType) {
        this.connectType = connectType;
    }

    public byte getRequestType() {
        return requestType;
    }

    public void setRequestType(byte requestType) {
        this.requestType = requestType;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    public byte[] proto2byte() {
        // The payload is always zero bytes long, whatever the setters stored.
        byte[]data = {};

        return data;
    }

    /**
     * get reSend manager
     *
     */
    private BleResendManager resendManager = null;

    @Override
    public BleResendManager getResendManager() {
        // The manager is created once; the count and interval below are reapplied on every call.
        if(resendManager == null){
            resendManager = new BleResendManager() {
                @Override
                public void receiveProto(BleWholeProtocol protocol, BleWholeProtocol iProtocol) {

                }

            };
        }
        resendManager.setMaxResendCount(0);
        resendManager.setSpiltTime(5*1000);
        return resendManager;
    }


    @Override
    public void byte2proto(byte[] data, byte uuidType, String uuid) throws BleFailure {

    }
}
