package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Stand-in for Google Play services' Status: the outcome of a fitness call. Code 0 is success,
 * 4 is "sign in required" (the stand-in's answer when the client is not connected), 7 a network
 * error (its answer when there is no network).
 */
public final class Status {

    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int NETWORK_ERROR = 7;

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    /**
     * Play services counts every code at or below 0 as success, SUCCESS_CACHE (-1) included; the
     * stub counts only 0.
     */
    public boolean isSuccess() {
        return mStatusCode == SUCCESS;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * The stand-in never asks for the user's consent (its statuses are success, "sign in
     * required" and a network error), so there is nothing to resolve.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
