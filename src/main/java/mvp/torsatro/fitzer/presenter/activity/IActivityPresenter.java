/*
 * Presenter contract for the activity screen. It covers navigation to device scanning, the
 * refresh-button spin animation, and the distance and progress display for a day's step count. It
 * also covers caching, converting and transforming history data from the device. releaseTimer
 * cancels the timer that paces the device requests.
 */
package mvp.torsatro.fitzer.presenter.activity;

import android.view.View;

import com.widget.lib.holocircularprogressbar.HoloCircularProgressBar;
import com.widget.lib.textview.UniTextView;

import java.util.Map;

public interface IActivityPresenter {

	/**
	 * 
	 * @Explaintion 跳转到设备扫描页面
	 */
	void toDeviceScanActivity();

	/**
	 * 
	 * @Explaintion 刷新按钮旋转动画
	 * @param refresh
	 */
	void startRefreshAnim(View refresh);

	/**
	 * 
	 * @Explaintion 停止刷新按钮旋转动画
	 * @param refresh
	 */
	void stopRefreshAnim(View refresh);

	/**
	 * 
	 * @Explaintion 释放计时器
	 */
	void releaseTimer();

	/**
	 * 
	 * @Explaintion 获取用户距离信息
	 * @param pedometerDay
	 * @return
	 */
	double getDistanceValue(Long pedometerDay);

	/**
	 * 
	 * @Explaintion 旋转进度条动画
	 * @param holoCircularProgressBar
	 * @param tvHasCompleted
	 * @param pedometerDay
	 */
	void startHoloCircularProgressBarAnim(
			HoloCircularProgressBar holoCircularProgressBar,
			UniTextView tvHasCompleted, Long pedometerDay);

	/**
	 * 
	 * @Explaintion 拿到72小时历史数据后存到缓存区
	 * @param historyDataMap
	 */
	void saveDataInCache(Map<String, String> historyDataMap);

	/**
	 * 
	 * @Explaintion 转换并保存当天数据
	 * @param historyData
	 */
	void syncDataHandle(String[] historyData);

	/**
	 * 
	 * @Explaintion 转换历史数据
	 */
	void historyDataTransform();
}
