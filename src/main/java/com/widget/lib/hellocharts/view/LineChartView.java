/*
 * Draws line series inside AbstractChartView and lets a tap pick one point. setLineChartData
 * stores the data, clears any selection and resets the viewports to the bounding box of all
 * points. On each draw, drawData maps every point through toPixelX and toPixelY and builds the
 * path, the area, the circles and the labels from those arrays. onTap measures distances in the
 * same mapped space, stores the nearest point in selected and redraws; drawData then compares each
 * point with selected by reference to decide whether a line that shows labels only for the
 * selected point gets one here.
 */
package com.widget.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.widget.lib.hellocharts.model.AbstractChartData;
import com.widget.lib.hellocharts.model.Line;
import com.widget.lib.hellocharts.model.LineChartData;
import com.widget.lib.hellocharts.model.PointValue;
import com.widget.lib.hellocharts.model.Viewport;

import java.util.List;

/**
 * Draws the lines of a LineChartData: an area fill, a straight or smooth line, circle points and
 * value labels. The points are read on every draw, so points changed in place show on the next
 * redraw.
 */
public class LineChartView extends AbstractChartView {

    /** Distance in dp within which a tap selects a point. */
    private static final int TOUCH_RADIUS = 24;

    private LineChartData data;
    private boolean valueSelectionEnabled;
    /**
     * The point whose label shows on lines with labels only for the selected point, or null when
     * there is none. It is compared by reference, so it must be an element of the current data's
     * lists.
     */
    private PointValue selected;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelBgPaint = new Paint();
    /**
     * path and area are reused across lines and draws: path is reset for each line and area is
     * copied from it, so neither keeps shapes from the previous line.
     */
    private final Path path = new Path();
    private final Path area = new Path();

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /** Shows the data; the viewports become the range of all its points. */
    public void setLineChartData(LineChartData data) {
        this.data = data;
        // Cleared because the old point may not belong to the new data.
        selected = null;
        Viewport range = null;
        // Bounding box of all points, seeded from the first one. Example: (1,5) and (3,2) give
        // left 1, right 3, bottom 2 and top 5. With no points, range stays null and a default
        // Viewport is used.
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                if (range == null) {
                    range = new Viewport(p.getX(), p.getY(), p.getX(), p.getY());
                }
                range.left = Math.min(range.left, p.getX());
                range.right = Math.max(range.right, p.getX());
                range.bottom = Math.min(range.bottom, p.getY());
                range.top = Math.max(range.top, p.getY());
            }
        }
        resetViewports(range == null ? new Viewport() : range);
    }

    /** With enabled, a tap selects the nearest point, whose label then shows. */
    public void setValueSelectionEnabled(boolean enabled) {
        valueSelectionEnabled = enabled;
    }

    @Override
    protected AbstractChartData getChartData() {
        return data;
    }

    @Override
    protected void onTap(float x, float y) {
        if (!valueSelectionEnabled || data == null) {
            return;
        }
        PointValue nearest = null;
        // Only points closer than 24dp times density can win. The strict less-than keeps the first
        // of two equally near points. A tap farther than that from every point sets selected to
        // null, which hides the label.
        float best = TOUCH_RADIUS * density;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                float d = (float) Math.hypot(toPixelX(p.getX()) - x, toPixelY(p.getY()) - y);
                if (d < best) {
                    best = d;
                    nearest = p;
                }
            }
        }
        selected = nearest;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        // A base value of negative infinity fills down to the bottom of content. Any other base is
        // mapped like a Y value, so the area can lie above or below the line.
        float baseY = data.getBaseValue() == Float.NEGATIVE_INFINITY
                ? content.bottom : toPixelY(data.getBaseValue());
        for (Line line : data.getLines()) {
            List<PointValue> values = line.getValues();
            int n = values.size();
            if (n == 0) {
                continue;
            }
            // Pixel positions are worked out once per line and shared by the path, the area, the
            // circles and the labels.
            float[] xs = new float[n];
            float[] ys = new float[n];
            for (int i = 0; i < n; i++) {
                xs[i] = toPixelX(values.get(i).getX());
                ys[i] = toPixelY(values.get(i).getY());
            }
            path.reset();
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < n; i++) {
                if (line.isCubic()) {
                    // Each segment leaves and enters its points parallel to its neighbours' chord.
                    int before = Math.max(i - 2, 0);
                    int after = Math.min(i + 1, n - 1);
                    path.cubicTo(xs[i - 1] + (xs[i] - xs[before]) / 6, ys[i - 1] + (ys[i] - ys[before]) / 6,
                            xs[i] - (xs[after] - xs[i - 1]) / 6, ys[i] - (ys[after] - ys[i - 1]) / 6,
                            xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            if (line.isFilled()) {
                // The area is the line's path closed down to the base: from the last point
                // straight down to baseY, across to the first point's X, then back up.
                area.set(path);
                area.lineTo(xs[n - 1], baseY);
                area.lineTo(xs[0], baseY);
                area.close();
                fillPaint.setColor(line.getColor());
                fillPaint.setAlpha(line.getAreaTransparency());
                canvas.drawPath(area, fillPaint);
            }
            if (line.hasLines()) {
                linePaint.setColor(line.getColor());
                linePaint.setStrokeWidth(line.getStrokeWidth() * density);
                canvas.drawPath(path, linePaint);
            }
            // setColor also sets alpha from the colour, which undoes the area transparency before
            // the points are drawn with the same paint.
            fillPaint.setColor(line.getColor());
            for (int i = 0; i < n; i++) {
                if (line.hasPoints()) {
                    canvas.drawCircle(xs[i], ys[i], line.getPointRadius() * density, fillPaint);
                }
                // && binds tighter than ||, so a label shows when all labels are on, or when only
                // the selected one is and this point is selected.
                if (line.hasLabels() || line.hasLabelsOnlyForSelected() && values.get(i) == selected) {
                    drawLabel(canvas, line, values.get(i).getY(), xs[i], ys[i]);
                }
            }
        }
    }

    /** Draws the value in white on the line's label background just above its point. */
    private void drawLabel(Canvas canvas, Line line, float value, float x, float y) {
        String text = format(value);
        float pad = 4 * density;
        // The box is the text width plus pad on each side, centred on x. Its bottom sits pad above
        // the top of the point circle, and its height is the text's ascent-to-descent span plus
        // pad above and below.
        float halfWidth = textPaint.measureText(text) / 2 + pad;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float bottom = y - line.getPointRadius() * density - pad;
        float top = bottom - (fm.descent - fm.ascent) - 2 * pad;
        labelBgPaint.setColor(line.getLableBgColor());
        canvas.drawRect(x - halfWidth, top, x + halfWidth, bottom, labelBgPaint);
        // textPaint is shared, so its colour and alignment are set here for every label.
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits pad plus the descent above the box bottom, so descenders end exactly
        // pad inside the box.
        canvas.drawText(text, x, bottom - pad - fm.descent, textPaint);
    }
}
