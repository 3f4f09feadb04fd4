package cn.selnorex.l38t;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.selnorex.EndubroFit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 133;
  public static final String VERSION_NAME = "1.3.3";
  public static final boolean isSelnorex = true;
  public static final boolean forcedOTA = false;
  public static final String forcedOTA_version = "2.9.46";
  public static final String forcedOTA_address = "http://repo.example:8081/nexus/content/repositories/releases/cn/selnorex/firmware/L38I/2.9.46/L38I-2.9.46.zip";
  public static final String innerVersionCode = "201709181700";
  public static final boolean innerTest = false; // 内部测试开关
}
