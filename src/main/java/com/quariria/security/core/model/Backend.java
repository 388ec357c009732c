package com.quariria.security.core.model;

public class Backend {
}
