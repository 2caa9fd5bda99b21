/*
 * Checks the profile form, converts height, weight and stride between metric and imperial display
 * text, and acts on the result of a profile save. saveProfile checks blanks and then ranges before
 * passing the map to the interactor, which answers through saveProfileInfoResult. The isMetric
 * flag starts from the stored unit setting, is flipped by the two conversions, and is what the
 * callback passes to saveSetting. After a successful save, stored flags choose the next screen,
 * and a language change restarts the app from the splash screen.
 */
package mvp.torsatro.fitzer.presenter.personal.impl;

import android.content.Context;

import com.common.util.ActivityManager;
import com.common.util.SharePreUtil;
import com.common.util.UnitTranslateUtil;
import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.activity.SplashActivity;
import com.torsatro.fitzer.activity.WorkoutGoalActivity;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.ProfileFormBlank;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.event.EDateChange;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.keefit.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

import mvp.torsatro.fitzer.model.personal.IProfileInteractor;
import mvp.torsatro.fitzer.model.personal.IProfileRequestCallBack;
import mvp.torsatro.fitzer.model.personal.impl.ProfileInteractor;
import mvp.torsatro.fitzer.presenter.personal.IProfilePresenter;
import mvp.torsatro.fitzer.view.personal.IProfileView;

public class ProfilePresenter implements IProfilePresenter, IProfileRequestCallBack {

	private IProfileView mProfileView;

	private IProfileInteractor mProfileInteractor;
	/**
	 * Read once when the presenter is built; after that only the two conversion methods change it.
	 */
	private boolean isMetric = BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.METRIC_OR_BRITISH, 0) == 0;
	private SharePreUtil mSharePreUtil;
	private DecimalFormat formatter;

	public ProfilePresenter(IProfileView profileView, Context context) {
		this.mProfileView = profileView;
		this.mProfileInteractor = new ProfileInteractor();
		// Profile and goal flags go through this instance, while the stored language is read
		// through the application's own instance.
		this.mSharePreUtil = SharePreUtil.getAppInstance(context);
		// Always two decimals with no forced leading zero: 154.3243 gives "154.32" and 0.5 gives
		// ".50". The digits and the dot are those parseFloat reads back, whatever the device's locale.
		formatter = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
	}

	@Override
	public void saveProfile(Map<?, ?> map) {
		// The blank and trailing dot or comma checks run first, for height, weight, age and stride
		// in that order. Only the first failing field is reported.
		if (StringUtils.isBlank(String.valueOf(map.get("height")))) {
			mProfileView.startFormFailAnim(ProfileFormBlank.HEIGHT_IS_BLANK);
		} else if (String.valueOf(map.get("height")).endsWith(".")) {
			mProfileView.startFormFailAnim(ProfileFormBlank.HEIGHT_IS_BLANK);
		} else if (String.valueOf(map.get("height")).endsWith(",")) {
			mProfileView.startFormFailAnim(ProfileFormBlank.HEIGHT_IS_BLANK);
		} else if (StringUtils.isBlank(String.valueOf(map.get("weight")))) {
			mProfileView.startFormFailAnim(ProfileFormBlank.WEIGHT_IS_BLANK);
		} else if (String.valueOf(map.get("weight")).endsWith(".")) {
			mProfileView.startFormFailAnim(ProfileFormBlank.WEIGHT_IS_BLANK);
		} else if (String.valueOf(map.get("weight")).endsWith(",")) {
			mProfileView.startFormFailAnim(ProfileFormBlank.WEIGHT_IS_BLANK);
		} else if (StringUtils.isBlank(String.valueOf(map.get("age")))) {
			mProfileView.startFormFailAnim(ProfileFormBlank.AGE_IS_BLANK);
		} else if (StringUtils.isBlank(String.valueOf(map.get("stride")))) {
			mProfileView.startFormFailAnim(ProfileFormBlank.STRIDE_IS_BLANK);
		} else if (String.valueOf(map.get("stride")).endsWith(".")) {
			mProfileView.startFormFailAnim(ProfileFormBlank.STRIDE_IS_BLANK);
		} else if (String.valueOf(map.get("stride")).endsWith(",")) {
			mProfileView.startFormFailAnim(ProfileFormBlank.STRIDE_IS_BLANK);
		}else if (Integer.parseInt(String.valueOf(map.get("height"))) <=50 || Integer.parseInt(String.valueOf(map.get("height"))) >= 255) {
			mProfileView.startFormFailAnim(ProfileFormBlank.HEIGHT_SETTING_ERROR);
		} else if (Float.parseFloat(String.valueOf(map.get("weight"))) <= 10 || Float.parseFloat(String.valueOf(map.get("weight"))) >= 255) {
			mProfileView.startFormFailAnim(ProfileFormBlank.WEIGHT_SETTING_ERROR);
		} else if (Integer.parseInt(String.valueOf(map.get("age"))) <= 0 || Integer.parseInt(String.valueOf(map.get("age"))) >= 255) {
			mProfileView.startFormFailAnim(ProfileFormBlank.AGE_SETTING_ERROR);
		} else if (Double.parseDouble(String.valueOf(map.get("stride"))) <= 10 || Double.parseDouble(String.valueOf(map.get("stride"))) >= 255) {
			mProfileView.startFormFailAnim(ProfileFormBlank.STRIDE_SETTING_ERROR);
		} else {
			mProfileView.showProgressDialog();
			mProfileInteractor.submitProfileData(map, ConfigFile.isLoginMode(),this);
		}
	}

	/**
	 * Empty fields stay empty. Whole centimetres of height become text such as 5 feet 11, which
	 * BritishToMetric splits again. Weight and stride get two decimals, as described by the
	 * formatter's comment.
	 */
	@Override
	public void MetricToBritish(String height, String weight, String stride) {
		String h = "";
		String w = "";
		String s = "";

		if(height.length() != 0){
			int[] hs = UnitTranslateUtil.metricToBritishForHeight(Integer.parseInt(height));
			h =hs[0]+" feet "+hs[1];
		}
		if(weight.length() != 0){
			w =formatter.format(UnitTranslateUtil.kgToLbs(Float.parseFloat(weight)));
		}
		if(stride.length() != 0){
			s = formatter.format(UnitTranslateUtil.cmToInch(Float.parseFloat(stride)));
		}
		// Set before the view switches, so a later save passes imperial units to saveSetting.
		isMetric = false;
		mProfileView.switchToBritish(h,w,s);

	}

	/**
	 * Each non-empty field is converted back and rounded to a whole number. Height text must
	 * contain " feet " with a number on each side, as MetricToBritish writes it; without that, hs
	 * has one element and hs[1] throws.
	 */
	@Override
	public void BritishToMetric(String height, String weight, String stride) {
		String h = "";
		String w = "";
		String s = "";
		if(height.length() != 0){
			String[] hs = height.split(" feet ");
			int result = UnitTranslateUtil.britishToMetricForHeight(Integer.parseInt(hs[0]), Integer.parseInt(hs[1]));
			h =result+"";
		}
		if(weight.length() != 0){
			w =Math.round(UnitTranslateUtil.lbsToKg(Float.parseFloat(weight)))+"";
		}
		if(stride.length() != 0){
			s = (Math.round(UnitTranslateUtil.inchToCm(Float.parseFloat(stride)))+"");
		}
		isMetric = true;
		mProfileView.switchToMetric(h,w,s);
	}

	/**
	 * The toast and dialog are handled on both outcomes. Everything else runs only on success,
	 * starting with the local database write.
	 */
	@Override
	public void saveProfileInfoResult(boolean isSuccess, String msg,Map<?, ?> params) {

		mProfileView.showToast(msg);
		mProfileView.dismissProgressDialog();

		if (isSuccess) {

			if (!mProfileInteractor.saveUserInfoToLocalDb(params)) {
				// The database did not take the profile: the form stays open for another save.
				mProfileView.showToast(BaseApplication.getInstance().getString(R.string.tt_request_err));
				return;
			}
			// Only the exact text [24Hours] means 24-hour time. Any other value, including a
			// missing key that prints as null, means 12-hour.
			boolean timeFormat ="[24Hours]".equals(String.valueOf(params.get("timeFormat")))?true:false;
			// The comparison is made before saveSetting runs, so it sees the stored language as it
			// was before this save.
			boolean languageIsChange = String.valueOf(params.get("languageAbbreviation")).equals( BaseApplication.getInstance().getSharePreUtil().getStringPresByKey("language",ConfigFile.getDefaultLanguage()) )?false:true;
			mProfileInteractor.saveSetting(isMetric,timeFormat,String.valueOf(params.get("languageAbbreviation")));

			// A language change marks the profile filled, closes every activity and restarts at
			// the splash screen. It skips the routing and the date event below.
			if (languageIsChange) {
				LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil().getStringPresByKey("language",ConfigFile.getDefaultLanguage()));
				mSharePreUtil.saveBooleanPresByKey(Params.PROFILE_FILLED_KEY, true);
				ActivityManager.getInstance().finishAllActivity();
				mProfileView.goToActivity(SplashActivity.class);

			}else{
				// If both the profile and goal flags are set, the form just closes. If the profile
				// is set but the goal is not, the goal screen opens next. A first profile save
				// sets the profile flag and also opens the goal screen.
				boolean isProfileSet = mSharePreUtil.getBooleanPresByKey(Params.PROFILE_FILLED_KEY, false);
				if (isProfileSet) {
					boolean isGoalSet = mSharePreUtil.getBooleanPresByKey(Params.GOAL_FILLED_KEY, false);
					if (isGoalSet) {
						mProfileView.finish();
					} else {
						mProfileView.goToActivity(WorkoutGoalActivity.class);
						mProfileView.finish();
					}

				} else {
					mSharePreUtil.saveBooleanPresByKey(Params.PROFILE_FILLED_KEY, true);
					mProfileView.goToActivity(WorkoutGoalActivity.class);
					mProfileView.finish();
				}

				// Posted after every successful save that does not change the language, once
				// navigation has been requested.
				mProfileView.postEvent( new EDateChange(null,null,null,null,true));
			}




		}


	}



}
