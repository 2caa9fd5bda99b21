package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.SessionInsertRequest;

/**
 * Stand-in for Google Play services' SessionsApi: inserts sessions into FitnessStore.
 */
public final class SessionsApi {

    SessionsApi() {
    }

    /**
     * Adds the session and every point of every data set of the request.
     */
    public PendingResult<Status> insertSession(GoogleApiClient client, SessionInsertRequest request) {
        if (!client.isConnected()) {
            return new PendingResult<Status>(new Status(Status.SIGN_IN_REQUIRED));
        }
        if (!client.isOnline()) {
            return new PendingResult<Status>(new Status(Status.NETWORK_ERROR));
        }
        FitnessStore.insert(request.getSession(), request.getDataSets());
        return new PendingResult<Status>(new Status(Status.SUCCESS));
    }
}
