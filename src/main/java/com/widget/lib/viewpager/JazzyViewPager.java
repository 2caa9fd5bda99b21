/*
 * Extends the support ViewPager with an optional accordion page transform and one extra scroll
 * callback. setTransitionEffect installs or clears a single shared PageTransformer. onPageScrolled
 * forwards each frame's position and offset to the PageChangeListener after the base class has
 * handled the frame. Two setters accept their arguments and change nothing.
 */
package com.widget.lib.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose pages fold like an accordion during a swipe, with a simple listener for the
 * scroll position of every frame.
 */
public class JazzyViewPager extends ViewPager {

    /**
     * Scales each page in X around the edge it shares with its neighbour, so the two pages on
     * screen always fill it together.
     */
    private static final PageTransformer ACCORDION = new PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            // Pages to the left (negative position) pivot on their right edge and pages to the
            // right on their left edge, so both shrink towards the seam between them.
            page.setPivotX(position < 0 ? page.getWidth() : 0);
            // Scale is 1 minus the distance from the centre, clamped at 0: at position -0.25 the
            // left page is 0.75 wide and the right one, at 0.75, is 0.25 wide, which together make
            // the full width.
            page.setScaleX(1f - Math.min(1f, Math.abs(position)));
        }
    };

    private PageChangeListener mPageChangeListener;

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        // Any other effect, including null, passes a null transformer, which clears a transform
        // set earlier.
        setPageTransformer(false, effect == TransitionEffect.Accordion ? ACCORDION : null);
    }

    /**
     * Nothing to do: the callers also set the offscreen page limit, which prepares the pages.
     */
    public void setPrepareNumber(int prepareNumber) {
    }

    /**
     * Nothing to do: the accordion transforms the page views themselves, not their fragments.
     */
    public void setObjectForPosition(Object pageObject, int position) {
    }

    /**
     * Sets the one PageChangeListener; listeners added to the ViewPager itself keep working.
     */
    public void setOnPageChangeListener(PageChangeListener listener) {
        mPageChangeListener = listener;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        // The base class runs first; it also notifies the listeners added with
        // addOnPageChangeListener.
        super.onPageScrolled(position, offset, offsetPixels);
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrolled(position, offset);
        }
    }

    public enum TransitionEffect {
        Accordion
    }

    /**
     * Called on every scroll frame: position is the left page shown, positionOffset in [0, 1) how
     * far the next one has come in.
     */
    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset);
    }
}
