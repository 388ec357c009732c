package com.quariria.security.engine;

public class CipherProvider {
}
