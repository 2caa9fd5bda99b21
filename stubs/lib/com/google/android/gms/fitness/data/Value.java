package com.google.android.gms.fitness.data;

/**
 * Stand-in for Google Play services' Value: one field of a data point, an int (steps) or a float
 * (calories, metres). An activity segment's activity name is not kept.
 */
public final class Value {

    private int mInt;
    private float mFloat;

    Value() {
    }

    public void setInt(int value) {
        mInt = value;
    }

    public void setFloat(float value) {
        mFloat = value;
    }

    public void setActivity(String activity) {
    }

    /**
     * Play services throws unless the value is an int; here it returns 0.
     */
    public int asInt() {
        return mInt;
    }

    public float asFloat() {
        return mFloat;
    }
}
