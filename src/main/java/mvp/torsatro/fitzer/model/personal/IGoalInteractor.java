/*
 * Contract for submitting goal settings as string parameters, answered through
 * IGoalRequestCallBack.
 */
package mvp.torsatro.fitzer.model.personal;

import java.util.Map;

public interface IGoalInteractor {

    void submitGoalData(Map<String, String> params, IGoalRequestCallBack callBack);

}
