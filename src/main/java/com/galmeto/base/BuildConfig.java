package com.galmeto.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.galmeto.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";

  public static final String umengAppKey = "YOUR_UMENG_APP_KEY"; //友盟 Key
  public static final String wxAppId = "YOUR_WX_APP_ID"; // 微信 App Id
  public static final String wxAppSecret = "YOUR_WX_APP_SECRET"; //微信 App Secret
  public static final String qqAppId = "YOUR_QQ_APP_ID";// qq App Id
  public static final String qqAppKey = "YOUR_QQ_APP_KEY";//qq App Key
  @Deprecated
  public static final String APPLICATION_ID = "com.galmeto.base";
}
