package com.quariria.security.engine.session;

public class Backend {
}
