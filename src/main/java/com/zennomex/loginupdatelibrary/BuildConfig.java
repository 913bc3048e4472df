package com.zennomex.loginupdatelibrary;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.zennomex.loginupdatelibrary";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String pageHeadDisplay = "logo";
  public static final String ssoUrl = "null";
  public static final String thirdPartLoginTitle = "{\"zh_CN\":\"其他登录方式\"}";
  public static final String LIBRARY_PACKAGE_NAME = "com.zennomex.loginupdatelibrary";
}
