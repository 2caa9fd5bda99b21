package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope: one OAuth scope a GoogleApiClient asks for.
 */
public final class Scope {

    /**
     * Every scope is granted with the sign-in, so the URI is not kept.
     */
    public Scope(String scopeUri) {
    }
}
