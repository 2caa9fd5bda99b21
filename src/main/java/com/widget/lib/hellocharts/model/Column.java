/*
 * Holds a column's bars in list order, which ColumnChartView draws left to right.
 */
package com.widget.lib.hellocharts.model;

import java.util.List;

/**
 * A column of a column chart: bars drawn side by side at one x position.
 */
public class Column {

    private final List<ColumnValue> values;
    /**
     * Off until set, and read per column, so labels can differ between columns.
     */
    private boolean hasLabels;

    public Column(List<ColumnValue> values) {
        this.values = values;
    }

    public List<ColumnValue> getValues() {
        return values;
    }

    /** Whether each bar shows its value above it. */
    public boolean hasLabels() {
        return hasLabels;
    }

    public void setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
    }
}
