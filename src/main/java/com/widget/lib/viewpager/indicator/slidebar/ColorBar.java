/*
 * Holds a paint of one colour and a fixed height in pixels, and fills a rectangle of that height
 * whose span and bottom edge the caller gives on each draw.
 */
package com.widget.lib.viewpager.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A solid bar of one colour, drawn along the bottom of the current tab.
 */
public class ColorBar {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    public ColorBar(Context context, int color, int heightPx) {
        mPaint.setColor(color);
        mHeight = heightPx;
    }

    /**
     * Draws the bar from left to right, resting on bottom.
     */
    public void draw(Canvas canvas, float left, float right, float bottom) {
        // The top edge is bottom minus the height; with a bottom of 96 and a height of 6, the
        // rectangle runs from 90 to 96.
        canvas.drawRect(left, bottom - mHeight, right, bottom, mPaint);
    }
}
