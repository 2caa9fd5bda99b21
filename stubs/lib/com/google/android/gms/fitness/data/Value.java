package com.google.android.gms.fitness.data;

/**
 * Stand-in for Google Play services' Value: one field of a data point, an int (steps), a float
 * (calories, metres) or an activity name.
 */
public final class Value {

    private int mInt;
    private float mFloat;
    private String mActivity;

    Value() {
    }

    public void setInt(int value) {
        mInt = value;
    }

    public void setFloat(float value) {
        mFloat = value;
    }

    public void setActivity(String activity) {
        mActivity = activity;
    }

    public int asInt() {
        return mInt;
    }

    public float asFloat() {
        return mFloat;
    }

    public String asActivity() {
        return mActivity;
    }
}
