package com.quariria.key.ble.bean;

public interface IResendProtocol {
}
