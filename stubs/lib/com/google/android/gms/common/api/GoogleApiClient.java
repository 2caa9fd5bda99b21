/*
 * Play services calls onConnectionSuspended with one of the CAUSE_ constants when a connected
 * client loses its service or network; this stub never calls it.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleApiClient, a plain sign-in: connect() signs in at once,
 * with no account check, and then calls every onConnected on the main thread; with no network the
 * sign-in fails with NETWORK_ERROR and every onConnectionFailed is called instead. The fitness
 * calls answer "sign in required" while the client is not connected, and a network error while
 * there is no network.
 */
public class GoogleApiClient {

    private final ConnectivityManager mConnectivity;
    private final List<ConnectionCallbacks> mCallbacks;
    private final List<OnConnectionFailedListener> mFailedListeners;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mConnected = false;
    private boolean mConnecting = false;

    private final Runnable mSignIn = new Runnable() {
        @Override
        public void run() {
            mConnecting = false;
            NetworkInfo network = mConnectivity.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                for (OnConnectionFailedListener listener : mFailedListeners) {
                    listener.onConnectionFailed(new ConnectionResult(ConnectionResult.NETWORK_ERROR));
                }
                return;
            }
            mConnected = true;
            for (ConnectionCallbacks callbacks : mCallbacks) {
                callbacks.onConnected(null);
            }
        }
    };

    private GoogleApiClient(Builder builder) {
        mConnectivity = (ConnectivityManager) builder.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Play services can add listeners after build() through registerConnectionCallbacks and
        // registerConnectionFailedListener; this stub has neither, so the listeners are fixed at
        // build().
        mCallbacks = new ArrayList<ConnectionCallbacks>(builder.mCallbacks);
        mFailedListeners = new ArrayList<OnConnectionFailedListener>(builder.mFailedListeners);
    }

    /**
     * Starts the sign-in; does nothing while connected or connecting.
     */
    public void connect() {
        if (mConnected || mConnecting) {
            return;
        }
        mConnecting = true;
        mHandler.post(mSignIn);
    }

    public void disconnect() {
        mHandler.removeCallbacks(mSignIn);
        mConnecting = false;
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Stand-in only: whether the fitness cloud can be reached, which takes a network.
     */
    public boolean isOnline() {
        NetworkInfo network = mConnectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final Context mContext;
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Every service is granted with the sign-in, so the list is not kept.
         */
        public Builder addApi(Api api) {
            return this;
        }

        /**
         * Every scope is granted with the sign-in, so the list is not kept.
         */
        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
