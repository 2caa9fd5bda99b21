package com.torsatro.fitzer.bean;

import org.apache.http.client.CookieStore;

/**
 * 类名: MyCookieStore 文件名: MyCookieStore.java 类描述: 存储Cookie信息
 * 
 */
public class MyCookieStore {
    /** cookie 存储 **/
    public static CookieStore cookieStore = null;
    /**
     * Static, process-wide token; null until some caller assigns it.
     */
    public static String tToken = null;
}
