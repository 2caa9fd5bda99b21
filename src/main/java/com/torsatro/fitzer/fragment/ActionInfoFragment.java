/*
 * Shows the paired band's live step count, calories, distance and battery, and drives a band sync
 * through event-bus callbacks. A sync starts from a refresh tap or a new binding with a timeout
 * armed on mConnectTimer. The band then answers with EBLEService events in turn: SYNC_TIME sends
 * the time order, GET_DATA_ORDER parses and caches the live frame and asks for data, and each SYNC
 * or GET72HRS frame goes to the presenter. processEnd then posts runnableUI, whose disconnect
 * event ends the sync. onResume shows the cached values from the database when the fragment
 * returns.
 */
package com.torsatro.fitzer.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.base.BaseFragment;
import com.common.util.DensityUtil;
import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.CacheData;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.event.EBLEService;
import com.torsatro.fitzer.event.EBLEServiceDisconnect;
import com.torsatro.fitzer.event.EBoundSuccess;
import com.torsatro.fitzer.event.EDeviceScanDestroy;
import com.torsatro.fitzer.event.EGradientControlForHome;
import com.torsatro.fitzer.event.ESyncToFitness;
import com.torsatro.fitzer.event.EUnBoundSuccess;
import com.torsatro.fitzer.service.BLEServiceHelper;
import com.torsatro.fitzer.util.DBController;
import com.torsatro.fitzer.util.DataConversionUtil;
import com.torsatro.keefit.R;
import com.lidroid.xutils.exception.DbException;
import com.widget.lib.holocircularprogressbar.HoloCircularProgressBar;
import com.widget.lib.textview.UniTextView;

import java.util.HashMap;
import java.util.Map;

import mvp.torsatro.fitzer.presenter.activity.IActivityPresenter;
import mvp.torsatro.fitzer.presenter.activity.impl.ActivityPresenter;
import mvp.torsatro.fitzer.presenter.device.IDeviceControlPresenter;
import mvp.torsatro.fitzer.presenter.device.impl.DeviceControlPresenter;
import mvp.torsatro.fitzer.view.activity.IActivityView;

/**
 * 实时步数界面
 *
 */
@SuppressLint("HandlerLeak")
public class ActionInfoFragment extends BaseFragment implements IActivityView {

	/**
	 * Only used to post the delayed history transform after SYNC frames, so clearing its what-0
	 * messages cancels that pending transform.
	 */
	private Handler mHandler = new Handler() {
	};

	private IActivityPresenter mActivityPresenter;
	private IDeviceControlPresenter mDeviceControlPresenter;

	private HoloCircularProgressBar mHoloCircularProgressBar;
	private LinearLayout mGradientArea;
	private RelativeLayout mBatteryPersent;
	private View mRefresh;
	private UniTextView currentStep;
	private UniTextView hasCompleted;
	private UniTextView tStepBottomLeft;
	private UniTextView tCalorie;
	private UniTextView tDistance;
	private UniTextView tBattery;
	private UniTextView mTvDistanceUnit;
	private UniTextView mTargetStep;

	/**
	 * Gate for every EBLEService callback; while a device scan screen sets it false, band frames
	 * are ignored here.
	 */
	private boolean isAllowEBLEService = true;
	/**
	 * Holds the sync timeout; Handler.post and postDelayed messages carry what 0, so
	 * removeMessages(0) on this handler cancels a pending timeout.
	 */
	private Handler mConnectTimer = new Handler();
	private Handler handler = new Handler();
	
	/**
	 * Copies the allow flag from the event; a null event leaves the gate unchanged.
	 */
	public void onEventMainThread(EDeviceScanDestroy deviceScanDestroy) {
		if (deviceScanDestroy != null) {
			isAllowEBLEService = deviceScanDestroy.isAllow();
		}
	}

	/**
	 * Resets every reading to zero and empties the battery bar, the same state onResume shows when
	 * no MAC address is stored.
	 */
	public void onEventMainThread(EUnBoundSuccess unBoundSuccess) {
		if (unBoundSuccess != null) {
			currentStep.setText("0");
			mBatteryPersent.removeAllViews();
			mActivityPresenter.startHoloCircularProgressBarAnim(mHoloCircularProgressBar, hasCompleted, 0L);
			tBattery.setText("0%");
			tStepBottomLeft.setText("0");
			hasCompleted.setText("0%");
			tCalorie.setText("0");
			tDistance.setText("0");
		}
	}

	/**
	 * Disables the refresh control, then after 1.5 s starts the same sync as a refresh tap, with a
	 * longer 25 s timeout that also closes the BLE link.
	 */
	public void onEventMainThread(EBoundSuccess boundSuccess) {
		if (boundSuccess != null) {
			mRefresh.setEnabled(false);
			
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mActivityPresenter.startRefreshAnim(mRefresh);
					mDeviceControlPresenter.connectDevice(EBLEService.BLEType.SYNC_TIME, BaseApplication.getInstance().getUserInfo().getMacAddress());
					
					mConnectTimer.postDelayed(new Runnable() {

						@Override
						public void run() {
							getActivity().runOnUiThread(new Runnable() {
								public void run() {
									showSnackbar(mGradientArea, getResources().getString(R.string.tt_synchronization_error));
									mActivityPresenter.stopRefreshAnim(mRefresh);
									if (BLEServiceHelper.getInstance().getService() != null) {
										BLEServiceHelper.getInstance().getService().disconnectAndClose();
									}
								}
							});
						}
					}, 25000);
				}
			}, 1500);
		}
	}

	/**
	 * Dispatches band replies by type, so the sync proceeds only as far as the band answers each
	 * order.
	 */
	public void onEventMainThread(EBLEService evenet) {
		if (evenet != null && isAllowEBLEService) {
			switch (evenet.getmType()) {
			case SYNC_TIME:
				mDeviceControlPresenter.sendSyncTimeOrder();
				break;
			case GET_DATA_ORDER:
				getDataSuccess(evenet.getmData());
				break;
			case SYNC:
				syncDataSuccess(evenet.getmData());
				// Debounces the transform: each SYNC frame drops the pending one and schedules a
				// new one, so it runs once, 1 s after the last frame. For frames at 0, 400 and 900
				// ms, it runs at 1900 ms.
				mHandler.removeMessages(0);
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Reaching here means data arrived, so the sync timeout is cancelled
						// before the history is transformed.
						mConnectTimer.removeMessages(0);
						mActivityPresenter.historyDataTransform();
					}
				}, 1000);
				break;
			case GET72HRS:
				syncDataSuccess(evenet.getmData());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs whether the link ended normally or not: the animation always stops, but success is
	 * reported only while the service object still exists.
	 */
	public void onEventMainThread(EBLEServiceDisconnect eServiceDisconnect) {
		mActivityPresenter.stopRefreshAnim(mRefresh);
		if (BLEServiceHelper.getInstance().getService() != null) {
			showSnackbar(mGradientArea, getResources().getString(R.string.tt_synchronization_successful));
			postEvent(new ESyncToFitness(false));
			BLEServiceHelper.getInstance().getService().disconnectAndClose();
		}
	}

	/**
	 * Tints the top area with the colour carried by the event.
	 */
	public void onEventMainThread(EGradientControlForHome gradientControlForHome) {
		if (gradientControlForHome != null) {
			mGradientArea.setBackgroundColor(gradientControlForHome.getmEvaluate());
		}
	}

	Runnable runnableUI = new Runnable() {

		@Override
		public void run() {
			// The back-filled hours go into the days first; the disconnect event ends the sync and
			// reloads the history, as when nothing was missing.
			new DataConversionUtil(getActivity()).eachHoursToDay();
			postEvent(new EBLEServiceDisconnect());
		}
	};

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_action_info);
		super.onCreateView(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Unit setting 0 means metric (km); any other value shows miles. The goal shown is the
		// same either way.
		if (BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.METRIC_OR_BRITISH, 0) == 0) {
			mTvDistanceUnit.setText(String.format(getResources().getString(R.string.action_info_distance), "km"));
			// The goal is stored under the user id plus "-", with 13333 steps when nothing is
			// stored.
			mTargetStep.setText(getString(R.string.action_info_goals) + " " 
					+ BaseApplication.getInstance().getSharePreUtil().getLongPresByKey(BaseApplication.getInstance().getUserInfo().getUserId() + "-", 13333L) 
					+ " " + getString(R.string.action_info_step));
		} else {
			mTargetStep.setText(getString(R.string.action_info_goals) 
					+ " " + BaseApplication.getInstance().getSharePreUtil().getLongPresByKey(BaseApplication.getInstance().getUserInfo().getUserId() + "-", 13333L) + " " + getString(R.string.action_info_step));
			mTvDistanceUnit.setText(String.format(getResources().getString(R.string.action_info_distance), "mi"));
		}
		
		
		// With no bound band, all readings show zero rather than stale cache.
		if (StringUtils.isBlank(BaseApplication.getInstance().getUserInfo().getMacAddress())) {
			currentStep.setText("0");
			mBatteryPersent.removeAllViews();
			mActivityPresenter.startHoloCircularProgressBarAnim(mHoloCircularProgressBar, hasCompleted, 0L);

			tBattery.setText("0%");
			tStepBottomLeft.setText("0");
			hasCompleted.setText("0%");
			tCalorie.setText("0");
			tDistance.setText("0");

		} else {
			// A DbException is only logged, leaving whatever the views showed before; a null cache
			// row also leaves them untouched.
			CacheData cacheData = new CacheData();
			try {
				cacheData = DBController.getCacheData(BaseApplication.getInstance().getUserInfo().getMacAddress());
				if (cacheData != null) {
					tCalorie.setText(cacheData.getCalories() + "");
					tBattery.setText(cacheData.getElectricity() + "%");
					tDistance.setText(mActivityPresenter.getDistanceValue(cacheData.getSteps()) + "");

					final Long electricity = cacheData.getElectricity();

					// Steps with five or more digits get smaller text to fit: 12345 gives sizes 30
					// and 20, while 9999 keeps 45 and 35.
					if (cacheData.getSteps().toString().length() > 4) {
						currentStep.setTextSize(30);
						tStepBottomLeft.setTextSize(20);
					} else {
						currentStep.setTextSize(45);
						tStepBottomLeft.setTextSize(35);
					}

					mBatteryPersent.removeAllViews();
					// 等layout调整好，再执行图片比例设置动画
					mBatteryPersent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// Before layout the container width is 0, so the bar is drawn only
							// once the layout pass reports a real width. Width 200 px at 80 %
							// electricity gives a 160 px white bar.
							int batteryPersentWidth = mBatteryPersent.getWidth();
							ImageView imageItem = new ImageView(getActivity());
							imageItem.setBackgroundColor(getResources().getColor(R.color.white));
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (batteryPersentWidth * electricity / 100), LinearLayout.LayoutParams.MATCH_PARENT);
							mBatteryPersent.addView(imageItem, params); 
							// Removing the listener after the first pass keeps later layouts from
							// adding another bar.
							mBatteryPersent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					});
					currentStep.setText(cacheData.getSteps() + "");
					tStepBottomLeft.setText(cacheData.getSteps() + "");
					hasCompleted.setText(cacheData.getTarget() + "%");
					mActivityPresenter.startHoloCircularProgressBarAnim(mHoloCircularProgressBar, hasCompleted, cacheData.getSteps());
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		// The base onResume runs after the views are filled.
		super.onResume();
	}

	@Override
	public void onDestroy() {
		unRegisterEventBus();
		mActivityPresenter.releaseTimer();
		// Drops a pending sync timeout so it cannot touch the views after the fragment is gone.
		mConnectTimer.removeMessages(0);
		if (handler != null) {
			handler.removeMessages(0);
		}
		if (mHandler != null) {
			mHandler.removeMessages(0);
		}
		if (BLEServiceHelper.getInstance().getService() != null) {
			BLEServiceHelper.getInstance().getService().disconnectAndClose();
		}
		super.onDestroy();
	}

	@Override
	public void init() {
		registerEventBus();
		
		mDeviceControlPresenter = new DeviceControlPresenter(getActivity(), this);
		mActivityPresenter = new ActivityPresenter(this);
		
	}

	@Override
	public void findViewById() {
		mHoloCircularProgressBar = (HoloCircularProgressBar) findViewById(R.id.holoCircularProgressBar);
		mGradientArea = (LinearLayout) findViewById(R.id.ll_gradient_area);
		mRefresh = findViewById(R.id.refresh);
		mBatteryPersent = (RelativeLayout) findViewById(R.id.bg_battery_persent);
		currentStep = (UniTextView) findViewById(R.id.currentStep);
		hasCompleted = (UniTextView) findViewById(R.id.hasCompleted);
		tStepBottomLeft = (UniTextView) findViewById(R.id.tPower);
		tCalorie = (UniTextView) findViewById(R.id.tCalorie);
		tDistance = (UniTextView) findViewById(R.id.tDistance);
		tBattery = (UniTextView) findViewById(R.id.tv_battery);
		mTvDistanceUnit = (UniTextView) findViewById(R.id.tv_distance_unit);
		mTargetStep = (UniTextView) findViewById(R.id.targetStep);
	}

	@Override
	public void initView() {
		// Progress ring: a 15 dp wheel with a gold-coloured progress arc on a white track.
		int color = Color.rgb(205, 155, 29);
		DensityUtil densityUtil = new DensityUtil(getActivity());
		mHoloCircularProgressBar.setWheelSize(densityUtil.dip2px(15));
		mHoloCircularProgressBar.setProgressColor(color);
		color = Color.WHITE;
		mHoloCircularProgressBar.setProgressBackgroundColor(color);
	}

	@Override
	public void loadData() {

	}

	@Override
	public void setListener() {
		mRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a bound MAC address, tapping opens the device scan instead of syncing.
				if (StringUtils.isBlank(BaseApplication.getInstance().getUserInfo().getMacAddress())) {
					mActivityPresenter.toDeviceScanActivity();
				} else {
					mActivityPresenter.startRefreshAnim(mRefresh);
					mDeviceControlPresenter.connectDevice(EBLEService.BLEType.SYNC_TIME, BaseApplication.getInstance().getUserInfo().getMacAddress());
					// If the sync is not cancelled within 10 s, this reports an error and stops
					// the animation; unlike the bind path it leaves the BLE link open.
					mConnectTimer.postDelayed(new Runnable() {

						@Override
						public void run() {
							getActivity().runOnUiThread(new Runnable() {
								public void run() {
									showSnackbar(mGradientArea, getResources().getString(R.string.tt_synchronization_error));
									mActivityPresenter.stopRefreshAnim(mRefresh);
								}
							});
						}
					}, 10000);
				}

			}
		});
	}

	/**
	 * 实时在线数据同步成功后的处理
	 * 
	 * @param ss
	 */
	private void getDataSuccess(String ss) {
		// Text before the first "AA" is skipped; input without "AA" is ignored.
		if (ss.contains("AA")) {
			ss = ss.substring(ss.indexOf("AA"));
			if (ss != null) {
				String[] data = ss.split(" ");
				// The frame is read from the first "AA" on as space-separated hex bytes; indexes
				// up to 18 are read, so one with fewer than 19 tokens from the marker is ignored. A
				// token 18 of "0F" means the frame carries no usable reading and is ignored too.
				if (data.length > 18 && !data[18].equals("0F")) {
					// Two-byte values are low byte first: tokens 1 and 2 of "10" and "27" join as
					// "2710", which is 10000 steps. Calories use tokens 5 and 6 the same way, and
					// battery is the single token 9 ("50" is 80 %).
					Long stepCount = Long.parseLong(data[2] + data[1], 16);
					Long calorie = Long.parseLong(data[6] + data[5], 16);
					Long power = Long.parseLong(data[9], 16);

					mBatteryPersent.removeAllViews();
					int batteryPersentWidth = mBatteryPersent.getWidth();
					ImageView imageItem = new ImageView(getActivity());
					imageItem.setBackgroundColor(getResources().getColor(R.color.white));
					// Unlike onResume, this uses the current container width directly, so the bar
					// is scaled by the battery percentage against the width already laid out.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (batteryPersentWidth * power / 100), LinearLayout.LayoutParams.MATCH_PARENT);
					mBatteryPersent.addView(imageItem, params);
					mActivityPresenter.startHoloCircularProgressBarAnim(mHoloCircularProgressBar, hasCompleted, stepCount);

					if (stepCount.toString().length() > 4) {
						currentStep.setTextSize(30);
						tStepBottomLeft.setTextSize(20);
					} else {
						currentStep.setTextSize(45);
						tStepBottomLeft.setTextSize(35);
					}

					tStepBottomLeft.setText(stepCount + "");
					currentStep.setText(stepCount + "");
					tCalorie.setText(calorie + "");
					tBattery.setText(power + "%");
					tDistance.setText(mActivityPresenter.getDistanceValue(stepCount) + "");
					
					Map<String, String> cacheParams = new HashMap<>();
					cacheParams.put("stepCount", stepCount + "");
					cacheParams.put("calorie", calorie + "");
					cacheParams.put("power", power + "");
					cacheParams.put("distance", tDistance.getText().toString());
					// The stored target is whatever percentage hasCompleted shows at this point,
					// with the sign removed.
					cacheParams.put("target", hasCompleted.getText().toString().replace("%", ""));
					mActivityPresenter.saveDataInCache(cacheParams);
					// Asking for sync data only after a usable live frame is what moves the sync
					// on to SYNC replies.
					mDeviceControlPresenter.sendSyncDataOrder();
				}
			}
		}
	}

	/**
	 * 同步数据的处理
	 * 
	 * @param ss
	 */
	private void syncDataSuccess(String ss) {
		// Takes the same "AA"-anchored frame as getDataSuccess, but needs at least 21 tokens
		// because token 19 is also checked.
		if (ss.contains("AA")) {
			ss = ss.substring(ss.indexOf("AA"));
			if (ss != null) {
				String[] data = ss.split(" ");

				// Frames with token 18 "0F", or token 19 "01" or "BC", are dropped; every other
				// frame goes whole to the presenter.
				if (data.length > 19 && !data[18].equals("0F")) {
					if (!data[19].equals("01") && !data[19].equals("BC")) {
						mActivityPresenter.syncDataHandle(data);
					}
				}
			}
		}
	}


	@Override
	public void processEnd() {
		// The worker thread only posts runnableUI, so the conversion and the disconnect event run
		// on the thread that owns handler.
		new Thread(){
			public void run() {
				handler.post(runnableUI);	
			};
		}.start();
	}

}
