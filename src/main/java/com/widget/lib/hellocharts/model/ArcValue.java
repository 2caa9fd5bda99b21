/*
 * Immutable slice: the value and colour int are fixed at construction and have no setters.
 */
package com.widget.lib.hellocharts.model;

/**
 * One slice of a pie chart.
 */
public class ArcValue {

    private final float value;
    private final int color;

    public ArcValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
