package com.quariria.key.config;

public class QuaririaVersionInfo {
}
