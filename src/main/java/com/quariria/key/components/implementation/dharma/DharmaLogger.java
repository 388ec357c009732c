package com.quariria.key.components.implementation.dharma;

public class DharmaLogger {
}
