package com.quariria.key.listener;

public interface QuaririaSecureKeyListener {
    void shouldUpdateSecureKey(String vehicleId);
}
