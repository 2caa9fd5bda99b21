/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: receives the outcome of
 * HttpUtils.send on the main thread.
 */
package com.lidroid.xutils.http.callback;

/**
 * xUtils passes ResponseInfo<T> and HttpException instead.
 */
public abstract class RequestCallBack<T> {

    /** The response body of a 2xx answer. */
    public abstract void onSuccess(T result);

    /**
     * The request failed: error is the I/O failure, or an HttpResponseException carrying the
     * status of a non-2xx answer, whose body (if any) is msg.
     */
    public abstract void onFailure(Exception error, String msg);
}
