/*
 * Mutable rectangle with public edges. Width and height are plain differences, so they turn
 * negative when the edges cross. The copy constructor gives an independent object, which is used
 * wherever a viewport is handed out.
 */
package com.widget.lib.hellocharts.model;

/**
 * A rectangle in chart values. The y axis points up, so top is greater than bottom.
 */
public class Viewport {

    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Viewport(Viewport v) {
        this(v.left, v.top, v.right, v.bottom);
    }

    public float width() {
        return right - left;
    }

    public float height() {
        return top - bottom;
    }

    /**
     * Shrinks the rectangle by dx on the left and right and by dy on the top and bottom.
     */
    public void inset(float dx, float dy) {
        left += dx;
        right -= dx;
        top -= dy;
        bottom += dy;
    }
}
