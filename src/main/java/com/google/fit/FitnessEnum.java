/*
 * Names the three fitness measures handled: step count, calories and distance.
 */
package com.google.fit;

public enum  FitnessEnum {
    STEP,
    CALORIES,
    DISTANCE
}
