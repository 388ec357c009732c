package com.quariria.key.config.ble;

public class BlePeripheralProperty {
}
