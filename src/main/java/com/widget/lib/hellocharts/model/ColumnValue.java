/*
 * Immutable bar: its value, which is drawn from zero, and a colour int that is also used for its
 * label.
 */
package com.widget.lib.hellocharts.model;

/**
 * One bar of a column.
 */
public class ColumnValue {

    private final float value;
    private final int color;

    public ColumnValue(float value, int color) {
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
