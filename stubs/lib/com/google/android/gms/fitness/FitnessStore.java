package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Part of the Google Play services stand-in with no counterpart there: the fitness cloud itself,
 * one in-memory store for the whole process. HistoryApi and SessionsApi write it; the tests read
 * back the points the app wrote with getDataPoints() and empty it with clear().
 */
public final class FitnessStore {

    /**
     * Everything is kept in process memory and is gone when the process ends, whereas Play
     * services keeps fitness data on the device and in the user's account.
     */
    private static final List<DataPoint> sPoints = new ArrayList<DataPoint>();
    private static final List<Session> sSessions = new ArrayList<Session>();

    private FitnessStore() {
    }

    /**
     * A copy of the stored points, in the order they were written.
     */
    public static synchronized List<DataPoint> getDataPoints() {
        return new ArrayList<DataPoint>(sPoints);
    }

    public static synchronized void clear() {
        sPoints.clear();
        sSessions.clear();
    }

    static synchronized void delete(List<DataType> types, long start, long end, boolean sessions) {
        for (Iterator<DataPoint> it = sPoints.iterator(); it.hasNext(); ) {
            DataPoint point = it.next();
            if (types.contains(point.getDataType()) && touches(point.getStartTime(TimeUnit.MILLISECONDS),
                    point.getEndTime(TimeUnit.MILLISECONDS), start, end)) {
                it.remove();
            }
        }
        if (sessions) {
            for (Iterator<Session> it = sSessions.iterator(); it.hasNext(); ) {
                Session session = it.next();
                if (touches(session.getStartTime(TimeUnit.MILLISECONDS), session.getEndTime(TimeUnit.MILLISECONDS), start, end)) {
                    it.remove();
                }
            }
        }
    }

    static synchronized void insert(Session session, List<DataSet> dataSets) {
        sSessions.add(session);
        for (DataSet dataSet : dataSets) {
            sPoints.addAll(dataSet.getDataPoints());
        }
    }

    static synchronized void replace(DataSet dataSet, long start, long end) {
        List<DataType> types = new ArrayList<DataType>();
        types.add(dataSet.getDataType());
        delete(types, start, end, false);
        sPoints.addAll(dataSet.getDataPoints());
    }

    /**
     * Whether [from, to] and [start, end] share at least one instant.
     */
    private static boolean touches(long from, long to, long start, long end) {
        return from <= end && to >= start;
    }
}
