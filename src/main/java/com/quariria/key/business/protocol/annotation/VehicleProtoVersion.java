package com.quariria.key.business.protocol.annotation;

public class VehicleProtoVersion {
}
