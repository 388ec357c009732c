package com.quariria.security.core.runtime;

public class Backend {
}
