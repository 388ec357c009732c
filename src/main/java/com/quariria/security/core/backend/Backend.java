package com.quariria.security.core.backend;

public class Backend {
}
