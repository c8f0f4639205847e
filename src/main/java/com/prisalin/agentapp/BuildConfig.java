package com.prisalin.agentapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.qitengteng.ibaijing";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5000;
  public static final String VERSION_NAME = "5.0.0";
  public static final String API_HOST = "API_TEST_HOST";
}
