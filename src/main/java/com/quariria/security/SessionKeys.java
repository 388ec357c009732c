package com.quariria.security;

public class SessionKeys {
}
