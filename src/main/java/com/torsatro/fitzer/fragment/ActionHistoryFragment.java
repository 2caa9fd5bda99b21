/*
 * Shows one period of activity history, chosen by mIndex, as step, calorie and distance texts over
 * a line chart, or a no-record image when the period is empty. init registers for bus events and
 * creates the presenter with this fragment as its view; an EDateChange makes the presenter load,
 * and results come back through returnData, which refills mActionMap and reruns initView, and
 * initChat, which adds the chart. onResume switches the distance label between km and mi.
 */
package com.torsatro.fitzer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.base.BaseFragment;
import com.common.util.lang.NumberUtil;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.CalenderEnum;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.event.EBLEServiceDisconnect;
import com.torsatro.fitzer.event.EDateChange;
import com.torsatro.fitzer.event.EGradientControl;
import com.torsatro.keefit.R;
import com.widget.lib.hellocharts.gesture.ContainerScrollType;
import com.widget.lib.hellocharts.gesture.ZoomType;
import com.widget.lib.hellocharts.model.LineChartData;
import com.widget.lib.hellocharts.model.Viewport;
import com.widget.lib.hellocharts.view.LineChartView;
import com.widget.lib.textview.UniTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mvp.torsatro.fitzer.presenter.history.IActionHistoryPresenter;
import mvp.torsatro.fitzer.presenter.history.impl.ActionHistoryPresenter;
import mvp.torsatro.fitzer.view.history.IActionHistoryView;

@SuppressLint("ValidFragment")
public class ActionHistoryFragment extends BaseFragment implements IActionHistoryView {

	private UniTextView mStep;
    private UniTextView mCalorie;
    private UniTextView mDistance;

    private UniTextView mTvDistanceUnit;

    private int mIndex;

    private RelativeLayout mContailer;

    private ImageView mNoRecord;

    private IActionHistoryPresenter mActionHistoryPresenter;

    /**
     * Holds the keyed totals and record lists initView reads; when passed in, it is the caller's
     * own map, which returnData clears and refills.
     */
    private Map<String,Object> mActionMap;

    private Integer mYear;
    private Integer mMonth;
    private Integer mDay;
    private Integer mWeekInMonth;

    public ActionHistoryFragment(Map<String,Object> actionMap,int position) {
        mActionMap = actionMap;
        mIndex = position;
        // Kept for the page the system recreates through the constructor below.
        setArguments(new Bundle());
        getArguments().putInt("position", position);
    }

    /**
     * Used by the system to recreate the page after a configuration change or a process restore:
     * the position comes back from the arguments, and the map is made at the next load.
     */
    public ActionHistoryFragment() {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_action_history);
		super.onCreateView(savedInstanceState);
    }

    @Override
    public void onResume() {
        // 0, also passed as the fallback for a missing key, selects km; any other stored value
        // selects mi.
        if (BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.METRIC_OR_BRITISH,0) == 0) {
            mTvDistanceUnit.setText(String.format(getResources().getString(R.string.action_info_distance),"km"));
        } else {
            mTvDistanceUnit.setText(String.format(getResources().getString(R.string.action_info_distance),"mi"));
        }
        // Recomputed on every resume so the value follows a unit change; needs the presenter from
        // init, and the step text must be a plain whole number or Long.parseLong throws
        // NumberFormatException.
        mDistance.setText("" + mActionHistoryPresenter.getDistanceValue(Long.parseLong(mStep.getText().toString())));
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, so no posted event reaches this page's handlers
        // after it is destroyed.
        unRegisterEventBus();
        super.onDestroy();
    }

	@Override
	public void init() {
        registerEventBus();
        mActionHistoryPresenter = new ActionHistoryPresenter(this);
        // Overrides the constructor's value with the saved argument, the only source of the index
        // for a page recreated through the empty constructor.
        mIndex = getArguments().getInt("position");
	}

	@Override
	public void findViewById() {
        mContailer  = (RelativeLayout) findViewById(R.id.r_contailer);
		mStep  = (UniTextView) findViewById(R.id.tStep);
        mCalorie  = (UniTextView) findViewById(R.id.tCalorie);
        mDistance  = (UniTextView) findViewById(R.id.tDistance);
        mTvDistanceUnit = (UniTextView) findViewById(R.id.tv_distance_unit);

        // Built in code rather than in the layout; this one instance is added to mContailer on
        // empty results and removed again by removeAllViews in returnData.
        mNoRecord = new ImageView(getActivity());
        mNoRecord.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mNoRecord.setImageResource(R.drawable.bg_no_record_black);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void loadData() {
	}
    @Override
    public void initView() {
        // scales steps * step length to the displayed distance
        double point = 1e-05;
        // 0 is day, 1 week, 2 month, 3 year; each case reads its own list, step and calorie keys
        // and passes the matching CalenderEnum, and any other index shows nothing.
        switch (mIndex) {
            case 0:
                if (mActionMap != null) {
                    // A missing list key makes the cast-and-size call throw NullPointerException;
                    // an empty list shows the no-record image instead of texts and chart.
                    if (((List) mActionMap.get("historyRecordsOfEachHoursList")).size() > 0) {
                        // Values pass through String.valueOf, so a missing step key becomes the
                        // text "null" and fails later in Long.parseLong.
                        setTextViewContent(String.valueOf(mActionMap.get("lDayStep")),
                                String.valueOf(mActionMap.get("lDayCalorie")),
                                NumberUtil.getDigits( Double.parseDouble( String.valueOf( mActionMap.get( "lDayStep" ) ) ) * BaseApplication.getInstance().getUserInfo().getSetpDistan() * point, 2 ));
                        // Chart data is only requested when records exist; the finished chart
                        // arrives through initChat.
                        mActionHistoryPresenter.initChatData(CalenderEnum.DAY,mActionMap);
                    } else {
                        mContailer.addView(mNoRecord);
                    }
                }
                break;
            case 1:
                if (mActionMap != null) {
                    if (((List) mActionMap.get("historyRecordsWeekList")).size() > 0) {
                        setTextViewContent(String.valueOf( mActionMap.get("lWeekStep")),
                                String.valueOf( mActionMap.get("lWeekCalorie")),
                                NumberUtil.getDigits( Double.parseDouble( String.valueOf( mActionMap.get( "lWeekStep" ) ) ) * BaseApplication.getInstance().getUserInfo().getSetpDistan() * point, 2 ));
                        mActionHistoryPresenter.initChatData(CalenderEnum.WEEK,mActionMap);
                    } else {
                        mContailer.addView(mNoRecord);
                    }
                }
                break;
            case 2:
                if (mActionMap != null) {
                    if (((List) mActionMap.get("historyRecordsMonthList")).size() > 0) {
                        setTextViewContent(String.valueOf( mActionMap.get("lMonthStep")),
                                String.valueOf( mActionMap.get("lMonthCalorie")),
                                NumberUtil.getDigits( Double.parseDouble( String.valueOf( mActionMap.get( "lMonthStep" ) ) ) * BaseApplication.getInstance().getUserInfo().getSetpDistan() * point, 2 ));
                        mActionHistoryPresenter.initChatData(CalenderEnum.MONTH,mActionMap);
                    } else {
                        mContailer.addView(mNoRecord);
                    }
                }
                break;
            case 3:
                if (mActionMap != null) {
                    if (((List) mActionMap.get("historyRecordsYearList")).size() > 0) {
                        setTextViewContent(String.valueOf(mActionMap.get("lYearStep")),
                                String.valueOf(mActionMap.get("lYearCalorie")),
                                NumberUtil.getDigits( Double.parseDouble( String.valueOf( mActionMap.get( "lYearStep" ) ) ) * BaseApplication.getInstance().getUserInfo().getSetpDistan() * point, 2 ));
                        mActionHistoryPresenter.initChatData(CalenderEnum.YEAR,mActionMap);
                    } else {
                        mContailer.addView(mNoRecord);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Texts are shown as given; the step string is parsed for the distance, so it must be a whole
     * number such as "8000", not "8000.0".
     */
    private void setTextViewContent(String step, String calories, String distance) {
        mStep.setText(step);
        mCalorie.setText(calories);
        // In the unit the label shows, as onResume does; the km value passed in would be wrong in miles.
        mDistance.setText("" + mActionHistoryPresenter.getDistanceValue(Long.parseLong(step)));
    }


    public void onEventMainThread(EBLEServiceDisconnect disconnect) {
    }


    /**
     * The value goes straight to setBackgroundColor, so it must be a packed ARGB int such as
     * 0xFF336699; a null event is ignored.
     */
    public void onEventMainThread(EGradientControl gradientEvent) {

        if (gradientEvent != null) {
            mContailer.setBackgroundColor(gradientEvent.getmEvaluate());
        }
    }

    @Override
    public void initChat(CalenderEnum calenderEnum, LineChartData lineChartData, Integer maxData) {
        // A new chart view is made on every call; returnData's removeAllViews drops the previous
        // one before a reload.
        LineChartView chartDay = new LineChartView(getActivity());
        if (lineChartData == null){
            mContailer.addView(mNoRecord);
        } else {
            chartDay.setZoomType(ZoomType.HORIZONTAL);
            chartDay.setLineChartData(lineChartData);
            Viewport tempViewport = new Viewport(chartDay.getMaximumViewport());
            // Adds a third of the peak as headroom using int division: maxData 90 gives top 120,
            // maxData 2 gives 2; maxData must not be null here.
            tempViewport.top = maxData + maxData/3;
            chartDay.setMaximumViewport(tempViewport);
            // Week shows its full range; other periods open on the middle third, as insetting both
            // sides by width/3 leaves, for example, 8 of 24 units visible.
            if (calenderEnum != CalenderEnum.WEEK) {
                float dx = tempViewport.width() / 3;
                tempViewport.inset(dx, 0);
            }
            chartDay.setCurrentViewport(tempViewport, true);
            chartDay.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
            mContailer.addView(chartDay);
        }
    }

    public void onEventMainThread(EDateChange eDateChange) {
        // A year-less event reloads with the stored date, which is all null if no dated event has
        // arrived; a dated event replaces all four fields first so later reloads reuse them.
        if (eDateChange != null) {
            if (eDateChange.getYear() == null){
                mActionHistoryPresenter.initActivityHistoryData(mYear,mMonth,mDay,mWeekInMonth,eDateChange.isFirst());
            } else {
                this.mYear = eDateChange.getYear();
                this.mMonth = eDateChange.getMonth();
                this.mDay = eDateChange.getDay();
                this.mWeekInMonth = eDateChange.getWeekInMonth();
                mActionHistoryPresenter.initActivityHistoryData(mYear,mMonth,mDay,mWeekInMonth,eDateChange.isFirst());
            }
        }
    }

    @Override
    public void returnData(Map<String, Object> params) {
        // Texts reset to 0 and every child, chart or no-record image, is removed before
        // rebuilding, so repeated loads don't stack views.
        mStep.setText( "0" );
        mCalorie.setText( "0" );
        mDistance.setText( "0" );
        mContailer.removeAllViews();
        // A recreated page has no map until this first load.
        if (mActionMap == null) {
            mActionMap = new HashMap<String, Object>();
        }
        // Clearing before putAll drops keys absent from the new result, so initView never reads a
        // stale period.
        mActionMap.clear();
        mActionMap.putAll(params);
        initView();
    }
}
