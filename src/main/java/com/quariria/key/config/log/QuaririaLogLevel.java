package com.quariria.key.config.log;

public class QuaririaLogLevel {
}
