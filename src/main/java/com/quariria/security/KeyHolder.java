package com.quariria.security;

public class KeyHolder {
}
