/*
 * Shows today's sleep figures for the bound device: the deep and light sleep values from today's
 * history record, plus a total built from both. The view is refreshed on each resume and on each
 * date-change event. A home-screen event sets the colour of the gradient area. Both event handlers
 * are subscribed through the event bus between init and onDestroy.
 */
package com.torsatro.fitzer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.common.base.BaseFragment;
import com.common.util.DensityUtil;
import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.HistoryRecords;
import com.torsatro.fitzer.event.EDateChange;
import com.torsatro.fitzer.event.EGradientControlForHome;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.keefit.R;
import com.lidroid.xutils.exception.DbException;
import com.widget.lib.holocircularprogressbar.HoloCircularProgressBar;
import com.widget.lib.textview.UniTextView;

import java.util.Calendar;

import mvp.torsatro.fitzer.view.sleep.ISleepView;

public class SleepInfoFragment extends BaseFragment implements ISleepView {
	private HoloCircularProgressBar mHoloCircularProgressBar;
	private LinearLayout mGradientArea;
	private UniTextView mSleepTime,mSleep,mDeepSleep,mLightSleep;

	/**
	 * 事件接收，改变渐变背景
	 * 
	 * @param event
	 */
	public void onEventMainThread(EGradientControlForHome event) {
		if (event != null) {
			// The event carries a ready colour value, so it is applied to the background
			// unchanged.
			mGradientArea.setBackgroundColor(event.getmEvaluate());
		}
	}
	
	/**
	 * 事件接收，日期改变时刷新睡眠数据
	 * 
	 * @param event
	 */
	public void onEventMainThread(EDateChange event) {
		if (event != null) {
			// The refresh still uses the device clock's current date, not a date taken from the
			// event.
			showwView();
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_sleep_info);
		super.onCreateView(savedInstanceState);
	}
	@Override
    public void onResume() {
        // The figures are reloaded before the base resume runs, so a record written while the
        // fragment was hidden shows on return.
        showwView();
        super.onResume();
    }
	private void showwView(){
	        // A blank MAC address means no device is bound, so no database lookup is made and all
	        // four fields show 0.
	        if(StringUtils.isBlank(BaseApplication.getInstance().getUserInfo().getMacAddress())){
                mSleepTime.setText("0");
                mSleep.setText("0");
                mDeepSleep.setText("0");
                mLightSleep.setText("0");
            }else{
                try {
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    // Calendar.MONTH counts from zero, so March (2) becomes 3. Year, month and day
                    // are passed as plain unpadded strings, for example "2", not "02".
                    int month = cal.get(Calendar.MONTH) +1;
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    HistoryRecords historyRecords = DBController.getHistoryRecords(BaseApplication.getInstance().getUserInfo().getMacAddress(), year+"", month+"",day+"");
                    // When today has no record yet, all four fields show zero.
                    if(historyRecords != null){
                    // The total and the sleep field both show the same value, built from deep
                    // sleep plus light sleep.
                    mSleepTime.setText(historyRecords.getDeepSleep()+historyRecords.getLightSleep() + "");
                    mSleep.setText(historyRecords.getDeepSleep()+historyRecords.getLightSleep() + "");
                    mDeepSleep.setText(historyRecords.getDeepSleep() + "");
                    mLightSleep.setText(historyRecords.getLightSleep() + "");
                    }else{
                    mSleepTime.setText("0");
                    mSleep.setText("0");
                    mDeepSleep.setText("0");
                    mLightSleep.setText("0");
                    }
                } catch (DbException e) {
                    // If the query fails, the fields keep whatever text they showed before.
                    e.printStackTrace();
                }
            }
	}

	@Override
	public void onDestroy() {
		// Unsubscribes before the base teardown so that no event reaches views that are being
		// released.
		unRegisterEventBus();
		super.onDestroy();
	}

	@Override
	public void init() {
		registerEventBus();
	}

	@Override
	public void findViewById() {
		// showwView and both event handlers use these fields, so they need to be assigned before
		// any refresh or event.
		mHoloCircularProgressBar = (HoloCircularProgressBar) findViewById(R.id.holoCircularProgressBar);
		mGradientArea = (LinearLayout) findViewById(R.id.ll_gradient_area);
		
		mSleepTime = (UniTextView) findViewById(R.id.sleepTime);
        mSleep = (UniTextView) findViewById(R.id.tSleep);
        mDeepSleep = (UniTextView) findViewById(R.id.tDeepSleep);
        mLightSleep = (UniTextView) findViewById(R.id.tLightSleep);
	}

	@Override
	public void initView() {
		// 设置外层进度条颜色
		int color = Color.TRANSPARENT;
		DensityUtil densityUtil = new DensityUtil(getActivity());
		// The ring width is 15 dp converted to pixels for this screen's density.
		mHoloCircularProgressBar.setWheelSize(densityUtil.dip2px(15));
		mHoloCircularProgressBar.setProgressColor(color);
		// The progress arc is transparent and the background track is white, so only a white ring
		// is visible.
		color = Color.WHITE;
		mHoloCircularProgressBar.setProgressBackgroundColor(color);
		mHoloCircularProgressBar.setBackgroundPaintPathEffect();
		
		
	}

	@Override
	public void loadData() {

	}

	@Override
	public void setListener() {

	}

	

}
