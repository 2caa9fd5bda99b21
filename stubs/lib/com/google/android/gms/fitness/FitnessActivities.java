package com.google.android.gms.fitness;

/**
 * Stand-in for Google Play services' FitnessActivities: the activity names a session or an
 * activity segment carries.
 */
public final class FitnessActivities {

    public static final String WALKING = "walking";

    private FitnessActivities() {
    }
}
