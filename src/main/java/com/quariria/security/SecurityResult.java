package com.quariria.security;

public class SecurityResult {
}
