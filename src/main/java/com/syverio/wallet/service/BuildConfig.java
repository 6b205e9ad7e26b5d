package com.syverio.wallet.service;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syverio.wallet.service";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1025042;
  public static final String VERSION_NAME = "1.2.5042";
  public static final String API_VERSION = "1.2.5042";
  public static final String SKU = "Generic";
}
