package com.quariria.security.core;

public class CipherProvider {
}
