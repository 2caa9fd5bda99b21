/*
 * Feeds the three-page home pager with bottom tabs: action info at position 0, sleep info at 1 and
 * the history main page at 2, each tab a text label with its icon above it. getFragmentForPage
 * builds a new fragment, registers it with the JazzyViewPager under that position and keeps it in
 * a field. getFragment returns that kept instance, or null if the page has not been built.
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
import com.torsatro.fitzer.fragment.ActionInfoFragment;
import com.torsatro.fitzer.fragment.HistoryMainFragment;
import com.torsatro.fitzer.fragment.SleepInfoFragment;
import com.torsatro.keefit.R;
import com.widget.lib.viewpager.JazzyViewPager;
import com.widget.lib.viewpager.indicator.IndicatorViewPager;

public class HomeSelectorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private LayoutInflater inflater;
    /**
     * The order matches page positions: action, sleep, history. The names array may hold at most
     * three entries, since each tab reads the icon at its own index.
     */
    private int[] tabIcons = {R.drawable.ic_tabmain_bottom_action_selector,
            R.drawable.ic_tabmain_bottom_sleep_selector,
            R.drawable.ic_tabmain_bottom_history_selector
    };
    private String[] mHomeNames;
    private ActionInfoFragment actionInfoFragment;
    private HistoryMainFragment historyMainFragment;
    private SleepInfoFragment sleepInfoFragment;
    private JazzyViewPager jv;

    public HomeSelectorAdapter(FragmentManager fragmentManager, Context context, String[] names, JazzyViewPager jv) {
        super(fragmentManager);
        inflater = LayoutInflater.from(context);
        mHomeNames = names;
        this.jv = jv;
    }

    @Override
    public int getCount() {
        // The tab count follows the names passed in, while getFragmentForPage can only build pages
        // 0 to 2.
        return mHomeNames.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_main_bottom_bar, container, false);
        }
        // The cast needs the root of home_main_bottom_bar to be a TextView.
        TextView textView = (TextView) convertView;
        // The icon call below passes zero for left, right and bottom, so only the top slot gets a
        // drawable.
        textView.setText(mHomeNames[position]);
        //设置图标
        textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        BaseFragment fragment = null;
        // Each call replaces the kept fragment with a new one; sleep is position 1 and history is
        // 2, unlike the order of the fields.
        switch (position) {
            case 0:
                actionInfoFragment = new ActionInfoFragment();
                jv.setObjectForPosition(actionInfoFragment, position);
                fragment = actionInfoFragment;
                break;
            case 1:
                sleepInfoFragment = new SleepInfoFragment();
                jv.setObjectForPosition(sleepInfoFragment, position);
                fragment = sleepInfoFragment;
                break;
            case 2:
                historyMainFragment = new HistoryMainFragment();
                jv.setObjectForPosition(historyMainFragment, position);
                fragment = historyMainFragment;
                break;
        }
        return fragment;
    }


    public Fragment getFragment(int position) {
        BaseFragment fragment = null;
        // Any position other than 0, 1 or 2 returns null.
        switch (position) {
            case 0:
                fragment = actionInfoFragment;
                break;
            case 1:
                fragment = sleepInfoFragment;
                break;
            case 2:
                fragment = historyMainFragment;
                break;
        }
        return fragment;
    }

}
