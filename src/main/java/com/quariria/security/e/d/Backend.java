package com.quariria.security.e.d;

public class Backend {
}
