package com.quariria.security;

public class SessionLink {
}
