package com.quariria.key.components.implementation.dharma;

public interface DharmaLog {
}
