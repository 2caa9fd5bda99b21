/*
 * Holds slices and three display flags, all false until set, so a new data object has no labels
 * and no centre hole. The slice list is stored as passed, not copied.
 */
package com.widget.lib.hellocharts.model;

import java.util.List;

/**
 * The slices of a pie chart and how their values are shown.
 */
public class PieChartData {

    private final List<ArcValue> values;
    private boolean hasLabels;
    private boolean hasLabelsOutside;
    private boolean hasCenterCircle;

    public PieChartData(List<ArcValue> values) {
        this.values = values;
    }

    public List<ArcValue> getValues() {
        return values;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public void setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
    }

    /** Whether the values are printed outside the pie instead of inside their slices. */
    public boolean hasLabelsOutside() {
        return hasLabelsOutside;
    }

    public void setHasLabelsOutside(boolean hasLabelsOutside) {
        this.hasLabelsOutside = hasLabelsOutside;
    }

    /** Whether the pie has a hole in its centre (a ring). */
    public boolean hasCenterCircle() {
        return hasCenterCircle;
    }

    public void setHasCenterCircle(boolean hasCenterCircle) {
        this.hasCenterCircle = hasCenterCircle;
    }
}
