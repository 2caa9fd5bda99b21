/*
 * Draws a circular progress ring whose state is two fractions, mProgress and mMarkerProgress, plus
 * paints that hold the ring thickness and colours. Setters only store a value or a paint setting
 * and invalidate. onDraw works out the ring's geometry from the view size and the background
 * paint's stroke width on every draw. getProgress and setProgress form the getter and setter pair
 * an ObjectAnimator uses for the "progress" property.
 */
package com.widget.lib.holocircularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: the background circle, over it the progress arc from 12 o'clock clockwise, and a short
 * radial marker. Progress and marker run from 0 to 1; "progress" can be driven by an
 * ObjectAnimator.
 */
public class HoloCircularProgressBar extends View {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The marker: a thin tick in the progress colour. */
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRing = new RectF();
    private float mProgress;
    /**
     * Not clamped. onDraw uses it only through sine and cosine, so 1.25 lands where 0.25 does.
     */
    private float mMarkerProgress;

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        // The marker keeps this fixed 2dp width; setWheelSize changes only the two ring paints.
        mMarkerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setWheelSize(Math.round(10 * getResources().getDisplayMetrics().density));
    }

    /**
     * The thickness of the ring in pixels.
     */
    public void setWheelSize(int px) {
        mBackgroundPaint.setStrokeWidth(px);
        mProgressPaint.setStrokeWidth(px);
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        mMarkerPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * Draws the background ring dashed.
     */
    public void setBackgroundPaintPathEffect() {
        float dash = 2 * getResources().getDisplayMetrics().density;
        // Dashes of 2dp alternate with gaps of 4dp.
        mBackgroundPaint.setPathEffect(new DashPathEffect(new float[]{dash, 2 * dash}, 0));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * Values above 1 draw a full ring.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setMarkerProgress(float markerProgress) {
        mMarkerProgress = markerProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float wheel = mBackgroundPaint.getStrokeWidth();
        // The wheel width is read back from the background paint's stroke. The stroke is centred
        // on the circle, so shrinking the radius by the wheel width keeps the stroke's outer half
        // inside the view. Example: a 200px view with a 20px wheel gives radius 90, so the stroke
        // spans 80 to 100.
        float radius = (Math.min(getWidth(), getHeight()) - wheel) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mRing.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, mBackgroundPaint);
        // The stored progress is clamped only here: a negative value draws no arc and anything
        // above 1 draws a full ring.
        canvas.drawArc(mRing, -90f, 360f * Math.max(0f, Math.min(mProgress, 1f)), false, mProgressPaint);

        // Subtracting 90 degrees puts 0 at twelve o'clock, and 0.25 points to three o'clock. The
        // tick runs from the inner to the outer edge of the ring.
        double angle = Math.toRadians(360f * mMarkerProgress - 90f);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float inner = radius - wheel / 2f;
        float outer = radius + wheel / 2f;
        canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, mMarkerPaint);
    }
}
