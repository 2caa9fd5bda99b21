/*
 * Hosts the history screen: eight tab pages in a pager linked to a scroll indicator, built by
 * HistoryPagerAdapter from today's date. Bind, unbind and service-disconnect events reload all
 * pages for today through loadDataFromDb. A date-change event reloads action and sleep data for
 * the chosen date. While the user scrolls, the page listener blends the background color between
 * page 3 and page 4, applies it through the adapter and posts it as events for the child pages.
 * The event bus is registered in onCreateView and unregistered in onDestroy.
 */
package com.torsatro.fitzer.fragment;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.common.base.BaseFragment;
import com.torsatro.fitzer.adapter.HistoryPagerAdapter;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.event.EBLEServiceDisconnect;
import com.torsatro.fitzer.event.EBoundSuccess;
import com.torsatro.fitzer.event.EDateChange;
import com.torsatro.fitzer.event.EGradientControl;
import com.torsatro.fitzer.event.EGradientControlEnd;
import com.torsatro.fitzer.event.EGradientTextControl;
import com.torsatro.fitzer.event.EUnBoundSuccess;
import com.torsatro.keefit.R;
import com.widget.lib.viewpager.JazzyViewPager;
import com.widget.lib.viewpager.indicator.IndicatorViewPager;
import com.widget.lib.viewpager.indicator.ScrollIndicatorView;
import com.widget.lib.viewpager.indicator.slidebar.ColorBar;
import com.widget.lib.viewpager.indicator.transition.OnTransitionTextListener;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * 历史记录主界面Fragment
 */
public class HistoryMainFragment extends BaseFragment {

	/**
	 * Eight titles, day, week, month and year twice, so positions 0 to 3 and 4 to 7 form two sets;
	 * the pager limits and the scroll listener's position check rely on this layout.
	 */
	private String[] mTitleTab = new String[] {
			BaseApplication.getInstance().getResources()
					.getString(R.string.history_day),
			BaseApplication.getInstance().getResources()
					.getString(R.string.history_week),
			BaseApplication.getInstance().getResources()
					.getString(R.string.history_month),
			BaseApplication.getInstance().getResources()
					.getString(R.string.history_year),
			BaseApplication.getInstance().getResources()
					.getString(R.string.history_day),
			BaseApplication.getInstance().getResources()
					.getString(R.string.history_week),
			BaseApplication.getInstance().getResources()
					.getString(R.string.history_month),
			BaseApplication.getInstance().getResources()
					.getString(R.string.history_year) };

	private LayoutInflater mInflate;

	private JazzyViewPager mViewPager;
	/** tabViewPager适配器 **/
	private HistoryPagerAdapter mHistoryPagerAdapter;

	/** 滚动指示器 **/
	private ScrollIndicatorView mScrollIndicatorView;
	/** 连接作用 **/
	private IndicatorViewPager mIndicatorViewPager;

	/**
	 * 服务断开连接事件
	 **/
	public void onEventMainThread(EBLEServiceDisconnect event) {
		if (event != null) {
			loadDataFromDb();
		}
	}

	/**
	 * 解绑设备成功事件
	 **/
	public void onEventMainThread(EUnBoundSuccess event) {
		if (event != null) {
			loadDataFromDb();
		}
	}

	/**
	 * 绑定设备成功事件
	 **/
	public void onEventMainThread(EBoundSuccess event) {
		if (event != null) {
			loadDataFromDb();
		}
	}

	/**
	 * 日期改变事件
	 **/
	public void onEventMainThread(EDateChange event) {
		if (event != null) {
			// Passes false as the last flag, where loadDataFromDb passes true for the load of
			// today.
			mHistoryPagerAdapter.initActionHistoryData(event.getYear(),
					event.getMonth(), event.getDay(), event.getWeekInMonth(),
					false);
			mHistoryPagerAdapter.initSleepHistoryData(event.getYear(),
					event.getMonth(), event.getDay(), event.getWeekInMonth(),
					false);
		}
	}

	/**
	 * 图表渐变色事件
	 **/
	public void onEventMainThread(EGradientControl event) {
		if (event != null) {
			// Pairs the current text color with the background color carried by the event.
			mHistoryPagerAdapter.setTextColorAndBackgroundColor(textevaluate,
					event.getmEvaluate());
		}
	}

	/** 颜色渐变器 **/
	private ArgbEvaluator mEvaluator;
	/** 颜色值 **/
	private int mEvaluate;
	/**
	 * Current text color; init starts it at white and every blend in onPageScrolled runs from
	 * white to white, so it stays white.
	 */
	private int textevaluate;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// Registered before the layout is set, so the subscriber methods work for the whole view
		// life; onDestroy unregisters.
		registerEventBus();
		setContentView(R.layout.fragment_history_main);
		super.onCreateView(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		unRegisterEventBus();
		super.onDestroy();
	}

	@Override
	public void init() {
		mEvaluator = new ArgbEvaluator();
		 // Start colors before any scroll: amber background and white text.
		 mEvaluate=getResources()
	                    .getColor(com.common.widget.R.color.amber_500);
		 textevaluate=getResources().getColor(R.color.white);
	}

	@Override
	public void findViewById() {
		mInflate = LayoutInflater.from(getApplicationContext());
		mViewPager = (JazzyViewPager) findViewById(R.id.moretab_viewPager);
		mScrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
	}

	@Override
	public void initView() {
		mScrollIndicatorView.setScrollBar(new ColorBar(getActivity(),Color.WHITE, 8));

		// Selected tab text is amber and unselected text white; both are resource ids, resolved by
		// the transition listener.
		int selectColorId=com.common.widget.R.color.amber_500;
		int unSelectColorId=R.color.white;

		mScrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener()
						.setColorId(BaseApplication.getInstance(),
								selectColorId,
								unSelectColorId));

		// Both set to 8, the number of tab titles, so the pager is asked to prepare and keep that
		// many pages.
		mViewPager.setPrepareNumber(8);

		mViewPager.setOffscreenPageLimit(8);

		mViewPager
				.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);

		mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView,
				mViewPager);

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to give 1 to 12, e.g. index 2 becomes 3;
		// month - 1 below turns it back.
		int month = (calendar.get(Calendar.MONTH) + 1);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		// Read after setting the same year, month and day back, so the week describes today;
		// WEEK_OF_MONTH depends on the default locale's first day of the week.
		int weekInMonth = calendar.get(Calendar.WEEK_OF_MONTH);

		mHistoryPagerAdapter = new HistoryPagerAdapter(getFragmentManager(),
				mInflate, mTitleTab, year, month, day, weekInMonth);
		mIndicatorViewPager.setAdapter(mHistoryPagerAdapter);
	}

	@Override
	public void loadData() {

	}

	@Override
	public void setListener() {
		mViewPager
				.setOnPageChangeListener(new JazzyViewPager.PageChangeListener() {
					@Override
					public void onPageScrolled(int position,
							float positionOffset) {
						// Pages run from 0 to 7, so this holds only at position 3, while scrolling
						// from page 3 toward page 4. positionOffset goes from 0 to 1 and blends
						// amber into grey_800, e.g. 0.5 gives the color halfway between. At every
						// other position the last computed colors are kept.
						if (position % 4 == 3 && position != 7) {
							mEvaluate = (Integer) mEvaluator
									.evaluate(
											positionOffset,
											getResources()
													.getColor(
															com.common.widget.R.color.amber_500),
											getResources()
													.getColor(
															com.common.widget.R.color.grey_800));
							textevaluate=(Integer) mEvaluator.evaluate(positionOffset,
									getResources().getColor(R.color.white),getResources().getColor(R.color.white));
						}

						// Runs on every scroll callback: the adapter gets the colors directly, and
						// the posted events let subscribing pages repaint themselves;
						// EGradientControlEnd carries the page position.
						mHistoryPagerAdapter.setTextColorAndBackgroundColor(textevaluate,mEvaluate);
						// 子页面可以更改自身的某些状态
						EventBus.getDefault().post(
								new EGradientControl(mEvaluate));
						EventBus.getDefault().post(new EGradientTextControl(textevaluate));
						EventBus.getDefault().post(
								new EGradientControlEnd(position));
					};
				});
	}

	/**
	 * Reloads action and sleep data for today with true as the last flag, then posts the same date
	 * so subscribers such as the sleep pages reload too.
	 */
	private void loadDataFromDb() {
		Calendar calendar = Calendar.getInstance();

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);

		int weekInMonth = calendar.get(Calendar.WEEK_OF_MONTH);

		mHistoryPagerAdapter.initActionHistoryData(year, month, day,
				weekInMonth, true);
		mHistoryPagerAdapter.initSleepHistoryData(year, month, day,
				weekInMonth, true);

		postEvent(new EDateChange(year, month, day, weekInMonth, true));
	}
}
