/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: sends a request with
 * Apache's DefaultHttpClient on a background thread and reports to the callback on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Each call starts its own thread and DefaultHttpClient and returns nothing, so a request can't be
 * cancelled; xUtils runs sends on a shared thread pool and returns an HttpHandler.
 */
public class HttpUtils {

    private CookieStore cookieStore;

    /** Cookies of this store are sent and the answer's cookies kept in it; null: a fresh store. */
    public HttpUtils configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    /**
     * Sends params (none when null) to url. The callback gets the body of a 2xx answer as a
     * String, or the failure. method is always POST, the only one there is.
     */
    @SuppressWarnings("unchecked")
    public <T> void send(HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            DefaultHttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost(url);
                if (params != null) {
                    post.setEntity(params.getEntity());
                    if (params.getContentType() != null) {
                        post.setHeader("Content-Type", params.getContentType());
                    }
                }
                client.setCookieStore(cookieStore);
                HttpResponse response = client.execute(post);
                int status = response.getStatusLine().getStatusCode();
                String body = response.getEntity() == null ? null
                        : EntityUtils.toString(response.getEntity(), "UTF-8");
                if (status / 100 == 2) {
                    mainHandler.post(() -> callBack.onSuccess((T) body));
                } else {
                    HttpResponseException error = new HttpResponseException(status,
                            response.getStatusLine().getReasonPhrase());
                    mainHandler.post(() -> callBack.onFailure(error, body));
                }
            } catch (Exception e) {
                mainHandler.post(() -> callBack.onFailure(e, e.getMessage()));
            } finally {
                client.getConnectionManager().shutdown();
            }
        }).start();
    }
}
