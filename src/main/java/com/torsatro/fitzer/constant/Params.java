/*
 * Collects the string keys under which user, device and settings values are stored and looked up,
 * plus the Android package names of three social apps.
 */
package com.torsatro.fitzer.constant;

public class Params {
    /**
     * These three are Android application package names, not storage keys.
     */
    public static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
    public static final String INS_PACKAGE_NAME = "com.instagram.android";
    public static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    /**
     * USER_NAME ("user_name") and USERNAME ("username") are different strings, so they name
     * different entries.
     */
    public static String USER_NAME = "user_name";
    public static String USER_ID = "userId";
    public static String MAC_ADDRESS = "macAddress";
    public static String IDENTIFIER = "identifier";
    public static String USERNAME = "username";
    public static String PASSWORD = "password";
    public static String SEX = "sex";
    public static String HEIGHT = "height";
    public static String WEIGHT = "weight";
    public static String AGE = "age";
    /**
     * This key is "stepDistance", not the column name "setpDistan" used in SynchroData.
     */
    public static String STEPDISTANCE = "stepDistance";
    public static String NICKNAME = "nickName";
    public static String ACCOUNT = "account";
    public static String EMAIL = "email";
    public static String MOBILE = "mobile";
    public static String REMARK = "remark";
    public static String TOKEN = "token";
    public static final String BINDINGTIME = "bindingTime";
    /**
     * Keys for the profile-filled and goal-filled markers.
     */
    public static String PROFILE_FILLED_KEY = "profile_filled";
    public static String GOAL_FILLED_KEY = "goal_filled";
    /**
     * Keys for display preferences: metric or British units, and the 24-hour or 12-hour clock.
     */
    public static String METRIC_OR_BRITISH = "metric_or_british";
    public static String HRS24_OR_HRS12 = "hrs24_or_hrs12";
    public static final String LANGUAGE = "language";
    /**
     * Keys for the automatic sync switch and the per-metric switches for steps, calories and
     * distance.
     */
    public static String IS_OPEN_AUTO_SYNC = "is_open_auto_sync";
    public static String IS_OPEN_SYNC_STEP = "is_open_sync_step";
    public static String IS_OPEN_SYNC_CALORIES = "is_open_sync_calories";
    public static String IS_OPEN_SYNC_DISTANCE = "is_open_sync_distance";
}
