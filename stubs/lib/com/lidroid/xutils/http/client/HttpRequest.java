/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: holds the request methods
 * HttpUtils.send accepts.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /** Only POST is sent by this project. */
    public enum HttpMethod {
        /**
         * xUtils also has GET, PUT, DELETE and others.
         */
        POST
    }
}
