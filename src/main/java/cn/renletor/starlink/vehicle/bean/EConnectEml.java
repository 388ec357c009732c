/*
 * Maps an e-ML element that holds a return code plus optional position and vehicle blocks, each
 * parsed into its own annotated class. The element names here are mixed case and must match the
 * XML exactly, since XML names are case-sensitive.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * e-ML
 */
@Root(name = "e-ML", strict = false)
public class EConnectEml {

    @Element(name = "ReturnCode", required = false)
    private String returnCode;

    @Element(name = "PositionInfo", required = false)
    private PositionInfo positionInfo;

    @Element(name = "VehicleInfo", required = false)
    private VehicleInfo vehicleInfo;

    public String getReturnCode() {
        return returnCode == null ? "" : returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Position and vehicle info are returned as stored and may be null, while the return code
     * falls back to an empty string.
     */
    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }
}
