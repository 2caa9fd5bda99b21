package com.google.android.gms.fitness.data;

/**
 * Stand-in for Google Play services' Field: one value of a data point, one constant each.
 */
public final class Field {

    public static final Field FIELD_STEPS = new Field();
    public static final Field FIELD_CALORIES = new Field();
    public static final Field FIELD_DISTANCE = new Field();
    public static final Field FIELD_ACTIVITY = new Field();

    private Field() {
    }
}
