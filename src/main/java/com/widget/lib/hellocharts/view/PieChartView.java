/*
 * Draws a pie or ring from a PieChartData, with optional value labels. onDraw first sums the
 * values and sizes the pie. It then paints all slices into an offscreen layer, optionally clears a
 * centre hole in that layer, and finally draws the labels on top using the same start angles.
 * Nothing is drawn without data, when the total is not positive, or when labels and margin leave
 * no radius.
 */
package com.widget.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.widget.lib.hellocharts.gesture.ContainerScrollType;
import com.widget.lib.hellocharts.model.ArcValue;
import com.widget.lib.hellocharts.model.PieChartData;

/**
 * Draws a PieChartData as a pie centred in the view, one slice per value, in proportion to the
 * values, starting at twelve o'clock and going clockwise.
 */
public class PieChartView extends View {

    /** Radius of the centre hole, as a share of the pie's radius. */
    private static final float HOLE = 0.5f;

    private PieChartData data;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChartView(Context context) {
        super(context);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // CLEAR erases the pixels it covers. It is used only inside the layer saved in onDraw, so
        // the hole removes just the slices and whatever lies behind the view shows through.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setPieChartData(PieChartData data) {
        this.data = data;
        invalidate();
    }

    /** The pie does not scroll, so its container always gets the swipes. */
    public void setContainerScrollEnabled(boolean enabled, ContainerScrollType type) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float total = 0;
        for (ArcValue value : data.getValues()) {
            total += value.getValue();
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Outside labels need two font spacings of room beyond the pie, and a further 4dp margin
        // keeps the edge off the bounds. Example: 300px of content, no outside labels and density
        // 2 give a radius of 150 - 8 = 142.
        float labelRoom = data.hasLabels() && data.hasLabelsOutside() ? 2 * textPaint.getFontSpacing() : 0;
        float radius = Math.min(width, height) / 2 - labelRoom - 4 * getResources().getDisplayMetrics().density;
        // The negated test also rejects a NaN total, not only a zero or negative one.
        if (!(total > 0) || radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // The layer is bounded by the oval, so the CLEAR hole affects only the slice pixels drawn
        // inside it.
        int layer = canvas.saveLayer(oval, null, Canvas.ALL_SAVE_FLAG);
        // Canvas angles start at three o'clock and run clockwise, so -90 is twelve o'clock.
        // Example: values 1 and 3 give sweeps of 90 and 270 degrees.
        float start = -90;
        for (ArcValue value : data.getValues()) {
            float sweep = 360 * value.getValue() / total;
            slicePaint.setColor(value.getColor());
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            start += sweep;
        }
        if (data.hasCenterCircle()) {
            canvas.drawCircle(cx, cy, radius * HOLE, holePaint);
        }
        canvas.restoreToCount(layer);

        if (!data.hasLabels()) {
            return;
        }
        // Outside labels sit one font spacing beyond the edge. With a hole they sit midway across
        // the ring, at 0.75 of the radius; otherwise at 0.6 of it.
        float labelRadius = data.hasLabelsOutside() ? radius + textPaint.getFontSpacing()
                : data.hasCenterCircle() ? radius * (1 + HOLE) / 2 : radius * 0.6f;
        start = -90;
        for (ArcValue value : data.getValues()) {
            float sweep = 360 * value.getValue() / total;
            // An empty slice has no room for its value.
            if (sweep > 0) {
                // Each label goes at the middle angle of its slice, and subtracting half of ascent
                // plus descent centres the text vertically on that point.
                double angle = Math.toRadians(start + sweep / 2);
                textPaint.setColor(data.hasLabelsOutside() ? value.getColor() : Color.DKGRAY);
                canvas.drawText(AbstractChartView.format(value.getValue()),
                        cx + labelRadius * (float) Math.cos(angle),
                        cy + labelRadius * (float) Math.sin(angle) - (textPaint.ascent() + textPaint.descent()) / 2,
                        textPaint);
            }
            start += sweep;
        }
    }
}
