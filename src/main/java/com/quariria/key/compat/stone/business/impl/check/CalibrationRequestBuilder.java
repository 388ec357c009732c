package com.quariria.key.compat.stone.business.impl.check;

public class CalibrationRequestBuilder {
}
