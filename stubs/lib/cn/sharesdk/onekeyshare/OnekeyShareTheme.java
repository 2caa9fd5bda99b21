package cn.sharesdk.onekeyshare;

/**
 * Stand-in for ShareSDK's OnekeyShareTheme: the look of the share editor. The stand-in shows no
 * editor of its own, so the theme changes nothing.
 */
public enum OnekeyShareTheme {
    /**
     * ShareSDK also has SKYBLUE; here only CLASSIC exists.
     */
    CLASSIC
}
