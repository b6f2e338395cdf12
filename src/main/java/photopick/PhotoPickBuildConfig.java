/*
 * Fixed build constants for the photo-pick module: release build, debug off, version 1.2.1, code
 * 121.
 */
package photopick;

public final class PhotoPickBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvenia.select_photo";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 121;
  public static final String VERSION_NAME = "1.2.1";
}
