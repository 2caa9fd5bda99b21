/*
 * Builds and sends one POST request through the xUtils HttpUtils client as a fluent chain: toUrl
 * sets the target, the addParams overloads and addBodyEntity fill one shared RequestParams,
 * configCookie supplies an optional cookie store, and executePost sends it with the caller's
 * callback. The url, params and cookie store live on the instance, so each request should start
 * its chain from getInstance.
 */
package com.common.util.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;

public class XHttpUtils {
    private static XHttpUtils xHttpUtils;
    private String url = null;
    public CookieStore cookieStore = null;
    private RequestParams params;

    /**
     * Each call replaces the static field with a new, empty instance, so parameters from an
     * earlier chain never carry into a new one.
     */
    public static XHttpUtils getInstance() {
        xHttpUtils = new XHttpUtils();
        return xHttpUtils;
    }

    /**
     * 提交String类型参数
     *
     * @param key
     * @param value
     * @return
     */
    public XHttpUtils addParams(String key, String value) {
        // Every adder uses this same lazy creation, so all parameters collect in one RequestParams
        // in the order added; if none are added, params stays null and null is what send receives.
        if (null == params) {
            params = new RequestParams();
        }
        params.addBodyParameter(key, value);
        return this;
    }

    /**
     * 模拟form表单提交File类型参数
     *
     * @param key
     * @param file
     * @return
     */
    public XHttpUtils addParams(String key, File file) {
        if (null == params) {
            params = new RequestParams();
        }
        params.addBodyParameter(key, file);
        return this;
    }

    /**
     * 模拟form表单提交InputStream类型参数
     *
     * @param key
     * @param inputStream
     * @param lenth
     * @return
     */
    public XHttpUtils addParams(String key, InputStream inputStream, long lenth) {
        if (null == params) {
            params = new RequestParams();
        }
        params.addBodyParameter(key, inputStream, lenth);
        return this;
    }

    public XHttpUtils addBodyEntity(HttpEntity bodyEntity) {
        if (null == params) {
            params = new RequestParams();
        }
        params.setBodyEntity(bodyEntity);
        // The content type is set to JSON whatever the given entity holds.
        params.setContentType("application/json");//设置json格式
        return this;
    }

    /**
     * 模拟form表单提交InputStream类型参数
     *
     * @param key
     * @param inputStream
     * @param lenth
     * @return
     */
    public XHttpUtils addParams(String key, InputStream inputStream, long lenth, String name) {
        if (null == params) {
            params = new RequestParams();
        }
        params.addBodyParameter(key, inputStream, lenth, name);
        return this;
    }

    /**
     * 模拟form表单提交File类型参数
     *
     * @param key
     * @param file
     * @return
     */
    public XHttpUtils addParams(String key, File file, String fileName) {
        if (null == params) {
            params = new RequestParams();
        }
        params.addBodyParameter(key, file, fileName);
        return this;
    }

    public XHttpUtils toUrl(String url) {
        this.url = url;
        return this;
    }

    public XHttpUtils configCookie(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    /**
     * 提交post请求
     *
     * @param responseHandler
     */
    public XHttpUtils executePost(RequestCallBack<String> responseHandler) {
        executePostParams(responseHandler);
        return this;
    }

    private XHttpUtils executePostParams(RequestCallBack<String> callBack) {
        // A new HttpUtils is built per send, so the cookie store set here applies only to this
        // request; a null cookieStore is passed through unchanged.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(cookieStore);//设置cookie
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);// 发送请求
        return this;
    }
}
