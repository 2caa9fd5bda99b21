package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' DataSet: the data points of one data source.
 */
public final class DataSet {

    private final DataSource mDataSource;
    private final List<DataPoint> mDataPoints = new ArrayList<DataPoint>();

    private DataSet(DataSource dataSource) {
        mDataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    /**
     * A new point of this set's source; it joins the set only through add().
     */
    public DataPoint createDataPoint() {
        return new DataPoint(mDataSource);
    }

    /**
     * Play services throws IllegalArgumentException when the point's data source is not the set's;
     * the stub adds any point.
     */
    public void add(DataPoint dataPoint) {
        mDataPoints.add(dataPoint);
    }

    public List<DataPoint> getDataPoints() {
        return mDataPoints;
    }

    public DataType getDataType() {
        return mDataSource.getDataType();
    }
}
