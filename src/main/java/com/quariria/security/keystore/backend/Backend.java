package com.quariria.security.keystore.backend;

public class Backend {
}
