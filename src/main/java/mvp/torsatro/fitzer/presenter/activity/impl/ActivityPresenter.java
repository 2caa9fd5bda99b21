/*
 * Presenter for the activity screen, which forwards most view requests to an ActivityInterator.
 * historyDataTransform hands this object to the interactor as its callback, which lets the
 * interactor start send72Hrs. send72Hrs writes one 72-hour data request to the BLE service per
 * tick, last hour first, then calls processEnd on the view. Distances are computed here from a
 * step count and the stored user profile.
 */
package mvp.torsatro.fitzer.presenter.activity.impl;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.common.util.lang.NumberUtil;
import com.torsatro.fitzer.activity.DeviceScanActivity;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.event.EBLEService;
import com.torsatro.fitzer.service.BLEServiceHelper;
import com.torsatro.fitzer.util.BlueToothInstruction;
import com.torsatro.keefit.R;
import com.widget.lib.holocircularprogressbar.HoloCircularProgressBar;
import com.widget.lib.textview.UniTextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import mvp.torsatro.fitzer.model.activity.IActivityInteractor;
import mvp.torsatro.fitzer.model.activity.IActivityRequestCallBack;
import mvp.torsatro.fitzer.model.activity.impl.ActivityInterator;
import mvp.torsatro.fitzer.presenter.activity.IActivityPresenter;
import mvp.torsatro.fitzer.view.activity.IActivityView;

/**
 * 
 * @Explaintion 活动中的Presenter类
 */
public class ActivityPresenter implements IActivityPresenter,
		IActivityRequestCallBack {

	private IActivityView mActivityView;
	private IActivityInteractor mActivityInteractor;
	/**
	 * Replaced on each send72Hrs call, because a cancelled Timer cannot be scheduled again. It is
	 * created in the constructor so that releaseTimer never sees null.
	 */
	private Timer m72HrsTimer;
	/**
	 * Position in the hours list that is sent next. It counts down from the last index and is read
	 * and written on the timer thread.
	 */
	private int m72HrsIndex = 0;

	public ActivityPresenter(IActivityView activityView) {

		m72HrsTimer = new Timer();
		mActivityView = activityView;
		mActivityInteractor = new ActivityInterator();
	}

	@Override
	public void toDeviceScanActivity() {

		mActivityView.goToActivity(DeviceScanActivity.class);
	}

	@Override
	public void startRefreshAnim(View refresh) {

		// The button stays disabled while it spins, until stopRefreshAnim enables it again and
		// clears the animation.
		refresh.setEnabled(false);
		Animation operatingAnim = AnimationUtils.loadAnimation(
				BaseApplication.getInstance(), R.anim.refresh_btn_roate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		refresh.startAnimation(operatingAnim);
	}

	@Override
	public void releaseTimer() {

		// Stops any pending 72-hour requests. A later send72Hrs still works because it builds a
		// fresh Timer.
		m72HrsTimer.cancel();
	}

	@Override
	public void stopRefreshAnim(View refresh) {

		refresh.setEnabled(true);
		refresh.clearAnimation();
	}

	@Override
	public double getDistanceValue(Long pedometerDay) {

		// Setting 0, which is also the default when unset, selects the first branch; any other
		// value also multiplies by 0.62. Example: 10000 steps with a stored step distance of 70
		// gives 10000 × 70 × 0.00001, about 7.0, or about 4.34 in the other branch. The product
		// goes through NumberUtil.getDigits with 2. Any comma in that text becomes a dot so
		// Double.parseDouble can read it back.
		if (BaseApplication.getInstance().getSharePreUtil()
				.getIntPresByKey(Params.METRIC_OR_BRITISH, 0) == 0) {
			return Double
					.parseDouble(
							NumberUtil
									.getDigits(
											Double.parseDouble((pedometerDay
													.longValue()
													* BaseApplication
															.getInstance()
															.getUserInfo()
															.getSetpDistan()
													* 0.00001 + "")), 2)
									.contains(",") ? NumberUtil
											.getDigits(
													Double.parseDouble((pedometerDay
															* BaseApplication
																	.getInstance()
																	.getUserInfo()
																	.getSetpDistan()
															* 0.00001 + "")),
													2).replace(",", ".")
									: NumberUtil.getDigits(Double
											.parseDouble((pedometerDay
													* BaseApplication
															.getInstance()
															.getUserInfo()
															.getSetpDistan()
													* 0.00001 + "")), 2));
		} else {
			return Double
					.parseDouble(
							NumberUtil
									.getDigits(
											Double.parseDouble((pedometerDay
													.longValue()
													* BaseApplication
															.getInstance()
															.getUserInfo()
															.getSetpDistan()
													* 0.00001 * 0.62 + "")), 2)
									.contains(",") ? NumberUtil
											.getDigits(
													Double.parseDouble((pedometerDay
															* BaseApplication
																	.getInstance()
																	.getUserInfo()
																	.getSetpDistan()
															* 0.00001 * 0.62 + "")),
													2).replace(",", ".")
									: NumberUtil.getDigits(Double
											.parseDouble((pedometerDay
													* BaseApplication
															.getInstance()
															.getUserInfo()
															.getSetpDistan()
													* 0.00001 * 0.62 + "")), 2));
		}
	}

	@Override
	public void startHoloCircularProgressBarAnim(
			HoloCircularProgressBar holoCircularProgressBar,
			UniTextView tvHasCompleted, Long pedometerDay) {

		mActivityInteractor.startHoloCircularProgressBarAnim(
				holoCircularProgressBar, tvHasCompleted, pedometerDay);
	}

	@Override
	public void saveDataInCache(Map<String, String> historyDataMap) {

		mActivityInteractor.saveDataInCache(historyDataMap);
	}

	@Override
	public void syncDataHandle(String[] historyData) {

		mActivityInteractor.syncDataHandle(historyData);
	}

	@Override
	public void historyDataTransform() {

		mActivityInteractor.historyDataTransform(this);
	}

	@Override
	public void send72Hrs(boolean multiBlock, final ArrayList<Integer> hours) {

		// Cancelling first means a second call abandons the sequence still running, instead of two
		// sequences interleaving.
		m72HrsTimer.cancel();
		m72HrsIndex = hours.size() - 1;
		m72HrsTimer = new Timer();
		// The first run comes after 250 ms, then one every 250 ms on the Timer's own thread. With
		// three hours, indices 2, 1 and 0 go out at 250, 500 and 750 ms, and the run at 1000 ms
		// ends the sequence.
		m72HrsTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				if (m72HrsIndex >= 0) {
					// With no service bound, the index is not decremented, so the same hour is
					// retried on the next tick.
					if (BLEServiceHelper.getInstance().getService() != null) {
						BLEServiceHelper
								.getInstance()
								.getService()
								.writeData(true, 8, EBLEService.BLEType.GET72HRS,
										BlueToothInstruction.get72HoursData(
												hours).get(m72HrsIndex--));
					}
				} else {

					// processEnd is invoked from the timer thread, not from the thread that called
					// send72Hrs.
					m72HrsTimer.cancel();
					mActivityView.processEnd();
				}
			}
		}, 250, 250);
	}
}
