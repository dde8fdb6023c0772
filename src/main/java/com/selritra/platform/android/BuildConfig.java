package com.selritra.platform.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selritra.platform.android";
  public static final String FLAVOR = "rx";
  public static final int VERSION_CODE = 60;
  public static final String VERSION_NAME = "5.7.1";
  // Fields from build type: release
  public static final String BUILD_TYPE = "release";
  // Fields from product flavor: rx
  public static final int BUILD_ID = 136;
  public static final String APP_NAME = "BlueStar";
  public static final int APP_TYPE = 1;
  public static final int APP_DATA_VERSION = 31;
  public static final int PREVIOUS_APP_DATA_VERSION = 30;
}
