/*
 * Holds fixed build values read at run time: a debug flag, package name, build type, and version
 * code and name.
 */
package app.base;

/**
 * 相关变量配置表
 */
public final class AppBuildConfig
{
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.example.common";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 121;
  public static final String VERSION_NAME = "1.2.1";

}
