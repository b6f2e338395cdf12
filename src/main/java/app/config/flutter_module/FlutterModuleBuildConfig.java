/*
 * Holds compile-time constants describing this module's release build, so code can check DEBUG or
 * report its identity and version.
 */
package app.config.flutter_module;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class FlutterModuleBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvenia.flutter_module";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
