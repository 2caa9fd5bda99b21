/*
 * Builds a title bar from three TextViews created in code: left, right and centre, all white,
 * padded and vertically centred. Their clicks all go through one shared listener, which tells them
 * apart by identity. The setters only restyle or change the text of those fixed views. The click
 * callback is read at click time, so setting it later, or to null, takes effect on the next tap.
 */
package com.widget.lib.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a back button on the left, the title in the centre and a text button on
 * the right. Clicks go to the TitleBarClickListener; with none set they are ignored. No screen
 * shows a second right button, so onRight0ClickListener is never called.
 */
public class TitleBar extends RelativeLayout {

    private final TextView mLeft;
    private final TextView mCenter;
    private final TextView mRight;
    /**
     * Read on every click, so it may be set or replaced at any time; while it is null, clicks are
     * dropped.
     */
    private TitleBarClickListener mListener;

    private final OnClickListener mAreaClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener == null) {
                return;
            }
            // Areas are matched by reference, and any view that is not the left or the centre one
            // counts as the right one.
            if (v == mLeft) {
                mListener.onLeftClickListener();
            } else if (v == mCenter) {
                mListener.onCenterClickListener();
            } else {
                mListener.onRightClickListener();
            }
        }
    };

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar is at least 48dp tall even when the areas' content is shorter.
        setMinimumHeight(dp(48));

        // The left area passes a text size of 0, which addArea treats as keeping the default size;
        // setLeftTextDrawable fills it with a drawable.
        mLeft = addArea(ALIGN_PARENT_LEFT, 0);
        mRight = addArea(ALIGN_PARENT_RIGHT, 16);
        // The centre is added last, so RelativeLayout draws it above the side areas where a long
        // title overlaps them; a single line with an end ellipsis keeps it to one row.
        mCenter = addArea(CENTER_IN_PARENT, 18);
        mCenter.setSingleLine();
        mCenter.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Adds one clickable text area, vertically centred, placed by the given rule.
     */
    private TextView addArea(int rule, int textSizeSp) {
        TextView area = new TextView(getContext());
        area.setTextColor(Color.WHITE);
        // A size of zero or less leaves the TextView's default text size.
        if (textSizeSp > 0) {
            area.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
        area.setGravity(Gravity.CENTER);
        area.setPadding(dp(12), 0, dp(12), 0);
        // Every area shares this one listener, which is why onClick has to compare the view.
        area.setOnClickListener(mAreaClick);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        params.addRule(CENTER_VERTICAL);
        addView(area, params);
        return area;
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded to the nearest pixel; at density 2.0, dp(12) is 24 and
        // dp(48) is 96.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setTitleBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Shows the drawable as the left button.
     */
    public void setLeftTextDrawable(int drawableResId) {
        // Puts the drawable on the left side of the TextView at its intrinsic size; 0 for the
        // other sides means no drawable there.
        mLeft.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
    }

    public void setCenterText(CharSequence text) {
        mCenter.setText(text);
    }

    public void setRightText(CharSequence text) {
        mRight.setText(text);
    }

    public void setRightTextColor(int color) {
        mRight.setTextColor(color);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setRightVisible(int visibility) {
        mRight.setVisibility(visibility);
    }

    public void setOnTitleBarClickListener(TitleBarClickListener listener) {
        mListener = listener;
    }

    /**
     * Clicks on the areas of the bar; onRight0ClickListener is for a second right button that no
     * screen shows.
     */
    public interface TitleBarClickListener {
        void onLeftClickListener();

        void onCenterClickListener();

        void onRightClickListener();

        void onRight0ClickListener();
    }
}
