package com.quariria.key.config.vehiclecommand.bean;

public class VehicleItemBean {
}
