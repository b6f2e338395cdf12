/*
 * Holds compile-time constants for this module's release build; being static final primitives and
 * strings, they are inlined wherever they are read.
 */
package app.config.flutter_support;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class FlutterSupportBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvenia.flutter_support";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 121;
  public static final String VERSION_NAME = "1.2.1";
}
