package com.widget.lib.toggle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical list of children that starts closed: collapsed to no height with the children stacked
 * at the top. open() slides the children out to their places while the layout grows; close()
 * reverses it.
 */
public class ToggleExpandLayout extends LinearLayout {

    private static final int ANIMATION_DURATION = 300;

    private OnToggleTouchListener mListener;
    private boolean mOpen;
    /** 0 closed, 1 open. */
    private float mOpenFraction;
    private ValueAnimator mAnimator;

    public ToggleExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnToggleTouchListener(OnToggleTouchListener listener) {
        mListener = listener;
    }

    public void open() {
        toggle(true);
    }

    public void close() {
        toggle(false);
    }

    private void toggle(final boolean open) {
        if (open == mOpen) {
            return;
        }
        mOpen = open;
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        if (mListener != null) {
            if (open) {
                mListener.onStartOpen(ANIMATION_DURATION, getHeight());
            } else {
                mListener.onStartClose(ANIMATION_DURATION, getHeight());
            }
        }
        mAnimator = ValueAnimator.ofFloat(mOpenFraction, open ? 1f : 0f);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOpenFraction = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener == null) {
                    return;
                }
                if (open) {
                    mListener.onOpen();
                } else {
                    mListener.onClosed();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * mOpenFraction));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(-getChildAt(i).getTop() * (1f - mOpenFraction));
        }
    }

    /**
     * Open and close animations: each start gets the duration in milliseconds and the current
     * height in pixels.
     */
    public interface OnToggleTouchListener {
        void onStartOpen(int duration, int currentHeight);

        void onOpen();

        void onStartClose(int duration, int currentHeight);

        void onClosed();
    }
}
