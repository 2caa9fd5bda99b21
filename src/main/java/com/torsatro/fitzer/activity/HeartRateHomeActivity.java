/*
 * Hosts the heart-rate home screen: a two-tab pager with a heart tab and a history tab, a tab
 * indicator and an accordion transition. HeartRateHomeSelectorAdapter supplies the pages and is
 * attached through IndicatorViewPager, which ties the indicator to the pager. While the user
 * swipes away from the first tab, the title switches between the heart-rate and history texts, and
 * the back arrow closes the screen.
 */
package com.torsatro.fitzer.activity;

import android.os.Bundle;

import com.common.base.BaseFragmentActivity;
import com.torsatro.fitzer.adapter.HeartRateHomeSelectorAdapter;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.keefit.R;
import com.widget.lib.titlebar.TitleBar;
import com.widget.lib.viewpager.JazzyViewPager;
import com.widget.lib.viewpager.indicator.Indicator;
import com.widget.lib.viewpager.indicator.IndicatorViewPager;

import mvp.torsatro.fitzer.view.heart.IHeartlRateHomeView;

/**
 * 心率主页
 * 
 */
public class HeartRateHomeActivity extends BaseFragmentActivity implements IHeartlRateHomeView {
	private HeartRateHomeSelectorAdapter mHomeSelectorAdapter;
	private IndicatorViewPager mIndicatorViewPager;
	private Indicator mIndicator;
	private JazzyViewPager mViewPager;
	private TitleBar mTitleBar;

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
		LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil()
				.getStringPresByKey("language", ConfigFile.getDefaultLanguage()));
	}

	@Override
	public void findViewById() {
		mTitleBar = (TitleBar) findViewById(R.id.tb_title_bar);
		mIndicator = (Indicator) findViewById(R.id.tabmain_indicator);
		mViewPager = (JazzyViewPager) findViewById(R.id.tabmain_viewPager);
	}

	@Override
	public void initView() {
		mTitleBar.setTitleBarBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
		mTitleBar.setCenterText(getResources().getString(R.string.title_heart_rate));
		mTitleBar.setLeftTextDrawable(R.drawable.ic_back);
		// The heart tab comes first and the history tab second; the page-change listener below
		// relies on page 0 being the heart tab.
		String[] tabNames = { getResources().getString(R.string.bar_heart), getResources().getString(R.string.bar_history) };
		mHomeSelectorAdapter = new HeartRateHomeSelectorAdapter(getSupportFragmentManager(), getApplicationContext(), tabNames,
				mViewPager);
		// The offscreen limit and the prepare number are both 2, which covers both tabs.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setPrepareNumber(2);
		mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);
		mIndicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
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
				finish();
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
				// Only a scroll from page 0 changes the title. An offset above 0.5, more than
				// halfway toward the history tab (e.g. 0.7), shows the history title, and an
				// offset below 0.5 shows the heart-rate title. An offset of exactly 0.5 leaves the
				// title unchanged, and when position is 1 nothing changes, so the last title set
				// stays.
				if (position == 0 && Math.abs(positionOffset) > 0.5) {
					mTitleBar.setCenterText(getResources().getString(R.string.title_history));
				}
				if (position == 0 && Math.abs(positionOffset) < 0.5) {
					mTitleBar.setCenterText(getResources().getString(R.string.title_heart_rate));
				}
			}
		});
	}
}
