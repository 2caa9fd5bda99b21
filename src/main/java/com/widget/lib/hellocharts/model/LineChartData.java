/*
 * Line list plus the inherited axes; the list is stored as passed. baseValue starts at 0, so a
 * filled area reaches down to zero unless it is set otherwise.
 */
package com.widget.lib.hellocharts.model;

import java.util.List;

/**
 * The lines and axes of a line chart.
 */
public class LineChartData extends AbstractChartData {

    private final List<Line> lines;
    private float baseValue;

    public LineChartData(List<Line> lines) {
        this.lines = lines;
    }

    /** The live list of lines. */
    public List<Line> getLines() {
        return lines;
    }

    /** Value the filled area reaches down to; negative infinity means the bottom of the chart. */
    public float getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }
}
