/*
 * View contract that adds a goal-form failure animation and setting of the daily step goal.
 */
package mvp.torsatro.fitzer.view.personal;

import com.common.base.IBaseListener;
import com.torsatro.fitzer.bean.GoalFormBlank;

public interface IGoalView extends IBaseListener {

  void startFormFailAnim(GoalFormBlank formBlank);

  /**
   * Takes no arguments, so the value must come from the view's own state.
   */
  void setDailyGoalSteps();
}
