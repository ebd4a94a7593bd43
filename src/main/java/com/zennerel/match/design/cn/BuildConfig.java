package com.zennerel.match.design.cn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zennerel.match.design.cn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Douyin";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
}
