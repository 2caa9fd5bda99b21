/*
 * Thin subclass of the async-http cookie store that only passes the context through.
 */
package com.common.util.cookie;

import android.content.Context;

/**
 * The session cookies, kept in SharedPreferences across restarts (loopj's store).
 */
public class PersistentCookieStore extends com.loopj.android.http.PersistentCookieStore {

    public PersistentCookieStore(Context context) {
        super(context);
    }
}
