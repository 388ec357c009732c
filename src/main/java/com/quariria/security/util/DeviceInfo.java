package com.quariria.security.util;

public class DeviceInfo {
}
