package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services' Fitness entry point: the history and sessions services of
 * the fitness cloud, which the stand-in keeps in FitnessStore.
 */
public final class Fitness {

    public static final Api HISTORY_API = new Api();
    public static final Api SESSIONS_API = new Api();

    public static final HistoryApi HistoryApi = new HistoryApi();
    public static final SessionsApi SessionsApi = new SessionsApi();

    private Fitness() {
    }
}
