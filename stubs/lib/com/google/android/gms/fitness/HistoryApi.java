package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataUpdateRequest;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Play services' HistoryApi: deletes and updates data points in FitnessStore.
 */
public final class HistoryApi {

    HistoryApi() {
    }

    /**
     * Removes the points of the request's types that touch its interval, and with
     * deleteAllSessions() the sessions that touch it too.
     */
    public PendingResult<Status> deleteData(GoogleApiClient client, DataDeleteRequest request) {
        if (!client.isConnected()) {
            return new PendingResult<Status>(new Status(Status.SIGN_IN_REQUIRED));
        }
        if (!client.isOnline()) {
            return new PendingResult<Status>(new Status(Status.NETWORK_ERROR));
        }
        // The store changes before this returns; Play services deletes in the background, and only
        // the returned PendingResult tells when it is done.
        FitnessStore.delete(request.getDataTypes(), request.getStartTime(TimeUnit.MILLISECONDS),
                request.getEndTime(TimeUnit.MILLISECONDS), request.deleteAllSessions());
        return new PendingResult<Status>(new Status(Status.SUCCESS));
    }

    /**
     * Replaces the points of the data set's type that touch the request's interval by the data
     * set's points.
     */
    public PendingResult<Status> updateData(GoogleApiClient client, DataUpdateRequest request) {
        if (!client.isConnected()) {
            return new PendingResult<Status>(new Status(Status.SIGN_IN_REQUIRED));
        }
        if (!client.isOnline()) {
            return new PendingResult<Status>(new Status(Status.NETWORK_ERROR));
        }
        FitnessStore.replace(request.getDataSet(), request.getStartTime(TimeUnit.MILLISECONDS),
                request.getEndTime(TimeUnit.MILLISECONDS));
        return new PendingResult<Status>(new Status(Status.SUCCESS));
    }
}
