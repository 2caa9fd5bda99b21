package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Play services' DataDeleteRequest: which data types (and whether sessions)
 * to delete over a time interval.
 */
public final class DataDeleteRequest {

    private final long mStartMillis;
    private final long mEndMillis;
    private final List<DataType> mDataTypes;
    private final boolean mDeleteAllSessions;

    private DataDeleteRequest(Builder builder) {
        mStartMillis = builder.mStartMillis;
        mEndMillis = builder.mEndMillis;
        mDataTypes = builder.mDataTypes;
        mDeleteAllSessions = builder.mDeleteAllSessions;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(mStartMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(mEndMillis, TimeUnit.MILLISECONDS);
    }

    public List<DataType> getDataTypes() {
        return mDataTypes;
    }

    public boolean deleteAllSessions() {
        return mDeleteAllSessions;
    }

    public static final class Builder {

        private long mStartMillis;
        private long mEndMillis;
        private final List<DataType> mDataTypes = new ArrayList<DataType>();
        private boolean mDeleteAllSessions = false;

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
            mStartMillis = timeUnit.toMillis(startTime);
            mEndMillis = timeUnit.toMillis(endTime);
            return this;
        }

        public Builder addDataType(DataType dataType) {
            mDataTypes.add(dataType);
            return this;
        }

        public Builder deleteAllSessions() {
            mDeleteAllSessions = true;
            return this;
        }

        /**
         * Play services throws IllegalStateException when there is no valid time interval or
         * nothing is marked for deletion; the stub builds any request, and an empty type list then
         * deletes no points.
         */
        public DataDeleteRequest build() {
            return new DataDeleteRequest(this);
        }
    }
}
