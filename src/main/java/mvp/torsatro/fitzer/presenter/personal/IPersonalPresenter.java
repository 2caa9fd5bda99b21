/*
 * Declares one method for each screen reachable from the personal page.
 */
package mvp.torsatro.fitzer.presenter.personal;

public interface IPersonalPresenter {

    void toMyProfileActivity();

    void toWorkoutGoalActivity();

    void toReminderActivity();

	void toAlarmActivity();

	void toGoogleFitActivity();

}
