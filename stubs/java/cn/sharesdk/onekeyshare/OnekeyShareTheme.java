package cn.sharesdk.onekeyshare;

/**
 * Stand-in for ShareSDK's OnekeyShare (not served here): the look of its share dialog; Android's
 * share sheet has one look.
 */
public enum OnekeyShareTheme {
    CLASSIC
}
