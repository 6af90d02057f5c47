package com.bridalio.safeq.bridalio_safeq;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bridalio.ysoftsafeq";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "safeQ";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "0.6";
}
