package com.quariria.key.compat.stone.business.check.precondition;

public class CalibrationRequestBuilder {
}
