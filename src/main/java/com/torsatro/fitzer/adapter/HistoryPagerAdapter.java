/*
 * Drives an eight-page history pager: pages 0 to 3 are ActionHistoryFragment and pages 4 to 7 are
 * SleepHistoryFragment, each given a shared data map and its own page index. The constructor
 * creates the action and sleep interactors and asks each for data for the given date, passing this
 * adapter as the callback. The callbacks replace the stored maps. Tab views are kept by position
 * so their colors can be changed together later.
 */
package com.torsatro.fitzer.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.torsatro.fitzer.bean.CalenderEnum;
import com.torsatro.fitzer.fragment.ActionHistoryFragment;
import com.torsatro.fitzer.fragment.SleepHistoryFragment;
import com.torsatro.keefit.R;
import com.widget.lib.hellocharts.model.LineChartData;
import com.widget.lib.viewpager.indicator.IndicatorViewPager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mvp.torsatro.fitzer.model.history.IActionHistoryInteractor;
import mvp.torsatro.fitzer.model.history.IActionHistoryRequestCallBack;
import mvp.torsatro.fitzer.model.history.ISleepHistoryInteractor;
import mvp.torsatro.fitzer.model.history.ISleepHistoryRequestCallBack;
import mvp.torsatro.fitzer.model.history.impl.ActionHistoryInteractor;
import mvp.torsatro.fitzer.model.history.impl.SleepHistoryInteractor;

public class HistoryPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter implements
        IActionHistoryRequestCallBack, ISleepHistoryRequestCallBack {
    public static final String INTENT_INT_INDEX = "intent_int_index";
    private String[] mTitle;
    private LayoutInflater mInflate;
    /**
     * Holds the last tab view handed out for each position; setTextColorAndBackgroundColor
     * recolors whatever is stored here.
     */
    private Map<Integer, TextView> mTextMap = new HashMap<Integer, TextView>();
    /**
     * Starts as an empty map, so pages built before the action callback still get a non-null map.
     * A callback swaps in a new map object, and fragments created earlier keep the one they were
     * given.
     */
    private Map<String, Object> mActionMap;
    private Map<String, Object> mSleepMap;
    private IActionHistoryInteractor mActionHistoryInteractor;
    private ISleepHistoryInteractor mSleepHistoryInteractor;

    /**
     * Lint suggests SparseArray for the Integer-keyed tab map; the annotation keeps the HashMap
     * without that warning.
     */
    @SuppressLint("UseSparseArrays")
    public HistoryPagerAdapter(FragmentManager fragmentManager, LayoutInflater layoutInflater, String[] title,
                               int currentYear, int currentMonth, int currentDays,
                               int currentWeek) {
        super(fragmentManager);
        this.mTitle = title;
        this.mInflate = layoutInflater;
        mActionMap = new HashMap<String, Object>();
        mSleepMap = new HashMap<String, Object>();
        mActionHistoryInteractor = new ActionHistoryInteractor();
        mSleepHistoryInteractor = new SleepHistoryInteractor();
        // The interactors must exist before these calls, since each request goes through them; the
        // first load passes true as isUp.
        initActionHistoryData(currentYear,currentMonth,currentDays,currentWeek,true);
        initSleepHistoryData(currentYear,currentMonth,currentDays,currentWeek,true);
    }

    @Override
    public int getCount() {
        // Fixed at eight, so the title array must hold at least eight entries, or getViewForTab
        // fails.
        return 8;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        BaseFragment fragment = null;
        // Positions 0 to 3 share the action map and 4 to 7 share the sleep map, and each fragment
        // also gets its own position; any other position returns null.
        switch (position) {
            case 0:
                fragment = new ActionHistoryFragment(mActionMap, position);
                break;
            case 1:
                fragment = new ActionHistoryFragment(mActionMap, position);
                break;
            case 2:
                fragment = new ActionHistoryFragment(mActionMap, position);
                break;
            case 3:
                fragment = new ActionHistoryFragment(mActionMap, position);
                break;
            case 4:
                fragment = new SleepHistoryFragment(mSleepMap, position);
                break;
            case 5:
                fragment = new SleepHistoryFragment(mSleepMap, position);
                break;
            case 6:
                fragment = new SleepHistoryFragment(mSleepMap, position);
                break;
            case 7:
                fragment = new SleepHistoryFragment(mSleepMap, position);
                break;
        }
        return fragment;
    }

    public void setTextColorAndBackgroundColor(int textColor, int textBg) {
        // Walks the stored keys and looks each view up again, so if four tabs have been seen, four
        // views get both colors.
        Iterator<?> iterator = mTextMap.entrySet().iterator();
        while (iterator.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<Integer, ?> entry = (Map.Entry<Integer, ?>) iterator.next();
            Integer posi = entry.getKey();
            mTextMap.get(posi).setTextColor(textColor);
            mTextMap.get(posi).setBackgroundColor(textBg);
        }
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Positions below 4 use the fragment_history_tab_top_food layout and the rest use the
        // sleep layout, matching the split between pages.
        if (position < 4) {
            if (convertView == null) {
                convertView = mInflate.inflate(R.layout.fragment_history_tab_top_food, container, false);
            }
        } else {
            if (convertView == null) {
                convertView = mInflate.inflate(R.layout.fragment_history_tab_top_sleep, container, false);
            }
        }
        TextView text = (TextView) convertView;
        text.setText(mTitle[position]);
        // Padding is in pixels: 30 on the left and right, none above or below.
        text.setPadding(30, 0, 30, 0);
        // Replaces any earlier view for this position, so the map holds at most one view per tab.
        mTextMap.put(position, text);
        return convertView;
    }

    public void initActionHistoryData(int currentYear,int currentMonth, int currentDays, int currentWeek, boolean isUp) {
        mActionHistoryInteractor.initActivityHistoryData(currentYear,currentMonth,currentDays, currentWeek,  isUp, this);
    }

    public void initSleepHistoryData(int currentYear,int currentMonth, int currentDays, int currentWeek, boolean isUP) {
        mSleepHistoryInteractor.initSleepHistoryData(currentYear,currentMonth,currentDays, currentWeek,  isUP, this);
    }

    /**
     * The passed map replaces the field outright; it is not merged into the old one.
     */
    @Override
    public void actionHistoryDataRequestCallBack(Map<String, Object> map) {
        mActionMap = map;
    }

    @Override
    public void sleepHistoryDataRequestCallBack(Map<String, Object> map) {
        this.mSleepMap = map;
    }

    /**
     * Both chart callbacks belong to the implemented interfaces and are ignored here.
     */
    @Override
    public void initChatRequestCallBack(CalenderEnum calenderEnum,LineChartData lineChartData,Integer maxData){
        return;
    }
    @Override
    public void initChatRequestCallBack(CalenderEnum calenderEnum,Object chartData, Long averageData){
        return ;
    }
}
