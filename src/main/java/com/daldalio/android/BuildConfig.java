package com.daldalio.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.daldalio.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xgj_release";
  public static final int VERSION_CODE = 251;
  public static final String VERSION_NAME = "251_xgj3.0.0.20171120_release";
  public static final String SERVER_URL = "http://server.example/api";
  public static final String ENCODE_KEY = "ENCODE_KEY_PLACEHOLDER";
  public static final String CUSTOM_ID = "10887";
  public static final String ZHICHI_CUSTOM_ID = "ZHICHI_APP_ID_PLACEHOLDER";
  public static final String RYKEY = "RONGCLOUD_APP_KEY_PLACEHOLDER";
  public static final String RYSecret= "RONGCLOUD_APP_SECRET_PLACEHOLDER";
}
