/*
 * Immutable tick. The label array is stored as given and is measured and drawn over its full
 * length, so changing its contents later changes the text.
 */
package com.widget.lib.hellocharts.model;

/**
 * A tick of an axis: the chart value it stands at and the text shown there.
 */
public class AxisValue {

    private final float value;
    private final char[] label;

    public AxisValue(float value, char[] label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public char[] getLabel() {
        return label;
    }
}
