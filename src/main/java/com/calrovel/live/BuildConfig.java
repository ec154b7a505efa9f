package com.calrovel.live;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jalvario.shipin.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 13101;
  public static final String VERSION_NAME = "1.31.01";
  public static final String buglyAppId = "YOUR_BUGLY_APP_ID";
  public static final String nbsAppId = "YOUR_NBS_APP_ID";
  public static final String nbsAppKey = "YOUR_NBS_APP_KEY";
  public static final String nbsLicenseKey = "YOUR_NBS_LICENSE_KEY";
  public static final String qqAppId = "YOUR_QQ_APP_ID";
  public static final String qqAppKey = "YOUR_QQ_APP_KEY";
  public static final String umengAppKey = "YOUR_UMENG_APP_KEY";
  public static final String wxAppId = "YOUR_WX_APP_ID";
  public static final String wxAppSecret = "YOUR_WX_APP_SECRET";
  public static final int appId = 31;
}
