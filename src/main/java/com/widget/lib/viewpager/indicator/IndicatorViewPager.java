/*
 * Keeps a tab strip and a ViewPager in step. The constructor adds a page listener that forwards
 * scroll frames and page selections to the Indicator, so the tabs follow swipes. setAdapter gives
 * the same adapter to both, and the tabs call setCurrentItem on the pager, so taps move pages. The
 * nested adapter adds a tab view per page to a FragmentPagerAdapter.
 */
package com.widget.lib.viewpager.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Joins an Indicator to a ViewPager: the pager shows the adapter's fragments, the indicator its
 * tabs, and each follows the other.
 */
public class IndicatorViewPager {

    private final Indicator mIndicator;
    private final ViewPager mViewPager;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        mIndicator = indicator;
        mViewPager = viewPager;
        // The listener is added rather than set, so other listeners on the pager keep working.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Fires when a page becomes the current one, whether by swipe or by
                // setCurrentItem.
                mIndicator.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        // The pager gets the adapter first, so its current item is meaningful when it is read two
        // lines below.
        mViewPager.setAdapter(adapter);
        mIndicator.setAdapter(adapter, mViewPager);
        // The tab for the page already showing is marked here directly rather than waiting for a
        // page change.
        mIndicator.setCurrentItem(mViewPager.getCurrentItem());
    }

    /**
     * Pages are fragments of the support FragmentManager; each page also has a tab view.
     */
    public static abstract class IndicatorFragmentPagerAdapter extends FragmentPagerAdapter {

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public abstract int getCount();

        /**
         * The tab of the page at the position; convertView is a tab to reuse, or null.
         */
        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for that position
            // yet; the call goes to the subclass's getFragmentForPage.
            return getFragmentForPage(position);
        }
    }
}
