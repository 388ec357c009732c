package com.quariria.key.ble.bean.recv;

public class BleBaseResponse {
}
