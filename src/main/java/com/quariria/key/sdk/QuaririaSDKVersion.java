package com.quariria.key.sdk;

public class QuaririaSDKVersion {
}
