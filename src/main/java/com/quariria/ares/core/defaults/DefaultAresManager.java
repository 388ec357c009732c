package com.quariria.ares.core.defaults;

public class DefaultAresManager {
}
