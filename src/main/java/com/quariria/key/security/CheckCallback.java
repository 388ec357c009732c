package com.quariria.key.security;

public interface CheckCallback {
}
