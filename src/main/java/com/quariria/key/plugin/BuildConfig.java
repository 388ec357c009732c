package com.quariria.key.plugin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.quariria.key.plugin";
  @Deprecated
  public static final String APPLICATION_ID = "com.quariria.key.plugin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Quariria";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "3.0.3";
}
