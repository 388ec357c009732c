package com.quariria.security.engine;

public class SecurityComponent {
}
