/*
 * Feeds a two-page pager with bottom tabs: each tab is a text label with an icon above it, and
 * each page is a new ECG or ECG-history fragment. getFragmentForPage builds a page, registers it
 * with the JazzyViewPager under its position and caches it in a field. getFragment can then return
 * that same instance later, and returns null for a page that has not been built yet.
 */
package com.torsatro.fitzer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.torsatro.fitzer.fragment.ECGFragment;
import com.torsatro.fitzer.fragment.ECGHistoryFragment;
import com.torsatro.keefit.R;
import com.widget.lib.viewpager.JazzyViewPager;
import com.widget.lib.viewpager.indicator.IndicatorViewPager;

public class ECGHomeSelectorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private LayoutInflater inflater;
    /**
     * Indexed by tab position, so the names array may hold at most two entries, or getViewForTab
     * fails at position 2.
     */
    private int[] tabIcons = {R.drawable.ic_heart_bottom_selector_1,
            R.drawable.ic_heart_bottom_selector_2};
    private String[] mHomeNames;
    private ECGFragment mEcgFragment;
    private ECGHistoryFragment mEcgHistoryFragment;
    private JazzyViewPager jv;

    public ECGHomeSelectorAdapter(FragmentManager fragmentManager, Context context, String[] names, JazzyViewPager jv) {
        super(fragmentManager);
        inflater = LayoutInflater.from(context);
        mHomeNames = names;
        this.jv = jv;
    }

    @Override
    public int getCount() {
        return mHomeNames.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_main_bottom_bar, container, false);
        }
        // The root of the inflated layout must be a TextView for this cast to work.
        TextView textView = (TextView) convertView;
        // The icon call below passes zero for left, right and bottom, which leaves those slots
        // empty so the icon sits above the label.
        textView.setText(mHomeNames[position]);
        //设置图标
        textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        BaseFragment fragment = null;
        // Each call makes a new fragment and overwrites the cached field, so getFragment always
        // sees the newest one; positions other than 0 and 1 return null.
        switch (position) {
            case 0:
                mEcgFragment = new ECGFragment();
                jv.setObjectForPosition(mEcgFragment, position);
                fragment = mEcgFragment;
                break;
            case 1:
                mEcgHistoryFragment = new ECGHistoryFragment();
                jv.setObjectForPosition(mEcgHistoryFragment, position);
                fragment = mEcgHistoryFragment;
                break;
        }
        return fragment;
    }


    public Fragment getFragment(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = mEcgFragment;
                break;
            case 1:
                fragment = mEcgHistoryFragment;
                break;
        }
        return fragment;
    }

}
