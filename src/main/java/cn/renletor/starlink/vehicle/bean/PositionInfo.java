package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Root;

/**
 * PositionInfo of the e-ML; read by no caller, so none of its children is kept.
 */
@Root(name = "PositionInfo", strict = false)
public class PositionInfo {
}
