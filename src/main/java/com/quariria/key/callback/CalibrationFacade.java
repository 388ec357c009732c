package com.quariria.key.callback;

public class CalibrationFacade {
}
