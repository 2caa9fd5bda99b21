package com.common.util.http;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.CookieStore;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

public class AsyncHttpHelper {

    private static AsyncHttpHelper mInstance;
    private AsyncHttpClient mHhttpClient;
    /**
     * Timeouts are in milliseconds (10 * 1000 = 10000, ten seconds). A setter changes them for
     * this helper's requests alone; each helper from getInstance starts at ten seconds.
     */
    private int REQUEST_TIMEOUT = 10 * 1000; //设置请求超时10秒钟
    private int RESPONSE_TIMEOUT = 10 * 1000; //响应超时
    private String mUrl = "";
    private RequestParams mRequestParams;
    private Object bean;
    private CookieStore mCookieStore;

    AsyncHttpHelper() {
    }

    public static AsyncHttpHelper getInstance() {
        // Each call builds a new helper with its own client, so its cancelRequest and addHeader
        // reach only the requests it starts.
        mInstance = new AsyncHttpHelper();
        mInstance.mHhttpClient = new AsyncHttpClient();
        return mInstance;
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        // The client is null only in a helper that getInstance did not build.
        if (getHttpClient() != null)
            getHttpClient().cancelAllRequests(true);
    }

    /**
     * 添加请求路径
     *
     * @param url
     * @return
     */
    public AsyncHttpHelper addRequestUrl(String url) {
        this.mUrl = url;
        return this;
    }

    /**
     * 设置bean
     *
     * @param bean
     * @return
     */
    public AsyncHttpHelper postBean(Object bean) {
        this.bean = bean;
        return this;
    }

    /**
     * 设置cookieStore
     *
     * @param cookieStore
     * @return
     */
    public AsyncHttpHelper setCookieStore(CookieStore cookieStore) {
        this.mCookieStore = cookieStore;
        return this;
    }

    /**
     * 添加请求字符串类型参数
     *
     * @param key   参数名称
     * @param value 参数值
     * @return
     */
    public AsyncHttpHelper addRequestParams(String key, String value) {
        if (mRequestParams == null) {
            this.mRequestParams = new RequestParams();
        }
        this.mRequestParams.put(key, value);
        return this;
    }

    /**
     * 添加头
     *
     * @param key
     * @param value
     * @return
     */
    public AsyncHttpHelper addHeader(String key, String value) {
        // Headers go on this helper's client, so they reach only its own requests.
        getHttpClient().addHeader(key, value);
        return this;
    }

    /**
     * 设置请求超时
     *
     * @param timeOut
     * @return
     */
    public AsyncHttpHelper setRequestTimeout(int timeOut) {
        REQUEST_TIMEOUT = timeOut;
        return this;
    }

    /**
     * 设置响应超时
     *
     * @param timeOut
     * @return
     */
    public AsyncHttpHelper setResponseTimeout(int timeOut) {
        RESPONSE_TIMEOUT = timeOut;
        return this;
    }

    /**
     * 获取httpClient
     *
     * @return
     */
    public AsyncHttpClient getHttpClient() {
        return mHhttpClient;
    }

    /**
     * 提交
     */
    public void excuePost(JsonHttpResponseHandler callBack) {

        //设置cookie
        getHttpClient().setCookieStore(mCookieStore);
        //设置请求超时
        getHttpClient().setConnectTimeout(REQUEST_TIMEOUT);
        //设置响应超时
        getHttpClient().setResponseTimeout(RESPONSE_TIMEOUT);
        //发出请求
        getHttpClient().post(mUrl, mRequestParams, callBack);
    }

    /**
     * 发送JSON格式的请求
     */
    public void executePostJson(Context context, JsonHttpResponseHandler callBack) {
        //设置cookie
        getHttpClient().setCookieStore(mCookieStore);
        //设置请求超时
        getHttpClient().setConnectTimeout(REQUEST_TIMEOUT);
        //设置响应超时
        getHttpClient().setResponseTimeout(RESPONSE_TIMEOUT);
        Gson gson = new Gson();
        // Gson writes a null bean as the text null, which is then posted as the body.
        String jsonStr = gson.toJson(bean);
        try {
            getHttpClient().post(context, mUrl, new StringEntity(jsonStr, "UTF-8"),
                    "application/json", callBack);

        } catch (UnsupportedEncodingException e) {
            // If encoding fails, no request is sent and the callback is never called.
            e.printStackTrace();
        }
    }

    /**
     * 发送JSON格式的请求
     */
    public void executeUploadPostJson(Context context, AsyncHttpResponseHandler callBack) {
        //设置cookie
        getHttpClient().setCookieStore(mCookieStore);
        //设置请求超时
        getHttpClient().setConnectTimeout(REQUEST_TIMEOUT);
        //设置响应超时
        getHttpClient().setResponseTimeout(RESPONSE_TIMEOUT);
        // The bean must be a byte array here. Any other type set through postBean fails with
        // ClassCastException before the request is sent.
        getHttpClient().post(context, mUrl, new ByteArrayEntity((byte[]) bean),
                "application/json", callBack);

    }

    /**
     * 发出GET请求
     *
     * @param jsonHttpResponseHandler
     */
    public void executeGet(JsonHttpResponseHandler jsonHttpResponseHandler) {
        //设置cookie
        getHttpClient().setCookieStore(mCookieStore);
        //设置请求超时
        getHttpClient().setConnectTimeout(REQUEST_TIMEOUT);
        //设置响应超时
        getHttpClient().setResponseTimeout(RESPONSE_TIMEOUT);
        //发出请求
        getHttpClient().get(mUrl, mRequestParams, jsonHttpResponseHandler);
    }

}
