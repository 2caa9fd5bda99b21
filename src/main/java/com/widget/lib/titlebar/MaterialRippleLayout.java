/*
 * Draws a touch ripple over a FrameLayout's children. Each press records its point, and a
 * ValueAnimator grows a circle from there to the farthest corner while fading its black fill.
 * dispatchDraw paints that circle after the children, so it lies on top of them. Intercepting
 * every event keeps touches on this layout, so clicks go through FrameLayout's own onTouchEvent
 * handling.
 */
package com.widget.lib.titlebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A row that takes every touch inside it for itself, so a tap anywhere fires the click listener
 * set on the layout, and draws a ripple spreading from the touch point.
 */
public class MaterialRippleLayout extends FrameLayout {

    private static final int RIPPLE_DURATION = 350;
    private static final int RIPPLE_ALPHA = 0x40;

    private final Paint mRipplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRippleX;
    private float mRippleY;
    private float mRippleRadius;

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting from the first event means no child ever gets ACTION_DOWN, so a clickable
        // child cannot take the tap.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press starts a ripple. Moves and the release go straight to the default
        // handling, which still performs the click.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startRipple(event.getX(), event.getY());
        }
        return super.onTouchEvent(event);
    }

    private void startRipple(float x, float y) {
        mRippleX = x;
        mRippleY = y;
        // This radius reaches the farthest corner from the touch point, so the circle covers the
        // whole layout at the end; a 300x100 layout touched at (50, 20) gives hypot(250, 80),
        // about 262.5.
        final float maxRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RIPPLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                mRippleRadius = maxRadius * fraction;
                // Alpha falls linearly from 0x40 (64) to 0 as the circle grows; at fraction 0.5 it
                // is round(32) = 32.
                mRipplePaint.setARGB(Math.round(RIPPLE_ALPHA * (1f - fraction)), 0, 0, 0);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A zero radius makes dispatchDraw skip the circle, so nothing is left drawn once
                // the animation ends.
                mRippleRadius = 0f;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The circle is drawn after super so it covers the children; a radius of 0 means no ripple
        // is running.
        if (mRippleRadius > 0f) {
            canvas.drawCircle(mRippleX, mRippleY, mRippleRadius, mRipplePaint);
        }
    }
}
