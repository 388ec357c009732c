package com.quariria.security.engine.backend;

public class Backend {
}
