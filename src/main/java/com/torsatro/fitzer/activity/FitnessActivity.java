/*
 * Lets the user choose which fitness data types (steps, calories, distance) are synced and whether
 * sync runs automatically, and starts a manual sync. Each of the four switches is loaded from its
 * shared-preference boolean in initView and written back by its own listener on every change, so
 * the preferences track the switch state. The sync button posts an ESyncToFitness event on the
 * event bus and shows a progress dialog, and the two onEventMainThread handlers take the outcome,
 * close the dialog and show a snackbar. The bus is registered in init and unregistered in
 * onDestroy, so events arrive only between those calls.
 */
package com.torsatro.fitzer.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CompoundButton;

import com.common.base.BaseActivity;
import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.event.EGoogleFitConnectedFailed;
import com.torsatro.fitzer.event.ESyncToFitness;
import com.torsatro.fitzer.event.ESyncToFitnessResult;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.keefit.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.widget.lib.switchbutton.SwitchButton;
import com.widget.lib.titlebar.TitleBar;

/**
 * 同步
 * 
 */
public class FitnessActivity extends BaseActivity {

	/**
	 * ViewUtils.inject in findViewById assigns these annotated fields from the layout, so they are
	 * null until that call has run.
	 */
	@ViewInject(R.id.tb_title_bar)
	private TitleBar mTitleBar;
	@ViewInject(R.id.sb_is_auto)
	private SwitchButton mIsAuto;
	@ViewInject(R.id.sb_steps)
	private SwitchButton mSteps;
	@ViewInject(R.id.sb_calories)
	private SwitchButton mCalories;
	@ViewInject(R.id.sb_distance)
	private SwitchButton mDistance;
	@ViewInject(R.id.btn_sync)
	private AppCompatButton mSync;

	/**
	 * A failed Google Fit connection ends the pending sync: the progress dialog is closed and a
	 * generic error snackbar is shown, with no per-type detail.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(EGoogleFitConnectedFailed event) {
		if (event != null) {
			dismissProgressDialog();
			showSnackbar(mTitleBar, getString(R.string.tt_synchronization_error));
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(ESyncToFitnessResult event) {
		// Each result reports one data type. ismSuccess() true selects that type's success text and
		// false its error text. A type not listed in the switch shows no message, but the dialog
		// is still dismissed.
		if (event != null) {
			// Every result closes the dialog, so when several types are enabled the first result
			// to arrive closes it and later results only show their snackbars.
			dismissProgressDialog();
			switch (event.getmFitnessEnum()) {
			case STEP:
				if (event.ismSuccess()) {
					showSnackbar(mTitleBar, getString(R.string.tt_synchronization_step_successful));
				} else {
					showSnackbar(mTitleBar, getString(R.string.tt_synchronization_step_error));
				}
				break;
			case CALORIES:
				if (event.ismSuccess()) {
					showSnackbar(mTitleBar, getString(R.string.tt_synchronization_calories_successful));
				} else {
					showSnackbar(mTitleBar, getString(R.string.tt_synchronization_calories_error));
				}
				break;
			case DISTANCE:
				if (event.ismSuccess()) {
					showSnackbar(mTitleBar, getString(R.string.tt_synchronization_distance_successful));
				} else {
					showSnackbar(mTitleBar, getString(R.string.tt_synchronization_distance_error));
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fitness);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops bus events from reaching this activity's
		// views once it is being destroyed; it pairs with registerEventBus in init.
		unRegisterEventBus();
		super.onDestroy();
	}

	@Override
	public void init() {
		registerEventBus();
		// The UI language comes from the "language" preference and falls back to ConfigFile's
		// default when none is stored.
		LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil()
				.getStringPresByKey("language", ConfigFile.getDefaultLanguage()));
	}

	@Override
	public void findViewById() {
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitleBarBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
		mTitleBar.setLeftTextDrawable(R.drawable.ic_back);
		mTitleBar.setCenterText(getResources().getString(R.string.fitness_title));

		// Each switch starts from the same preference key that its listener below writes, so the
		// screen shows the last saved choice.
		mIsAuto.setChecked(BaseApplication.getInstance().getSharePreUtil().getBooleanPresByKey(Params.IS_OPEN_AUTO_SYNC));
		mSteps.setChecked(BaseApplication.getInstance().getSharePreUtil().getBooleanPresByKey(Params.IS_OPEN_SYNC_STEP));
		mCalories.setChecked(
				BaseApplication.getInstance().getSharePreUtil().getBooleanPresByKey(Params.IS_OPEN_SYNC_CALORIES));
		mDistance.setChecked(
				BaseApplication.getInstance().getSharePreUtil().getBooleanPresByKey(Params.IS_OPEN_SYNC_DISTANCE));
	}

	@Override
	public void loadData() {
	}

	@SuppressLint("NewApi")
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
		mSync.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sync needs a device MAC address on the user info; when it is blank the tap does
				// nothing and no message is shown.
				if (!StringUtils.isBlank(BaseApplication.getInstance().getUserInfo().getMacAddress())) {
					// The check reads the saved preferences instead of the switches, and both
					// agree because each switch saves on change. With all three types off, a hint
					// is shown instead of a sync.
					if (!BaseApplication.getInstance().getSharePreUtil().getBooleanPresByKey(Params.IS_OPEN_SYNC_STEP)
							&& !BaseApplication.getInstance().getSharePreUtil()
									.getBooleanPresByKey(Params.IS_OPEN_SYNC_CALORIES)
							&& !BaseApplication.getInstance().getSharePreUtil()
									.getBooleanPresByKey(Params.IS_OPEN_SYNC_DISTANCE)) {
						showSnackbar(mTitleBar, getString(R.string.tt_not_selected_fitness_type));
					} else {
						// The dialog opened here is closed only by the onEventMainThread handlers
						// above, so it stays up until a result or connection-failure event
						// arrives.
						showProgressDialog();
						postEvent(new ESyncToFitness(true));

					}
				}
			}
		});

		// The auto-sync flag is only stored here; this screen does nothing else with it.
		mIsAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				BaseApplication.getInstance().getSharePreUtil().saveBooleanPresByKey(Params.IS_OPEN_AUTO_SYNC,
						isChecked);
			}
		});

		mSteps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				BaseApplication.getInstance().getSharePreUtil().saveBooleanPresByKey(Params.IS_OPEN_SYNC_STEP,
						isChecked);
			}
		});

		mCalories.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				BaseApplication.getInstance().getSharePreUtil().saveBooleanPresByKey(Params.IS_OPEN_SYNC_CALORIES,
						isChecked);
			}
		});

		mDistance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				BaseApplication.getInstance().getSharePreUtil().saveBooleanPresByKey(Params.IS_OPEN_SYNC_DISTANCE,
						isChecked);
			}
		});
	}

}
