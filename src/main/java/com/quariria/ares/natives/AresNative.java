package com.quariria.ares.natives;

public class AresNative {
}
