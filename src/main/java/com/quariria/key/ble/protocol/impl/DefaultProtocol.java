package com.quariria.key.ble.protocol.impl;

public class DefaultProtocol {
}
