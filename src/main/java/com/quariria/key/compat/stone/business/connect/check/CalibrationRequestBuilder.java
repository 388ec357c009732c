package com.quariria.key.compat.stone.business.connect.check;

public class CalibrationRequestBuilder {
}
