/*
 * Wraps a FixedIndicatorView in a HorizontalScrollView and stores the last page position and
 * offset it was given. On each scroll frame it recolours every tab by how far it is selected. It
 * then scrolls so the midpoint between the two interpolated tab edges sits in the middle of the
 * view, and redraws. dispatchDraw draws the ColorBar between those same edges. setCurrentItem
 * reuses this path with an offset of 0.
 */
package com.widget.lib.viewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.widget.lib.viewpager.indicator.slidebar.ColorBar;
import com.widget.lib.viewpager.indicator.transition.OnTransitionTextListener;

/**
 * A horizontally scrollable tab strip. It keeps the tab being swiped to in the middle, draws the
 * scroll bar under it and colours the tab texts through the transition listener.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    /** The tabs; they stretch to fill the strip when they are narrower than it. */
    private final FixedIndicatorView mTabs;
    private ColorBar mScrollBar;
    private OnTransitionTextListener mTransitionListener;
    private int mPosition;
    private float mPositionOffset;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabs = new FixedIndicatorView(context, null);
        // The row wraps its content, so it can grow wider than the strip and scroll.
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(ColorBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        mTransitionListener = listener;
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter, ViewPager viewPager) {
        mTabs.setAdapter(adapter, viewPager);
    }

    @Override
    public void setCurrentItem(int position) {
        mTabs.setCurrentItem(position);
        onPageScrolled(position, 0f);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mPositionOffset = positionOffset;
        if (mTransitionListener != null) {
            for (int i = 0; i < mTabs.getChildCount(); i++) {
                // The left page's tab gets 1 - offset, the next tab gets offset and all others get
                // 0; at position 2 with offset 0.3, tab 2 gets 0.7 and tab 3 gets 0.3.
                float selected = i == position ? 1f - positionOffset : i == position + 1 ? positionOffset : 0f;
                mTransitionListener.onTransition(mTabs.getChildAt(i), selected);
            }
        }
        // Before tabs exist, or for a position past the last tab, nothing scrolls.
        if (mTabs.getChildAt(position) != null) {
            // Centres the interpolated tab: a tab from 200 to 300 in a 400-wide view gives (200 +
            // 300 - 400) / 2 = 50. HorizontalScrollView's scrollTo clamps values outside its
            // scroll range.
            scrollTo(Math.round((slidingEdge(false) + slidingEdge(true) - getWidth()) / 2f), 0);
        }
        invalidate();
    }

    /**
     * An edge of the tab at mPosition, moved towards the same edge of the next tab by the offset.
     */
    private float slidingEdge(boolean rightEdge) {
        View tab = mTabs.getChildAt(mPosition);
        View next = mTabs.getChildAt(mPosition + 1);
        float edge = rightEdge ? tab.getRight() : tab.getLeft();
        if (next != null) {
            // Linear interpolation: with a left edge of 100, the next tab's left edge at 220 and
            // offset 0.25, the result is 100 + 120 * 0.25 = 130.
            edge += ((rightEdge ? next.getRight() : next.getLeft()) - edge) * mPositionOffset;
        }
        // Tab positions are relative to the row, so adding the row's left edge gives the scroll
        // content's coordinates, which scrollTo and the drawing canvas use.
        return mTabs.getLeft() + edge;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The bar is drawn after the tabs so it lies over them, resting on the bottom of the
        // view's full height.
        if (mScrollBar != null && mTabs.getChildAt(mPosition) != null) {
            mScrollBar.draw(canvas, slidingEdge(false), slidingEdge(true), getHeight());
        }
    }
}
