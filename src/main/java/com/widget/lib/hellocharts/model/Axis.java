/*
 * Configuration that AbstractChartView.onDraw reads on every draw. The values go to tick
 * generation, and the name adds a text line, below the chart for X and rotated at the left for Y.
 * The text colour goes to the text paint and the line colour to the grid paint. Most setters
 * return this so calls can be chained; setLineColor returns nothing.
 */
package com.widget.lib.hellocharts.model;

import android.graphics.Color;

import java.util.List;

/**
 * An axis of a line or column chart. Without values its ticks are generated from the visible
 * range; with values it shows exactly those ticks.
 */
public class Axis {

    /**
     * Stored by reference, so changes to the list show at the next draw.
     */
    private List<AxisValue> values;
    private String name;
    private int textColor = Color.GRAY;
    private int lineColor = Color.LTGRAY;
    private boolean hasLines;

    public Axis() {
    }

    public Axis(List<AxisValue> values) {
        this.values = values;
    }

    /** The given ticks, or null for generated ones. */
    public List<AxisValue> getValues() {
        return values;
    }

    public String getName() {
        return name;
    }

    public Axis setName(String name) {
        this.name = name;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** Colour of the grid lines. */
    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /** Whether a grid line is drawn across the chart at each tick. */
    public boolean hasLines() {
        return hasLines;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }
}
