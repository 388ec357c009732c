package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Root;

/**
 * RemoteHvacInfo of the e-ML; read by no caller of this bean, so none of its children is kept.
 */
@Root(name = "RemoteHvacInfo", strict = false)
public class RemoteHvacInfo {
}
