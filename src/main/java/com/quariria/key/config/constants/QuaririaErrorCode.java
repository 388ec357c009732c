package com.quariria.key.config.constants;

public class QuaririaErrorCode {
}
