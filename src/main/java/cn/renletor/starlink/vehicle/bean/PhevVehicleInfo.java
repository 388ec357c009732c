package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * VEHICLEINFO of the contract/EV reply: its own result and the power-train info.
 */
@Root(name = "VEHICLEINFO", strict = false)
public class PhevVehicleInfo {

    @Element(name = "RESULT", required = false)
    private Result result;

    @Element(name = "EPF_VEHICLE_INFO", required = false)
    private EpfVehicleInfo epfVehicleInfo;

    public Result getResult() {
        return result;
    }

    public EpfVehicleInfo getEpfVehicleInfo() {
        return epfVehicleInfo;
    }
}
