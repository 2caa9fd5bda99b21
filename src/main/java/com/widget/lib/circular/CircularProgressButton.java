/*
 * Draws its own rounded-rectangle shape and, while busy, a white arc on top that turns once a
 * second. setProgress acts only when the busy state flips: it hides the text, blocks clicks while
 * busy, and runs a 300 ms animation of mMorph. onDraw uses mMorph to narrow the width toward the
 * height and round the corners into a circle.
 */
package com.widget.lib.circular;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that, in indeterminate mode, morphs into a circle with a spinning arc while its
 * progress is between 0 and 100, and back into the clickable text button at 0.
 */
public class CircularProgressButton extends Button {

    private static final int MORPH_DURATION = 300;

    private final Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mIndeterminateProgressMode;
    private boolean mBusy;
    private ColorStateList mIdleTextColors;
    /** 0 for the button shape, 1 for the circle. */
    private float mMorph;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button draws its own shape, in the colour of a plain colour background if it has one.
        mShapePaint.setColor(getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) getBackground()).getColor()
                : getResources().getColor(com.common.widget.R.color.amber_500));
        // The background colour is read before the background is cleared, and clearing it stops
        // the stock button background from drawing under the custom shape.
        setBackground(null);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mArcPaint.setColor(Color.WHITE);
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        mIndeterminateProgressMode = indeterminateProgressMode;
    }

    /**
     * 0 shows the idle button; a value between 0 and 100 in indeterminate mode shows the spinning
     * circle, which takes no clicks.
     */
    public void setProgress(float progress) {
        boolean busy = mIndeterminateProgressMode && progress > 0 && progress < 100;
        // Calls with an unchanged state return here. The colours saved on turning busy are
        // therefore the ones restored on the way back, and a first idle call never restores
        // colours that were never saved.
        if (busy == mBusy) {
            return;
        }
        mBusy = busy;
        setClickable(!busy);
        if (busy) {
            mIdleTextColors = getTextColors();
            setTextColor(Color.TRANSPARENT);
        } else {
            setTextColor(mIdleTextColors);
        }
        // Starting from the current mMorph lets a reversal in mid-morph continue from the shape's
        // present state.
        ValueAnimator morph = ValueAnimator.ofFloat(mMorph, busy ? 1f : 0f);
        morph.setDuration(MORPH_DURATION);
        morph.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMorph = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        morph.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // For a 300×60 view at mMorph 0.5 the shape is 300-240×0.5 = 180 wide; at 1 it is 60 wide,
        // a square.
        float width = getWidth() - (getWidth() - getHeight()) * mMorph;
        // Corners grow from 2 dp to half the height; at density 2 and height 60, mMorph 0.5 gives
        // 4+(30-4)×0.5 = 17.
        float radius = 2 * density + (getHeight() / 2f - 2 * density) * mMorph;
        mRect.set((getWidth() - width) / 2f, 0, (getWidth() + width) / 2f, getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mShapePaint);
        if (mBusy) {
            float inset = getHeight() / 4f;
            mRect.set(getWidth() / 2f - inset, inset, getWidth() / 2f + inset, getHeight() - inset);
            // Maps each second onto 0 to 359.64 degrees, so the arc's start turns once per second;
            // 500 ms into a second gives 180.
            float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
            canvas.drawArc(mRect, start, 270f, false, mArcPaint);
            // Requests the next frame, so the arc keeps turning for as long as the view stays
            // busy.
            postInvalidateOnAnimation();
        }
        // The text is drawn last, over the shape, and it is transparent while busy.
        super.onDraw(canvas);
    }
}
