/*
 * The dial's only time state is the hour (0-23) and the minute. setTime, getHours and getMinutes
 * let TimePickerDialog read and write them, and setShowingMinutes picks which set of values the
 * face shows and edits. onTouchEvent turns a touch into an angle from twelve o'clock, updates the
 * hour or minute, redraws and tells the listener. onDraw draws the face, the hand to the selected
 * value and twelve numbers, or twenty-four for hours in 24-hour mode.
 */
package com.widget.lib.timepicker.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The clock face of {@link TimePickerDialog}. It shows either the hours or the minutes around a
 * circle, and a touch picks the value nearest to the finger. Hours are kept as 0-23: in 12-hour
 * mode the dial shows 12, 1..11 and the half of the day stays as it was; in 24-hour mode an outer
 * ring shows 12, 1..11 and an inner ring 00, 13..23.
 */
public class RadialPickerLayout extends View {

    /** Where the numbers sit, as shares of the dial's radius. */
    private static final float OUTER = 0.8f;
    /**
     * In 24-hour mode a touch counts as the inner ring when it is nearer the centre than the
     * midpoint of these, 0.675 of the radius.
     */
    private static final float INNER = 0.55f;

    /** Told when a touch changes the time; done is true when the finger lifts. */
    interface OnTimeChangedListener {
        void onTimeChanged(boolean done);
    }

    private final boolean mIs24HourMode;
    private int mHourOfDay;
    private int mMinute;
    private boolean mShowingMinutes;
    private int mAccentColor = Color.DKGRAY;
    private OnTimeChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadialPickerLayout(Context context, boolean is24HourMode) {
        super(context);
        mIs24HourMode = is24HourMode;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    void setTime(int hourOfDay, int minute) {
        mHourOfDay = hourOfDay;
        mMinute = minute;
        invalidate();
    }

    int getHours() {
        return mHourOfDay;
    }

    int getMinutes() {
        return mMinute;
    }

    void setShowingMinutes(boolean showingMinutes) {
        mShowingMinutes = showingMinutes;
        invalidate();
    }

    boolean isShowingMinutes() {
        return mShowingMinutes;
    }

    void setAccentColor(int color) {
        mAccentColor = color;
        invalidate();
    }

    void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mListener = listener;
    }

    /** A square as wide as the space allows, at most 270dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = Math.round(270 * getResources().getDisplayMetrics().density);
        // Resolving against the width and then the height gives one size that fits both specs.
        // Example: 270dp at density 2 is 540px, and an AT_MOST width of 400 makes it 400.
        int size = resolveSize(resolveSize(preferred, widthMeasureSpec), heightMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            // Other actions, such as cancel, are consumed without changing the time.
            return true;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        // Clockwise angle from twelve o'clock, 0..360.
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        if (angle < 0) {
            angle += 360;
        }
        if (mShowingMinutes) {
            // 6 degrees per minute. Rounding and then % 60 sends angles near the top back to 0:
            // for example, 357 degrees rounds to 60 and becomes minute 0.
            mMinute = (int) Math.round(angle / 6) % 60;
        } else {
            // 30 degrees per hour position, with position 0 at the top. Example: 90 degrees gives
            // position 3.
            int position = (int) Math.round(angle / 30) % 12;
            if (mIs24HourMode) {
                boolean inner = Math.hypot(dx, dy) < radius() * (OUTER + INNER) / 2;
                if (inner) {
                    // On the inner ring the top is 0 and position 3 is 15. On the outer ring the
                    // top is 12 and position 3 is 3.
                    mHourOfDay = position == 0 ? 0 : position + 12;
                } else {
                    mHourOfDay = position == 0 ? 12 : position;
                }
            } else {
                // The 12-hour dial keeps the half of the day. At 14:00 a touch on position 3 gives
                // 15, and at 02:00 it gives 3; the top gives 12 in the afternoon and 0 in the
                // morning.
                mHourOfDay = position + (mHourOfDay >= 12 ? 12 : 0);
            }
        }
        invalidate();
        if (mListener != null) {
            // done is true only on ACTION_UP, so moves report progress and the lift reports the
            // final pick.
            mListener.onTimeChanged(action == MotionEvent.ACTION_UP);
        }
        return true;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = radius();

        mPaint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        canvas.drawCircle(cx, cy, radius, mPaint);

        // The hand: from the centre to the selected value.
        double selectedAngle;
        float selectedRadius = radius * OUTER;
        if (mShowingMinutes) {
            selectedAngle = mMinute * 6;
        } else {
            // Hours share positions modulo 12. Only in 24-hour mode do 0 and 13-23 move the hand
            // to the inner ring.
            selectedAngle = (mHourOfDay % 12) * 30;
            if (mIs24HourMode && (mHourOfDay == 0 || mHourOfDay > 12)) {
                selectedRadius = radius * INNER;
            }
        }
        float hx = cx + (float) (selectedRadius * Math.sin(Math.toRadians(selectedAngle)));
        float hy = cy - (float) (selectedRadius * Math.cos(Math.toRadians(selectedAngle)));
        mPaint.setColor(mAccentColor);
        mPaint.setStrokeWidth(radius * 0.015f);
        // The hand and its end circle are drawn before the numbers, so the selected number sits in
        // white on top of the accent circle.
        canvas.drawLine(cx, cy, hx, hy, mPaint);
        canvas.drawCircle(cx, cy, radius * 0.03f, mPaint);
        canvas.drawCircle(hx, hy, radius * 0.13f, mPaint);

        // Minutes show only multiples of five. A minute between them highlights no number, though
        // the hand still points at it.
        for (int position = 0; position < 12; position++) {
            if (mShowingMinutes) {
                drawNumber(canvas, position, radius * OUTER, radius * 0.12f,
                        String.format("%02d", position * 5), mMinute == position * 5);
            } else {
                int outerHour = position == 0 ? 12 : position;
                boolean outerSelected = mIs24HourMode
                        ? mHourOfDay == outerHour : mHourOfDay % 12 == position;
                drawNumber(canvas, position, radius * OUTER, radius * 0.12f,
                        String.valueOf(outerHour), outerSelected);
                if (mIs24HourMode) {
                    int innerHour = position == 0 ? 0 : position + 12;
                    drawNumber(canvas, position, radius * INNER, radius * 0.09f,
                            position == 0 ? "00" : String.valueOf(innerHour), mHourOfDay == innerHour);
                }
            }
        }
    }

    private void drawNumber(Canvas canvas, int position, float ringRadius, float textSize,
                            String text, boolean selected) {
        double angle = Math.toRadians(position * 30);
        float x = getWidth() / 2f + (float) (ringRadius * Math.sin(angle));
        float y = getHeight() / 2f - (float) (ringRadius * Math.cos(angle));
        mPaint.setTextSize(textSize);
        mPaint.setColor(selected ? Color.WHITE : Color.DKGRAY);
        // Subtracting half of ascent plus descent centres the text vertically on its point on the
        // ring.
        canvas.drawText(text, x, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
