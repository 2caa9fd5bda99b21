/*
 * Shows one sleep summary page, day, week, month or year, chosen by an index of 4 to 7, with
 * total, deep and light figures and a chart or a no-record image. The values come from a
 * string-keyed map. initView reads the flag and figures for its index and hands the map to the
 * presenter for chart data, and initChat builds the chart for a given type and adds it to the
 * container. returnData replaces the map contents, clears the page and runs initView again. A
 * date-change event asks the presenter to load the new date, and a gradient-control event recolors
 * the container background.
 */
package com.torsatro.fitzer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.base.BaseFragment;
import com.torsatro.fitzer.bean.CalenderEnum;
import com.torsatro.fitzer.event.EDateChange;
import com.torsatro.fitzer.event.EGradientControl;
import com.torsatro.keefit.R;
import com.widget.lib.hellocharts.gesture.ContainerScrollType;
import com.widget.lib.hellocharts.gesture.ZoomType;
import com.widget.lib.hellocharts.model.ColumnChartData;
import com.widget.lib.hellocharts.model.PieChartData;
import com.widget.lib.hellocharts.model.Viewport;
import com.widget.lib.hellocharts.view.ColumnChartView;
import com.widget.lib.hellocharts.view.PieChartView;
import com.widget.lib.textview.UniTextView;

import java.util.HashMap;
import java.util.Map;

import mvp.torsatro.fitzer.presenter.history.ISleepHistoryPresenter;
import mvp.torsatro.fitzer.presenter.history.impl.SleepHistoryPresenter;
import mvp.torsatro.fitzer.view.history.ISleepHistoryView;

/**
 * 睡眠历史记录
 */
@SuppressLint("ValidFragment")
public class SleepHistoryFragment extends BaseFragment implements
		ISleepHistoryView {

	private ISleepHistoryPresenter mSleepHistoryPresenter;

	/**
	 * UI Ctrl
	 */
	private RelativeLayout mContailer;

	private UniTextView mSleep;
	private UniTextView mDeepSleep;
	private UniTextView mLightSleep;

	/** 异常情况UI **/
	private ImageView mNoRecord;

	/**
	 * Keys per period: a has...Records Boolean plus ...DeepSleep and ...LightSleep values whose
	 * text must parse as an int; null until the constructor or returnData supplies it.
	 */
	private Map<String, Object> mSleepMap;

	/**
	 * Tab position this page was made for: 4 day, 5 week, 6 month, 7 year; any other value leaves
	 * the page empty.
	 */
	private int mIndex;

	/**
	 * 日期改变事件
	 **/
	public void onEventMainThread(EDateChange event) {
		if (event != null) {
			// isFirst is passed through, so the presenter can tell a load of today from a picked
			// date.
			mSleepHistoryPresenter.initSleepHistoryData(event.getYear(),
					event.getMonth(), event.getDay(), event.getWeekInMonth(),
					event.isFirst());
		}
	}

	/**
	 * 图表渐变色事件
	 **/
	public void onEventMainThread(EGradientControl event) {
		if (event != null) {
			// Only the container's background follows the blended color; the text keeps its own
			// colors.
			mContailer.setBackgroundColor(event.getmEvaluate());
		}
	}

	public SleepHistoryFragment(Map<String, Object> sleepMap, int index) {
		// The map is held by reference, so returnData later clears and refills the caller's map
		// object.
		mSleepMap = sleepMap;
		mIndex = index;
		// Kept for the page the system recreates through the constructor below.
		setArguments(new Bundle());
		getArguments().putInt("index", index);
	}

	/**
	 * Used by the system to recreate the page after a configuration change or a process restore:
	 * the index comes back from the arguments, and the map is made at the next load.
	 */
	public SleepHistoryFragment() {
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_sleep_history);
		super.onCreateView(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		unRegisterEventBus();
		super.onDestroy();
	}

	@Override
	public void init() {
		registerEventBus();
		mSleepHistoryPresenter = new SleepHistoryPresenter(this);
		// Read from the arguments on both construction paths, so a page rebuilt through the
		// no-argument constructor keeps its index.
		mIndex = getArguments().getInt("index");
	}

	@Override
	public void findViewById() {
		mContailer = (RelativeLayout) findViewById(R.id.r_contailer);

		mSleep = (UniTextView) findViewById(R.id.tSleep);
		mDeepSleep = (UniTextView) findViewById(R.id.tDeepSleep);
		mLightSleep = (UniTextView) findViewById(R.id.tLightSleep);

		// 没有记录的异常UI
		mNoRecord = new ImageView(getActivity());
		mNoRecord.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mNoRecord.setImageResource(R.drawable.bg_no_record);
	}

	@Override
	public void initView() {

		switch (mIndex) {
		case 4:// 天的
			if (mSleepMap != null) {
				// The flag must be present: a missing key gives null, and unboxing null throws
				// NullPointerException.
				boolean hasDayRecords = (Boolean) mSleepMap
						.get("hasDayRecords");
				if (hasDayRecords) {
					// Going through String.valueOf lets Integer, Long or numeric text all parse;
					// the total is their sum, e.g. deep 120 and light 240 show 360.
					int dayDeepSleep = Integer.valueOf(String.valueOf(mSleepMap
							.get("dayDeepSleep")));
					int dayLightSleep = Integer.valueOf(String
							.valueOf(mSleepMap.get("dayLightSleep")));
					setTextViewContent("" + (dayDeepSleep + dayLightSleep), ""
							+ dayDeepSleep, "" + dayLightSleep);
					// Chart data is requested only when records exist; otherwise the no-record
					// image fills the container.
					mSleepHistoryPresenter.initChatData(CalenderEnum.DAY,
							mSleepMap);
				} else {
					mContailer.addView(mNoRecord);
				}
			}
			break;
		case 5:// 周的
			if (mSleepMap != null) {
				boolean hasWeekRecords = (Boolean) mSleepMap
						.get("hasWeekRecords");
				if (hasWeekRecords) {
					int weekDeepSleep = Integer.valueOf(String
							.valueOf(mSleepMap.get("weekDeepSleep")));
					int weekLightSleep = Integer.valueOf(String
							.valueOf(mSleepMap.get("weekLightSleep")));
					setTextViewContent(
							"" + (weekDeepSleep + weekLightSleep), ""
									+ weekDeepSleep, "" + weekLightSleep);
					mSleepHistoryPresenter.initChatData(CalenderEnum.WEEK,
							mSleepMap);
				} else {
					mContailer.addView(mNoRecord);
				}
			}

			break;
		case 6:// 月的
			if (mSleepMap != null) {
				boolean hasMonthRecords = (Boolean) mSleepMap
						.get("hasMonthRecords");
				if (hasMonthRecords) {
					int monthDeepSleep = Integer.valueOf(String
							.valueOf(mSleepMap.get("monthDeepSleep")));
					int monthLightSleep = Integer.valueOf(String
							.valueOf(mSleepMap.get("monthLightSleep")));
					setTextViewContent("" + (monthDeepSleep + monthLightSleep),
							"" + monthDeepSleep, "" + monthLightSleep);
					mSleepHistoryPresenter.initChatData(CalenderEnum.MONTH,
							mSleepMap);
				} else {
					mContailer.addView(mNoRecord);
				}
			}

			break;
		case 7:// 年的
			if (mSleepMap != null) {
				boolean hasYearRecords = (Boolean) mSleepMap
						.get("hasYearRecords");
				if (hasYearRecords) {
					int yearDeepSleep = Integer.valueOf(String.valueOf(mSleepMap
							.get("yearDeepSleep")));
					int yearLightSleep = Integer.valueOf(String
							.valueOf(mSleepMap.get("yearLightSleep")));
					setTextViewContent("" + (yearDeepSleep + yearLightSleep),
							"" + yearDeepSleep, "" + yearLightSleep);
					mSleepHistoryPresenter.initChatData(CalenderEnum.YEAR,
							mSleepMap);
				} else {
					mContailer.addView(mNoRecord);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void loadData() {

	}

	@Override
	public void setListener() {

	}

	/**
	 * @Description: 设置中间相同UIText显示
	 * @param sleep
	 * @param deepSleep
	 * @param lightSleep
	 */
	private void setTextViewContent(String sleep, String deepSleep,
			String lightSleep) {
		mSleep.setText(sleep);
		mDeepSleep.setText(deepSleep);
		mLightSleep.setText(lightSleep);
	}

	/**
	 * 初始化图表
	 **/
	@Override
	public void initChat(CalenderEnum type, Object object, Long maxHour) {

		switch (type) {
		case DAY:
			PieChartView pieChartView = new PieChartView(getActivity());
			pieChartView.setPieChartData((PieChartData) object);
			pieChartView.setContainerScrollEnabled(true,
					ContainerScrollType.HORIZONTAL);
			mContailer.addView(pieChartView);
			break;
		case WEEK:
			// maxHour is unboxed here, so it must not be null. A nonzero value below 5 first
			// becomes 8, and any value below 10 then becomes 10. The top is the max plus half of
			// it with integer division, e.g. 3 gives 8, then 10, then top 15, and 13 gives top 19.
			long weekMax = maxHour;
			if (weekMax != 0 && weekMax < 5) {
				weekMax = 8;
			}
			ColumnChartView columnChartViewWeek = new ColumnChartView(
					getActivity());
			columnChartViewWeek.setColumnChartData((ColumnChartData) object);
			columnChartViewWeek.setZoomType(ZoomType.HORIZONTAL);
			// Starts from the chart's full range and raises only its top, so the first view shows
			// the whole week.
			Viewport viewport = new Viewport(
					columnChartViewWeek.getMaximumViewport());
			if (weekMax < 10) {
				weekMax = 10;
			}
			viewport.top = weekMax + weekMax / 2;
			columnChartViewWeek.setMaximumViewport(viewport);
			columnChartViewWeek.setCurrentViewport(viewport, true);
			columnChartViewWeek.setContainerScrollEnabled(true,
					ContainerScrollType.HORIZONTAL);
			mContailer.addView(columnChartViewWeek);
			break;
		case MONTH:
			long monthMax = maxHour;

			// Same rule as the week chart with 5 in place of 8, e.g. 4 gives 5, then 10, then top
			// 15.
			if (monthMax != 0 && monthMax < 5) {
				monthMax = 5;
			}

			ColumnChartView columnChartView = new ColumnChartView(
					getActivity());
			columnChartView.setColumnChartData((ColumnChartData) object);
			columnChartView.setZoomType(ZoomType.HORIZONTAL);
			Viewport viewportMonth = new Viewport(
					columnChartView.getMaximumViewport());
			if (monthMax < 10) {
				monthMax = 10;
			}
			viewportMonth.top = monthMax + monthMax / 2;
			columnChartView.setMaximumViewport(viewportMonth);
			// inset shrinks both sides by monthInset, so the first view shows the middle third of the
			// month, e.g. a width of 30 shows 10.
			float monthInset = viewportMonth.width() / 3 ;
			viewportMonth.inset(monthInset, 0);
			columnChartView.setCurrentViewport(viewportMonth,true);
			columnChartView.setContainerScrollEnabled(true,
					ContainerScrollType.HORIZONTAL);
			mContailer.addView(columnChartView);
			break;
		case YEAR:
			long yearMax = maxHour;
			
			if (yearMax != 0 && yearMax < 5) {
				yearMax = 5;
			}

			ColumnChartView columnChartViewYear = new ColumnChartView(
					getActivity());
			columnChartViewYear.setColumnChartData((ColumnChartData) object);
			columnChartViewYear.setZoomType(ZoomType.HORIZONTAL);
			Viewport viewportYear = new Viewport(
					columnChartViewYear.getMaximumViewport());
			if (yearMax < 10) {
				yearMax = 10;
			}
			viewportYear.top = yearMax + yearMax / 2;
			columnChartViewYear.setMaximumViewport(viewportYear);
			// Trimming a quarter of the width from each side leaves the middle half in view at
			// first, e.g. a width of 12 shows 6.
			float yearInset = viewportYear.width() / 4 ;
			viewportYear.inset(yearInset, 0);
			columnChartViewYear.setCurrentViewport(viewportYear,true);
			
			columnChartViewYear.setContainerScrollEnabled(true,
					ContainerScrollType.HORIZONTAL);
			
			mContailer.addView(columnChartViewYear);
			break;

		default:
			break;
		}
	}

	@Override
	public void returnData(Map<String, Object> dataMap) {
		// Figures are reset first because initView writes them only when the page has records.
		mSleep.setText("0");
		mDeepSleep.setText("0");
		mLightSleep.setText("0");
		// Removes the old chart and no-record image so initView starts from an empty container.
		mContailer.removeAllViews();
		// The map is cleared and refilled in place; a recreated page, which has none, makes its own.
		if (mSleepMap == null) {
			mSleepMap = new HashMap<String, Object>();
		}
		mSleepMap.clear();
		mSleepMap.putAll(dataMap);
		// Re-runs the index switch with the new map contents.
		initView();
	}
}
