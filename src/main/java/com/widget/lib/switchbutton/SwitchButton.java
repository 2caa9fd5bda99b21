/*
 * A CompoundButton drawn as a track and a thumb, with the thumb position kept as a fraction from 0
 * to 1. setChecked records the state through CompoundButton, then either snaps mThumbPosition,
 * when the view has no window, or animates it over 150ms. onDraw uses that one fraction for both
 * the thumb's place and the track colour.
 */
package com.widget.lib.switchbutton;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A switch: a rounded track with a round thumb that slides to the right when checked. A tap
 * toggles it; the checked listener fires on every change.
 */
public class SwitchButton extends CompoundButton {

    private static final int TRACK_OFF = 0xFFBDBDBD;
    private static final int THUMB_DURATION = 150;
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private final int mTrackOn;
    /**
     * 0 with the thumb on the left, 1 on the right. No initializer: the super constructor already
     * sets it through setChecked.
     */
    private float mThumbPosition;
    private ValueAnimator mThumbAnimator;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackOn = getResources().getColor(com.common.widget.R.color.amber_500);
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        float target = checked ? 1f : 0f;
        if (mThumbAnimator != null) {
            // A running animation is stopped, so a quick second toggle starts from where the thumb
            // is now instead of competing with the first animator.
            mThumbAnimator.cancel();
        }
        // Without a window token, as during construction and before attach, there is nothing to
        // animate, so the thumb jumps straight to its end.
        if (getWindowToken() == null) {
            mThumbPosition = target;
            invalidate();
            return;
        }
        mThumbAnimator = ValueAnimator.ofFloat(mThumbPosition, target);
        mThumbAnimator.setDuration(THUMB_DURATION);
        mThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mThumbPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mThumbAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float density = getResources().getDisplayMetrics().density;
        // 51 by 31 dp is the preferred size; resolveSize lets EXACTLY specs win and caps the size
        // at AT_MOST limits.
        setMeasuredDimension(resolveSize(Math.round(51 * density), widthMeasureSpec),
                resolveSize(Math.round(31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mTrack.set(0, 0, getWidth(), getHeight());
        // The track colour is blended between grey and the on colour by thumb position; at 0.5 it
        // is halfway between the two.
        mPaint.setColor((Integer) EVALUATOR.evaluate(mThumbPosition, TRACK_OFF, mTrackOn));
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        // The thumb centre travels from radius to width minus radius, so the thumb stays within
        // the rounded ends. Its radius is 85% of half the height.
        float cx = radius + (getWidth() - 2 * radius) * mThumbPosition;
        canvas.drawCircle(cx, radius, radius * 0.85f, mPaint);
    }
}
