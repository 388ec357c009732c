package com.quariria.key.components.dependence.data.model;

public class VehicleModelStore {
}
