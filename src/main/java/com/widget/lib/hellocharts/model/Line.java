/*
 * Holds a line's points and drawing options. Every field has a default, so a new line has lines
 * and points on and labels, fill and cubic off. All setters return this so calls can be chained.
 * The values list is the one passed in, not a copy.
 */
package com.widget.lib.hellocharts.model;

import android.graphics.Color;

import java.util.List;

/**
 * A line of a line chart: its points and how they are drawn. Sizes are in dp.
 */
public class Line {

    private final List<PointValue> values;
    /**
     * Both the line and its label background default to dark grey.
     */
    private int color = Color.DKGRAY;
    private int lableBgColor = Color.DKGRAY;
    /**
     * Default stroke width 3 and point radius 4, in dp.
     */
    private int strokeWidth = 3;
    private int pointRadius = 4;
    /**
     * Default 64 of 255, about a quarter opaque.
     */
    private int areaTransparency = 64;
    /**
     * All four of these flags start false.
     */
    private boolean cubic;
    private boolean filled;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private boolean hasLines = true;
    private boolean hasPoints = true;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    /** The live list of points. */
    public List<PointValue> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    /** Background colour of the value labels. */
    public int getLableBgColor() {
        return lableBgColor;
    }

    public Line setLableBgColor(int lableBgColor) {
        this.lableBgColor = lableBgColor;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    /** Alpha, 0 to 255, of the area under the line when it is filled. */
    public int getAreaTransparency() {
        return areaTransparency;
    }

    public Line setAreaTransparency(int areaTransparency) {
        this.areaTransparency = areaTransparency;
        return this;
    }

    /** Circles are the only shape drawn, so the shape is not kept. */
    public Line setShape(ValueShape shape) {
        return this;
    }

    public boolean isCubic() {
        return cubic;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    /** Whether only the point the user selected shows its label. */
    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }
}
