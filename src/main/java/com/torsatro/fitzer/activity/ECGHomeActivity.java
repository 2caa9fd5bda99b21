/*
 * Shows two swipeable tabs, the ECG page and its history, in a JazzyViewPager tied to a tab
 * indicator, and keeps the title bar text in step with the page being swiped to. Setup is split
 * across the overridden init, findViewById, initView and setListener methods. initView and
 * setListener need the views that findViewById binds.
 */
package com.torsatro.fitzer.activity;

import android.os.Bundle;

import com.common.base.BaseFragmentActivity;
import com.torsatro.fitzer.adapter.ECGHomeSelectorAdapter;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.keefit.R;
import com.widget.lib.titlebar.TitleBar;
import com.widget.lib.viewpager.JazzyViewPager;
import com.widget.lib.viewpager.indicator.Indicator;
import com.widget.lib.viewpager.indicator.IndicatorViewPager;

import mvp.torsatro.fitzer.view.heart.IHeartlRateHomeView;

public class ECGHomeActivity extends BaseFragmentActivity implements IHeartlRateHomeView{

    private Indicator mIndicator;
    private JazzyViewPager mViewPager;
    private TitleBar mTitleBar;
    private IndicatorViewPager mIndicatorViewPager;
    private ECGHomeSelectorAdapter mHomeSelectorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ecg_home);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void init() {
        // Applies the language saved under "language", or ConfigFile's default when none is saved.
        LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil().getStringPresByKey("language",
                ConfigFile.getDefaultLanguage()));
    }

    @Override
    public void findViewById() {
        mTitleBar           =(TitleBar)findViewById(R.id.tb_title_bar);
        mIndicator          = (Indicator)findViewById(R.id.tabmain_indicator);
        mViewPager          = (JazzyViewPager)findViewById(R.id.tabmain_viewPager);
    }

    @Override
    public void initView() {
        mTitleBar.setTitleBarBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
        mTitleBar.setCenterText(getResources().getString(R.string.title_ecg));
        mTitleBar.setLeftTextDrawable(R.drawable.ic_back);
        // The tab order follows this array, with ECG first and history second.
        String[] tabNames = {getResources().getString(R.string.bar_ecg),getResources().getString(R.string.bar_history)};
        mHomeSelectorAdapter = new ECGHomeSelectorAdapter(getSupportFragmentManager(),
                getApplicationContext(), tabNames,mViewPager);
        // A limit of 2 keeps both pages alive while swiping between them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setPrepareNumber(2);
        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);
        mIndicatorViewPager = new  IndicatorViewPager(mIndicator, mViewPager);

        mIndicatorViewPager.setAdapter(mHomeSelectorAdapter);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

        mTitleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onRightClickListener() {

            }

            @Override
            public void onLeftClickListener() {
                // The back arrow on the title bar closes the activity.
                ECGHomeActivity.this.finish();
            }

            @Override
            public void onCenterClickListener() {

            }

            @Override
            public void onRight0ClickListener() {

            }
        });

        mViewPager.setOnPageChangeListener(new JazzyViewPager.PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset) {
                // Only swipes from the first page change the title. Past halfway, at offset 0.7
                // for example, it shows the history title, and below halfway it shows the ECG
                // title; an offset of exactly 0.5 leaves the title as it was.
                if (position == 0 && Math.abs(positionOffset) > 0.5){
                    mTitleBar.setCenterText(getResources().getString(R.string.title_history));
                }

                if (position == 0 && Math.abs(positionOffset) < 0.5){
                    mTitleBar.setCenterText(getResources().getString(R.string.title_ecg));
                }
            }
        });
    }

}
