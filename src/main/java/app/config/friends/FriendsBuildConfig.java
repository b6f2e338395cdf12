/*
 * Holds compile-time constants describing this module's release build, so code can check DEBUG or
 * report its identity and version.
 */
package app.config.friends;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class FriendsBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvenia.friends";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 121;
  public static final String VERSION_NAME = "1.2.1";
}
