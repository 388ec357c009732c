package com.quariria.security.engine.data;

public class Backend {
}
