package com.quariria.key.config.vehicleinfo.convert;

public class VehicleInfoConvertor {
}
