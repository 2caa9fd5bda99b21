/*
 * Maps each entry on the personal screen to the activity the view should open, and keeps no state
 * besides the view.
 */
package mvp.torsatro.fitzer.presenter.personal.impl;

import com.torsatro.fitzer.activity.AlarmActivity;
import com.torsatro.fitzer.activity.FitnessActivity;
import com.torsatro.fitzer.activity.MyProfileActivity;
import com.torsatro.fitzer.activity.ReminderActivity;
import com.torsatro.fitzer.activity.WorkoutGoalActivity;

import mvp.torsatro.fitzer.presenter.personal.IPersonalPresenter;
import mvp.torsatro.fitzer.view.personal.IPersonalView;

public class PersonalPresenter implements IPersonalPresenter {

	private IPersonalView mPersonalView;

	public PersonalPresenter(IPersonalView personalView) {
		this.mPersonalView = personalView;
	}

	@Override
	public void toMyProfileActivity() {
		mPersonalView.goToActivity(MyProfileActivity.class);
	}

	@Override
	public void toWorkoutGoalActivity() {
		mPersonalView.goToActivity(WorkoutGoalActivity.class);
	}

	@Override
	public void toReminderActivity() {
		mPersonalView.goToActivity(ReminderActivity.class);
	}

	@Override
	public void toAlarmActivity() {
		mPersonalView.goToActivity(AlarmActivity.class);
	}

	/**
	 * This is the only route whose method name differs from the name of the activity it opens.
	 */
	@Override
	public void toGoogleFitActivity() {
		mPersonalView.goToActivity(FitnessActivity.class);
	}
}
