package com.quariria.security.util;

public class PathUtils {
}
