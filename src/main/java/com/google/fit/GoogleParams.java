/*
 * Holds constants shared by fitness history code: a log tag, string keys for step, calorie,
 * distance and start and end time values, an auth-pending key and an int request code.
 */
package com.google.fit;

public class GoogleParams {

    /*日志标识*/
    public static final String TAG = "GoogleHistoryApi";

    /*请求到数据*/
    public static final String STEP_KEY = "step";
    public static final String CALORIES_KEY = "calories";
    public static final String DISTANCE_KEY = "distance";
    public static final String TIME_POINT_START = "timePointStart";
    public static final String TIME_POINT_END = "timePointEnd";


    /*处理请求意见*/
    public static final String AUTH_PENDING = "auth_state_pending";

    /*请求编码*/
    public static final int REQUEST_OAUTH = 1;

}
