package com.quariria.security.trusted;

public class TrustedApp {
}
