package com.quariria.security.e;

public class CipherProvider {
}
