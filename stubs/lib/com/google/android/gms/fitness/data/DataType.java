package com.google.android.gms.fitness.data;

/**
 * Stand-in for Google Play services' DataType: the kind of a data point, one constant each.
 */
public final class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType();
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType();
    public static final DataType TYPE_DISTANCE_DELTA = new DataType();
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType();

    private DataType() {
    }
}
