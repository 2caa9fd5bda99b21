/*
 * Draws a hint-coloured label in space reserved above an EditText's text. The constructor adds one
 * line of small text to the top padding and keeps the original top in mLabelTop. onDraw lets
 * EditText draw first, then paints the label there, but only when the field has text.
 */
package com.widget.lib.materialedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText with a floating label: once there is text, the label (the hint, or the text given
 * to setFloatingLabelText) stays above it in small type.
 */
public class MaterialEditText extends EditText {

    private final TextPaint mLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /** The top padding the label sits in. */
    private final int mLabelTop;
    private CharSequence mFloatingLabelText;

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mLabelTop = getPaddingTop();
        // The font spacing is rounded up so the label line always fits in the added padding.
        setPadding(getPaddingLeft(), mLabelTop + (int) Math.ceil(mLabelPaint.getFontSpacing()),
                getPaddingRight(), getPaddingBottom());
    }

    public void setFloatingLabelText(CharSequence text) {
        mFloatingLabelText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence label = mFloatingLabelText != null ? mFloatingLabelText : getHint();
        if (label == null || length() == 0) {
            return;
        }
        mLabelPaint.setColor(getCurrentHintTextColor());
        // Adding the scroll offsets keeps the label fixed while the text scrolls. Subtracting the
        // negative ascent puts the top of the label at mLabelTop.
        canvas.drawText(label, 0, label.length(), getScrollX() + getPaddingLeft(),
                getScrollY() + mLabelTop - mLabelPaint.ascent(), mLabelPaint);
    }
}
