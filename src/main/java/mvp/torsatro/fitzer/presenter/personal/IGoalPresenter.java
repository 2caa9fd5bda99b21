/*
 * Declares saving a goal form map and setting the daily step goal.
 */
package mvp.torsatro.fitzer.presenter.personal;

import java.util.Map;

public interface IGoalPresenter {

    void saveGoalSet(Map<String,String> map);
    void setDailyGoalSteps();
}
