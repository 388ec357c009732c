package com.quariria.ares.core;

public interface AresManager {
}
