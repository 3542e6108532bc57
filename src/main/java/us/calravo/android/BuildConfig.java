package us.calravo.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "us.calravo.android";
  public static final String BUILD_TYPE = "release";
  public static final String YAPP_MOBILE_VERSION = "";
  public static final int VERSION_CODE = 1260;
  public static final String VERSION_NAME = "11.10.0";
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = Boolean.parseBoolean("false");
}
