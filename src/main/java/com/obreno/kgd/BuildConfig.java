package com.obreno.kgd;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.obreno.kgd";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 605;
  public static final String VERSION_NAME = "6.0.0";
  // Field from build type: release
  public static final boolean LOG_DEBUG = false;
}
