package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK (not served here): the platform a share went to. The stand-in hands every
 * share on to Android's share sheet, so it reports none (null).
 */
public class Platform {
    /** The action that a share reports. */
    public static final int ACTION_SHARE = 9;
}
