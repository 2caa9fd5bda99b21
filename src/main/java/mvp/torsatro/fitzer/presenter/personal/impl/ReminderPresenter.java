/*
 * Checks a reminder form and, if it passes, sends it to the reminder interactor, then reacts to
 * the interactor's answer. saveReminderInfo checks three things in turn: the start time is before
 * the end time, the interval is present, and the interval is at most 60. On failure it shows a
 * form-fail animation. On success it shows a progress dialog and passes this presenter as the
 * callback. saveReminderInfoResult then handles the outcome.
 */
package mvp.torsatro.fitzer.presenter.personal.impl;

import android.annotation.SuppressLint;

import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.bean.ProfileFormBlank;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import mvp.torsatro.fitzer.model.personal.IReminderInteractor;
import mvp.torsatro.fitzer.model.personal.IReminderRequestCallBack;
import mvp.torsatro.fitzer.model.personal.impl.ReminderInteractor;
import mvp.torsatro.fitzer.presenter.personal.IReminderPresenter;
import mvp.torsatro.fitzer.view.personal.IReminderView;

public class ReminderPresenter implements IReminderPresenter,
		IReminderRequestCallBack {

	private IReminderView mReminderView;

	private IReminderInteractor mReminderInteractor;

	public ReminderPresenter(IReminderView reminderView) {
		this.mReminderView = reminderView;
		mReminderInteractor = new ReminderInteractor();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void saveReminderInfo(Map<String, String> params) {

		try {
			// Both times are parsed on the same base day, so only clock order counts. For example,
			// 22:00 to 06:00 gives d1 > d2 and reports TIME_SETTING_ERROR, and equal times fail
			// too.
			DateFormat df = new SimpleDateFormat("HH:mm");
			// A missing key becomes the text "null", which fails to parse; the catch below then
			// ends the call with no view feedback.
			Date d1 = df.parse(String.valueOf(params.get("reminderStartTime")));
			Date d2 = df.parse(String.valueOf(params.get("reminderEndTime")));
			boolean isTimeRangeValid;
			if (d1.getTime() < d2.getTime()) {
				isTimeRangeValid = true;
			} else {
				isTimeRangeValid = false;
			}
			if (!isTimeRangeValid) {
				mReminderView
						.startFormFailAnim(ProfileFormBlank.TIME_SETTING_ERROR);
			} else {
				if (StringUtils.isBlank(String.valueOf(params
						.get("reminderTimeInterval")))) {
					mReminderView
							.startFormFailAnim(ProfileFormBlank.TIME_SPAN_IS_BLANK);
				} else {
					// 60 passes and 61 fails, and a too-large interval reports the same
					// TIME_SPAN_IS_BLANK code as a blank one.
					if (Integer.parseInt(params.get("reminderTimeInterval")) > 60) {
						mReminderView
								.startFormFailAnim(ProfileFormBlank.TIME_SPAN_IS_BLANK);
					} else {
						mReminderView.showProgressDialog();
						// The result returns through saveReminderInfoResult, which closes the
						// dialog opened just above.
						mReminderInteractor.saveReminderInfo(params, this);
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void saveReminderInfoResult(boolean isSuccess, String msg) {
		// The toast and the dialog dismissal happen for both outcomes; the screen closes only on
		// success.
		mReminderView.showToast(msg);
		mReminderView.dismissProgressDialog();
		if (isSuccess) {
			mReminderView.finish();
		}

	}
}
