package ar.com.norravex.liga;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "ar.com.norravex.ligamexicana";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mx";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "3.0";
}
