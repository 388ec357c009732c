package com.quariria.ares.util;

public class BaseInfoUtils {
}
