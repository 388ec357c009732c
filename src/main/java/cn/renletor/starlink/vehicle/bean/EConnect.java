/*
 * Maps the ECONNECT block: an EV-car flag string plus a nested e-ML element parsed as EConnectEml.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 远程
 */
@Root(name = "ECONNECT", strict = false)
public class EConnect {

    @Element(name = "ISEVCAR", required = false)
    private String isEvCar;

    @Element(name = "e-ML", required = false)
    private EConnectEml eml;

    public String getIsEvCar() {
        return isEvCar == null ? "" : isEvCar;
    }

    public void setIsEvCar(String isEvCar) {
        this.isEvCar = isEvCar;
    }

    /**
     * Returns null when the e-ML element was absent; only the flag getter defaults to an empty
     * string.
     */
    public EConnectEml getEml() {
        return eml;
    }

    public void setEml(EConnectEml eml) {
        this.eml = eml;
    }
}
