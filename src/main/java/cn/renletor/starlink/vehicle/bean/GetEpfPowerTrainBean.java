/*
 * Simple XML mapping of an SPML reply holding a result and an EPF_VEHICLE_INFO block. Other
 * elements are skipped, and each getter returns null when its element is absent.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 获取动力系统信息.
 */
@Root(name = "SPML", strict = false)
public class GetEpfPowerTrainBean {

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
