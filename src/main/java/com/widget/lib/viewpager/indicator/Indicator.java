package com.widget.lib.viewpager.indicator;

import android.support.v4.view.ViewPager;

/**
 * A tab strip driven by an IndicatorViewPager: one tab per page, the current tab selected.
 */
public interface Indicator {

    /**
     * Replaces the tabs with one per page of the adapter; a tap on a tab shows its page.
     */
    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter, ViewPager viewPager);

    /**
     * Marks the tab at the position selected and all others not.
     */
    void setCurrentItem(int position);

    /**
     * Follows a page swipe: position is the left page shown, positionOffset in [0, 1).
     */
    void onPageScrolled(int position, float positionOffset);
}
