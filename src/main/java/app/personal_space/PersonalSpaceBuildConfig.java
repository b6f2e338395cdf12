/*
 * Compile-time build constants for the personal space module, set for a non-debug release build at
 * version 1.2.1 (code 121).
 */
package app.personal_space;

public final class PersonalSpaceBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.evvenia.personal_space";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 121;

  public static final String VERSION_NAME = "1.2.1";
}
