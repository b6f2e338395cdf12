package app.me;

public final class MeConfig {
  public static final boolean DEBUG = false;
  /**
   * Compile-time constants, so code reading them needs rebuilding when they change.
   */
  public static final String APPLICATION_ID = "com.evvenia.me";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 121;
  public static final String VERSION_NAME = "1.2.1";
}
