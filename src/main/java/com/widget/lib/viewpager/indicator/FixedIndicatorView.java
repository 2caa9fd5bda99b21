/*
 * Builds one tab view per adapter page in a horizontal row. Each tab gets width 0 and weight 1, so
 * all tabs share the width equally. The current tab is marked through the views' selected state.
 */
package com.widget.lib.viewpager.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of equal-width tabs filling the strip.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter, final ViewPager viewPager) {
        // Rebuilding from scratch on each setAdapter keeps each child's index equal to its page
        // position, which setCurrentItem relies on.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each tab's listener captures its own position, so a tap jumps to that tab's page.
            final int position = i;
            // convertView is null, so every tab is created new.
            View tab = adapter.getViewForTab(position, null, this);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    @Override
    public void setCurrentItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the tab range leaves every tab unselected.
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
    }
}
