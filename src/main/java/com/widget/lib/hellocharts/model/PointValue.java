/*
 * Mutable point. The constructor goes through set, and set returns this so a point can be updated
 * and passed on in one call.
 */
package com.widget.lib.hellocharts.model;

/**
 * One point of a line. It may be changed in place; the chart reads it on every draw.
 */
public class PointValue {

    private float x;
    private float y;

    public PointValue(float x, float y) {
        set(x, y);
    }

    public PointValue set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
