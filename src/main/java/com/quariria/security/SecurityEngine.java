package com.quariria.security;

public class SecurityEngine {
}
