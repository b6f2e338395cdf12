/*
 * Holds fixed build constants for the welfare module: release type, debug off, application ID and
 * version.
 */
package app.welfare;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class WelfareBuildConfig {
  public static final boolean debug = false;
  public static final String buildType = "release";
  public static final String applicationId = "com.evvenia.welfare";
  public static final String versionName = "1.2.1";
  public static final int versionCode = 121;
}
